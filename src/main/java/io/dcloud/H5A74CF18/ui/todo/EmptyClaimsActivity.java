/*
 * A single-button claim form. Submit builds params from the "id" extra, type "2" and the stored
 * token, and sends them as the base presenter's JSON body to getOrderHandle. The presenter is used
 * only for that body and its disposables. On success the activity shows the server's message,
 * posts MessageEvent 36 and closes. On failure it stays open.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.os.Bundle;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 放空索赔：为订单（extra "id"）提出放空索赔；成功后关闭订单详情（事件 36）。
 */
public class EmptyClaimsActivity extends BaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_empty_claims;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.submit).setOnClickListener(v -> {
            // A fresh map is built on each tap, so repeated taps send separate requests.
            Map<String, Object> params = new HashMap<>();
            params.put("id", getIntent().getStringExtra("id"));
            params.put("type", "2");
            // The token is read from preferences, defaulting to an empty string, and converted to
            // text whatever type was stored.
            params.put("token", String.valueOf(SpUtils.get(this, "token", "")));
            ApiClient.getInstance().createService().getOrderHandle(presenter.buildJsonBody(params))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData>(this, presenter.getDisposables()) {
                        @Override
                        public void onSuccess(BaseData data) {
                            showTip(true, data.getMsg());
                            // The event is posted before finish, so subscribers are told while
                            // this screen is still closing.
                            EventBus.getDefault().post(new MessageEvent(36));
                            finish();
                        }
                    });
        });
    }
}
