/*
 * Shows the first account-recovery screen. initData sets the header title and hides the right
 * header view. Clicks arrive from the generated binding class and either open
 * GetBackAccountForNumberActivity or close this screen.
 */
package io.dcloud.H5A74CF18.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;

public class GetBackAccountActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_left)
    TextView tvLeft;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_back_account;
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        // No presenter is built for this screen.
        return null;
    }

    private void initView() {
        tvTitle.setText("找回账号");
        tvRight.setVisibility(View.GONE);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();

    }

    /**
     * Dispatches on the clicked view's id. The binding class routes both btn_login and tv_left
     * here through debounced listeners.
     */
    @OnClick({R.id.btn_login, R.id.tv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(this, GetBackAccountForNumberActivity.class));
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }



}
