package io.dcloud.H5A74CF18.ui.my.pay;

import android.os.Bundle;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;

/**
 * 支付失败：the payment was cancelled or failed; shows the channel and the amount (extras
 * "channel", "money").
 */
public class PayErrActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extras must be Strings; a missing or non-String extra prints as empty text.
        PayResults.show(this, "支付失败", "支付方式：" + PayResults.text(getIntent().getStringExtra("channel")),
                "支付金额：¥" + PayResults.text(getIntent().getStringExtra("money")));
    }
}
