/*
 * Result screen after a successful payment, filled through PayResults; a missing "channel" or
 * "money" extra shows as blank.
 */
package io.dcloud.H5A74CF18.ui.my.pay;

import android.os.Bundle;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;

/**
 * 支付成功：the channel and the amount paid (extras "channel", "money").
 */
public class PaySucceedActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PayResults.show(this, "支付成功", "支付方式：" + PayResults.text(getIntent().getStringExtra("channel")),
                "支付金额：¥" + PayResults.text(getIntent().getStringExtra("money")));
    }
}
