/*
 * Builds the card from the last saved Info row in the local LitePal database, or from an empty
 * Info when none is saved. It then posts the edited name, the stored mobile and the introduction
 * to submitCard, in the body from presenter.buildJsonBody. When the request succeeds, the server's
 * message is shown and the screen stays open. The presenter is a plain BasePresenter, used only to
 * build the body and to hold the request's disposables.
 */
package io.dcloud.H5A74CF18.ui.my.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.sunfusheng.glideimageview.GlideImageView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.litepal.Info;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.view.TitleColumn;
import io.dcloud.H5A74CF18.view.image.ImageOptions;

import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的名片 (certified drivers only): the card made from the saved user info (avatar, name,
 * mobile, introduction); the name and the introduction can be edited and the card submitted.
 */
public class MyCardActivity extends BaseActivity<BasePresenter<BaseView, BaseModel>> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_card;
    }

    @Override
    protected BasePresenter<BaseView, BaseModel> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle("我的名片");
        title.setBackIcon(R.drawable.ic_back_white);
        title.getBackView().setOnClickListener(v -> finish());
        // findLast returns the most recently saved row, or null when the table is empty; the
        // fallback gives the getters below an object.
        Info info = DataSupport.findLast(Info.class);
        if (info == null) {
            info = new Info();
        }
        GlideImageView avatar = findViewById(R.id.avatar);
        // The bundled avatar is used when no picture is stored.
        if (!EmptyUtils.isEmpty2(info.getPicture())) {
            avatar.load(info.getPicture(), ImageOptions.defaultOptions());
        } else {
            avatar.load(R.drawable.avatar, ImageOptions.defaultOptions());
        }
        EditText name = findViewById(R.id.name);
        // Example: with no nick name saved, the name field starts out with the mobile number.
        name.setText(TextUtils.isEmpty(info.getNick_name()) ? info.getMobile() : info.getNick_name());
        // Captured once; the mobile is only displayed and is sent unchanged with the card.
        String mobile = info.getMobile();
        ((TextView) findViewById(R.id.mobile)).setText(mobile);
        EditText intro = findViewById(R.id.intro);
        intro.setText(info.getIntro());
        findViewById(R.id.submit).setOnClickListener(v -> {
            // Only the name is required; an empty introduction is sent as an empty string.
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                showToast("请输入姓名");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("name", name.getText().toString().trim());
            params.put("mobile", mobile);
            params.put("intro", intro.getText().toString().trim());
            ApiClient.getInstance().createService().submitCard(presenter.buildJsonBody(params))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                        @Override
                        public void onSuccess(BaseData data) {
                            showToast(data.getMsg());
                        }
                    });
        });
    }
}
