/*
 * Shows a fixed confirmation layout with nothing loaded in initData. onClickOK posts MessageEvent
 * code 61 on the default EventBus and then closes the screen.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.os.Bundle;
import android.view.View;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.ui.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class OrderReceivingOKActivity extends BaseActivity<BasePresenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_receiving_ok;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }


    /**
     * Public, void and taking a View: the shape that an android:onClick layout attribute needs.
     */
    public void onClickOK(View view) {

        EventBus.getDefault().post(new MessageEvent(61));
        finish();
    }
}
