/*
 * Picks one of three modes from the intent extras. An order id pays that order; otherwise a card
 * id tops up that card with the given price; with neither, it is a wallet recharge of a typed
 * amount. The pay button reads the checked channel and hands the work to PayPresenter, which
 * reports back through showWallet, showResult and showError. The wallet balance is requested once
 * at setup.
 */
package io.dcloud.H5A74CF18.ui.my.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.Wallet;
import io.dcloud.H5A74CF18.contract.RechargeContract;
import io.dcloud.H5A74CF18.presenter.PayPresenter;
import io.dcloud.H5A74CF18.view.TitleColumn;

/**
 * 支付：tops up the wallet (no extras: the amount is typed), pays an order (int extra "order_id")
 * or tops up an oil card (int extra "card_id", double extra "price"), through Alipay, WeChat or,
 * for orders and cards, the wallet balance. The result screen follows.
 */
public class PayActivity extends BaseActivity<PayPresenter> implements RechargeContract.RechargeView {
    /**
     * Indexed by the codes channel() returns: 0 Alipay, 1 WeChat, 2 balance.
     */
    public static String[] payChannels = {"支付宝", "微信", "余额"};
    private TextView balance;
    private EditText money;
    private RadioGroup channels;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected PayPresenter createPresenter() {
        return new PayPresenter(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        int orderId = getIntent().getIntExtra("order_id", 0);
        int cardId = getIntent().getIntExtra("card_id", 0);
        double price = getIntent().getDoubleExtra("price", 0);
        // Missing extras read as 0, so an id of 0 counts as absent. With both ids set, the order
        // wins, as it does in the click handler below.
        boolean recharge = orderId == 0 && cardId == 0;
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle(recharge ? "充值" : "支付");
        title.setBackIcon(R.drawable.ic_back_white);
        title.getBackView().setOnClickListener(v -> finish());
        balance = findViewById(R.id.balance);
        money = findViewById(R.id.money);
        channels = findViewById(R.id.channels);
        if (recharge) {
            // In a wallet recharge the balance channel cannot be picked, because its button is
            // hidden.
            findViewById(R.id.ch_balance).setVisibility(View.GONE);
        } else {
            // For a card the fixed price shows read-only, so price 50.5 shows "50.5". For an order
            // the amount field is hidden.
            money.setText(cardId != 0 ? String.valueOf(price) : "");
            money.setVisibility(cardId != 0 ? View.VISIBLE : View.GONE);
            money.setEnabled(false);
        }
        findViewById(R.id.pay).setOnClickListener(v -> {
            int channel = channel();
            if (orderId != 0) {
                presenter.payOrder(orderId, channel);
            } else if (cardId != 0) {
                presenter.payCard(cardId, price, channel);
            } else {
                double amount = parse(money.getText().toString());
                // Empty or unparsable text parses to 0 and is refused here, as is a typed 0.
                if (amount <= 0) {
                    showToast("请输入充值金额");
                    return;
                }
                presenter.recharge(channel, amount);
            }
        });
        presenter.loadWallet();
    }

    private int channel() {
        int checked = channels.getCheckedRadioButtonId();
        // An unchecked group gives -1, and any id other than WeChat or balance maps to 0, the
        // Alipay code.
        return checked == R.id.ch_wx ? 1 : checked == R.id.ch_balance ? 2 : 0;
    }

    private static double parse(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void showWallet(Wallet data) {
        if (data != null) {
            balance.setText(String.format("钱包余额：¥%s", data.getBalance()));
        }
    }

    @Override
    public void showResult(boolean success, String message) {
        showTip(success, message);
    }

    @Override
    public void showError(@Nullable String err) {
        // A null error shows nothing.
        if (err != null) {
            showToast(err);
        }
    }
}
