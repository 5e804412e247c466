package io.dcloud.H5A74CF18.ui.my.pay;

import android.os.Bundle;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;

/**
 * 支付成功 for an order: the order and the channel it was paid through (extras "OrderID",
 * "channel").
 */
public class PayOkActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // "OrderID" is read as a String, so an int extra would show as a blank order number.
        PayResults.show(this, "支付成功", "运单编号：" + PayResults.text(getIntent().getStringExtra("OrderID")),
                "支付方式：" + PayResults.text(getIntent().getStringExtra("channel")));
    }
}
