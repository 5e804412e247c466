/*
 * Settings screen with two actions: opening the feedback form and logging out. Logging out sends
 * the stored token to the server. Only when that request succeeds are the local session cleared
 * and the login screen opened as a fresh task, so a failed request leaves the user signed in.
 */
package io.dcloud.H5A74CF18.ui.my.sting;

import android.content.Intent;
import android.os.Bundle;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseResponse;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.login.LoginActivity;
import io.dcloud.H5A74CF18.utils.SessionUtil;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置：意见反馈 opens the feedback form; 退出登录 ends the session on the server and on the device
 * and opens the login screen.
 */
public class StingActivity extends BaseActivity<BasePresenter<BaseView, BaseModel>> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sting;
    }

    @Override
    protected BasePresenter<BaseView, BaseModel> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle("设置");
        title.setBackIcon(R.drawable.ic_back_white);
        title.getBackView().setOnClickListener(v -> finish());
        findViewById(R.id.feedback).setOnClickListener(v -> startActivity(new Intent(this, ReleaseFeedbackActivity.class)));
        findViewById(R.id.logout).setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            // Reads the saved token, with an empty default when none is stored.
            params.put("token", SpUtils.get(this, "token", ""));
            ApiClient.getInstance().createService().loginOut(presenter.buildJsonBody(params))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseResponse<ArrayList>>(presenter.getDisposables()) {
                        @Override
                        public void onSuccess(BaseResponse<ArrayList> data) {
                            SessionUtil.clearSession();
                            // The outer class is named because inside the observer this is the
                            // observer. NEW_TASK with CLEAR_TASK removes every activity of the old
                            // task, so Back from the login screen cannot return to signed-in
                            // screens.
                            startActivity(new Intent(StingActivity.this, LoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                        }
                    });
        });
    }
}
