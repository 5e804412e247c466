/*
 * Shows the wallet balance and the first page of its records, both fetched again in every onResume
 * so changes made on other screens show on return. Withdrawing takes two steps. First the typed
 * amount is checked and BankCardListActivity is opened for a result to pick a card. Then the
 * picked card's id starts the withdrawal request, after which the field is cleared and the wallet
 * reloaded.
 */
package io.dcloud.H5A74CF18.ui.my.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.PayDetail;
import io.dcloud.H5A74CF18.bean.Wallet;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包：the balance and its records; 充值 opens the pay screen, 提现 takes the typed amount to a
 * bank card picked from the card list, 我的银行卡 lists the cards.
 */
public class WalletActivity extends BaseActivity<BasePresenter<BaseView, BaseModel>> {
    /** BankCardListActivity's answer to a pick: extras "Bank" and "Id" */
    private static final int PICK_CARD = 666;
    /**
     * One service instance serves the balance, record and withdrawal requests.
     */
    private final ApiService api = ApiClient.getInstance().createService();
    private TextView balance;
    private EditText withdrawMoney;
    private LogAdapter logAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected BasePresenter<BaseView, BaseModel> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle("我的钱包");
        title.setBackIcon(R.drawable.ic_back_white);
        title.getBackView().setOnClickListener(v -> finish());
        balance = findViewById(R.id.balance);
        withdrawMoney = findViewById(R.id.withdraw_money);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        logAdapter = new LogAdapter();
        rv.setAdapter(logAdapter);
        // With no extras, PayActivity runs as a wallet recharge.
        findViewById(R.id.recharge).setOnClickListener(v -> startActivity(new Intent(this, PayActivity.class)));
        findViewById(R.id.cards).setOnClickListener(v -> startActivity(new Intent(this, BankCardListActivity.class)));
        findViewById(R.id.withdraw).setOnClickListener(v -> {
            // The amount is checked before the card list opens: "0" or "abc" gives 0 and stops
            // here with a toast. The field is read again when the withdrawal is sent.
            if (amount() <= 0) {
                showToast("请输入提现金额");
                return;
            }
            // The "select" extra asks the card list for a pick, and its answer arrives in
            // onActivityResult.
            startActivityForResult(new Intent(this, BankCardListActivity.class).putExtra("select", true), PICK_CARD);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, including from PayActivity and from the card list.
        loadWallet();
    }

    private double amount() {
        try {
            // Empty or unparsable text yields 0, which the withdraw button treats as no amount.
            return Double.parseDouble(withdrawMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void loadWallet() {
        Map<String, Object> params = new HashMap<>();
        api.getWalletInfo(presenter.buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<Wallet>>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<Wallet> data) {
                        if (data.getData() != null) {
                            balance.setText(String.format("¥%s", data.getData().getBalance()));
                        }
                    }
                });
        // The record request asks for page 1, so only the first page of records is shown.
        params.put("page", 1);
        api.getWalletLog(presenter.buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<PayDetail>>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<PayDetail> data) {
                        if (data.getData() != null) {
                            // setNewData replaces the shown records with the list from this page.
                            logAdapter.setNewData(data.getData().getList());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card list answers with PICK_CARD as its result code too, so both codes must match. A
        // cancelled pick or a null intent does nothing.
        if (requestCode == PICK_CARD && resultCode == PICK_CARD && data != null) {
            withdraw(data.getIntExtra("Id", 0));
        }
    }

    private void withdraw(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("card_id", cardId);
        // The trimmed text is sent as a string, as typed, not as the parsed double.
        params.put("money", withdrawMoney.getText().toString().trim());
        api.getWalletWithDraw(presenter.buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(BaseData data) {
                        showToast(data.getMsg());
                        withdrawMoney.setText("");
                        // Reloading after the server accepts the withdrawal refreshes both the
                        // balance and the records.
                        loadWallet();
                    }
                });
    }

    /**
     * Static row adapter for wallet records; title, create time and money are shown as the server
     * sends them.
     */
    private static class LogAdapter extends BaseQuickAdapter<PayDetail.Item, BaseViewHolder> {
        LogAdapter() {
            super(R.layout.adapter_wallet_log);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayDetail.Item item) {
            helper.setText(R.id.title, item.getTitle())
                    .setText(R.id.time, item.getCreate_time())
                    .setText(R.id.money, item.getMoney());
        }
    }
}
