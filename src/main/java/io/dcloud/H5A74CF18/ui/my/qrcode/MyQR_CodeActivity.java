/*
 * Shows the driver's name passed in by the caller. It then asks the server for an invite QR code
 * image URL and an invite code, and fills both in when the answer arrives. The request carries an
 * empty parameter map through the presenter's JSON body builder. A reply with no data leaves both
 * the image and the code empty.
 */
package io.dcloud.H5A74CF18.ui.my.qrcode;

import android.os.Bundle;
import android.widget.TextView;

import com.sunfusheng.glideimageview.GlideImageView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.QrCode;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.view.TitleColumn;
import io.dcloud.H5A74CF18.view.image.ImageOptions;

import java.util.HashMap;

/**
 * 我的二维码：the driver's name (extra "name") with the invite QR code and invite code the server
 * gives.
 */
public class MyQR_CodeActivity extends BaseActivity<BasePresenter<BaseView, BaseModel>> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected BasePresenter<BaseView, BaseModel> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle("我的二维码");
        title.setBackIcon(R.drawable.ic_back_white);
        title.getBackView().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
        GlideImageView qr = findViewById(R.id.qr);
        TextView code = findViewById(R.id.invite_code);
        ApiClient.getInstance().createService().submitQrCode(presenter.buildJsonBody(new HashMap<>()))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<QrCode>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(QrCode data) {
                        if (data.getData() != null) {
                            // The image is loaded from the URL in the reply with the app's default
                            // image options.
                            qr.load(data.getData().getQrcode(), ImageOptions.defaultOptions());
                            // The code is shown after the 邀请码： label.
                            code.setText("邀请码：" + data.getData().getInvite_code());
                        }
                    }
                });
    }
}
