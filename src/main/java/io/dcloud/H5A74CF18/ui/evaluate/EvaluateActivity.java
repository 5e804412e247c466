/*
 * Rates a waybill. intentFor packs the type and the waybill number. submit reads the star rating
 * and the comment and posts them as the body built by presenter.buildEncryptedBody to the evaluate
 * endpoint, then closes the screen in onSuccess. The presenter only supplies that body and the
 * disposables the request is tied to.
 */
package io.dcloud.H5A74CF18.ui.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价：给一张运单的货主打星并留言（extras type、waybill_sn），提交后关闭。
 */
public class EvaluateActivity extends BaseActivity<BasePresenter> {

    /**
     * Start the screen through this so both extras read by submit are set; a missing type is sent
     * as 0.
     */
    public static Intent intentFor(Context context, int type, String waybillSn) {
        return new Intent(context, EvaluateActivity.class).putExtra("type", type).putExtra("waybill_sn", waybillSn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("评价");
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The rating is truncated: 3.5 stars are sent as 3, and half a star becomes 0 and is
        // rejected below.
        int star = (int) ((RatingBar) findViewById(R.id.star)).getRating();
        if (star == 0) {
            showToast("请选择评分");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("waybill_sn", getIntent().getStringExtra("waybill_sn"));
        params.put("type", getIntent().getIntExtra("type", 0));
        params.put("star", star);
        // The comment is optional and is sent as typed, even when it is empty.
        params.put("content", ((EditText) findViewById(R.id.content)).getText().toString());
        ApiClient.getInstance().createService()
                .postData(ApiUrls.EVALUATE, presenter.buildEncryptedBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(BaseData data) {
                        // BaseObserver's own success handling runs before the message is shown and
                        // the screen closes.
                        super.onSuccess(data);
                        showToast(data.getMsg());
                        finish();
                    }
                });
    }
}
