/*
 * Shows the cancelled or compensated waybill list by hosting a CancelIndemnifyFragment in the
 * content container. It reuses the waybill detail layout, and its back button closes the screen.
 * initData attaches the fragment synchronously, and onStart marks it visible on every start.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import android.os.Bundle;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.CancelIndemnifyFragment;

/**
 * 异常运单：司机被取消或赔偿的运单列表。
 */
public class TodoErrListActivity extends BaseActivity<BasePresenter> {
    private CancelIndemnifyFragment list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_todo_order_details;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("异常运单");
        list = CancelIndemnifyFragment.newInstance();
        // commitNow attaches the fragment before onStart runs, so the list already exists when its
        // visibility hint is set.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, list).commitNow();
    }

    /**
     * The list loads each time it is shown, as a page of the to-do tabs does.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, including after returning from another screen.
        list.setUserVisibleHint(true);
    }
}
