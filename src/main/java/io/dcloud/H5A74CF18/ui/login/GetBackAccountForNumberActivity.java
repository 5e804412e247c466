/*
 * Shows the second account-recovery screen with its own layout and the same header setup as the
 * first: the title is set, the right header view is hidden and the left header view closes the
 * screen.
 */
package io.dcloud.H5A74CF18.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;

public class GetBackAccountForNumberActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_left)
    TextView tvLeft;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_back_account1;
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        return null;
    }

    private void initView() {
        tvTitle.setText("找回账号");
        tvRight.setVisibility(View.GONE);
    }

    /**
     * Clicks on tv_left finish the activity, which returns the user to the screen that started it.
     */
    @OnClick({R.id.btn_login, R.id.tv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();

    }


}
