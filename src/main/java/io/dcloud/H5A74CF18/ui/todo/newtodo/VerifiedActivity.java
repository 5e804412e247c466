/*
 * Prompts an unverified driver to verify, with a button that opens RoleActivity. onResume sends
 * the authentication query with an empty encrypted body on the first show and on every return.
 * Each successful answer is saved locally as a new QueryAuthentication record holding only the
 * result. A result of 1 shows a toast and closes the screen. So a driver who is already verified
 * sees the screen close right after it opens.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.litepal.QueryAuthentication;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.RoleActivity;

import java.util.HashMap;

/**
 * 实名认证提示：未认证的司机由此去认证（个人或企业）；每次回到本页都重新查询认证状态并记在本地，已认证则关闭。
 */
public class VerifiedActivity extends BaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verified;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("实名认证");
        findViewById(R.id.go_verify).setOnClickListener(v -> startActivity(new Intent(this, RoleActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from RoleActivity also passes through here, so the status is checked again
        // after the driver tries to verify.
        ApiClient.getInstance().createService()
                .queryAuthentication(ApiUrls.QUERY_AUTHENTICATION, presenter.buildEncryptedBody(new HashMap<>()))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<QueryAuthentication>>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<QueryAuthentication> data) {
                        super.onSuccess(data);
                        // A new record is saved on each successful query, with only its result
                        // copied from the response.
                        QueryAuthentication state = new QueryAuthentication();
                        // The response must carry data, because its result is read without a
                        // check.
                        state.setResult(data.getData().getResult());
                        state.save();
                        // Only a result of exactly 1 closes the screen. Any other value leaves the
                        // prompt open.
                        if (state.getResult() == 1) {
                            showToast("已完成实名认证");
                            finish();
                        }
                    }
                });
    }
}
