/*
 * Lists the signed-in driver's oil cards from the server. A card number typed into the form is
 * sent to the server and the returned card is appended to the list. Tapping a row opens a dialog
 * with that card's records, and the row's recharge button asks for a top-up amount. The list is
 * fetched again in every onResume, so balances changed on the pay screen show on return. Every
 * request goes through the one api service, with the presenter's JSON body builder and
 * disposables, and its success callback runs on the schedulers that SchedulerTransformer applies.
 */
package io.dcloud.H5A74CF18.ui.my.oilcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.OilCard;
import io.dcloud.H5A74CF18.bean.OilcardConsumeDetail;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.my.pay.PayActivity;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的油卡 (certified drivers only): the driver's oil cards with their balance. A card number is
 * added with 添加; 充值 tops a card up through the pay screen; a tap shows the card's records.
 */
public class MyOilCardActivity extends BaseActivity<BasePresenter<BaseView, BaseModel>> {
    /**
     * One service instance serves the add, list and record requests of this screen.
     */
    private final ApiService api = ApiClient.getInstance().createService();
    private OilCardAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_oil_card;
    }

    @Override
    protected BasePresenter<BaseView, BaseModel> createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle("我的油卡");
        title.setBackIcon(R.drawable.ic_back_white);
        title.getBackView().setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OilCardAdapter();
        rv.setAdapter(adapter);
        // A tap on a row's body opens the records of the card at that position in
        // adapter.getData().
        adapter.setOnItemClickListener((a, view, position) -> showLog(adapter.getData().get(position)));
        // Child clicks come only from the recharge view that convert registers with
        // addOnClickListener, so this opens the amount prompt for that row's card.
        adapter.setOnItemChildClickListener((a, view, position) -> askAmount(adapter.getData().get(position)));
        EditText number = findViewById(R.id.number);
        findViewById(R.id.add).setOnClickListener(v -> {
            // An empty or all-space number is refused before any request is made, and the trimmed
            // text is what gets sent.
            if (TextUtils.isEmpty(number.getText().toString().trim())) {
                showToast("请输入油卡卡号");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("number", number.getText().toString().trim());
            api.getOilCardSubmit(presenter.buildJsonBody(params))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<OilCard>>(presenter.getDisposables()) {
                        @Override
                        public void onSuccess(BaseData<OilCard> data) {
                            showToast(data.getMsg());
                            number.setText("");
                            if (data.getData() != null) {
                                // Appending at index size() puts the new card last; with two cards
                                // shown it goes to index 2. A reply without a card leaves the list
                                // as it was, and the next onResume reload replaces the whole list
                                // anyway.
                                adapter.addData(adapter.getData().size(), data.getData());
                            }
                        }
                    });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list reflects top-ups made on
        // PayActivity. setNewData replaces the whole list rather than merging into it.
        api.getOilCardList(presenter.buildJsonBody(new HashMap<>()))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<ArrayList<OilCard>>>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<ArrayList<OilCard>> data) {
                        adapter.setNewData(data.getData());
                    }
                });
    }

    /** Asks how much to put on the card, then pays it on the pay screen. */
    private void askAmount(OilCard card) {
        EditText amount = new EditText(this);
        // Decimal number input without the signed flag, so no minus sign can be typed.
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amount.setHint("充值金额");
        new AlertDialog.Builder(this)
                .setTitle("油卡充值 " + card.getNumber())
                .setView(amount)
                .setNegativeButton("取消", null)
                .setPositiveButton("充值", (d, which) -> {
                    double price;
                    try {
                        // Empty or unparsable text falls back to 0, which the check below refuses.
                        // "50.5" passes and becomes the double extra 50.5.
                        price = Double.parseDouble(amount.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        price = 0;
                    }
                    // The dialog closes after the button tap either way, so after this toast the
                    // user has to press 充值 on the row again.
                    if (price <= 0) {
                        showToast("请输入充值金额");
                        return;
                    }
                    // PayActivity reads "card_id" as an int and "price" as a double, and shows
                    // this price read-only.
                    startActivity(new Intent(this, PayActivity.class).putExtra("card_id", card.getId()).putExtra("price", price));
                })
                .show();
    }

    private void showLog(OilCard card) {
        Map<String, Object> params = new HashMap<>();
        // The card's id selects whose records the server returns.
        params.put("card_id", card.getId());
        api.getOilCardLog(presenter.buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<ArrayList<OilcardConsumeDetail>>>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<ArrayList<OilcardConsumeDetail>> data) {
                        ArrayList<String> lines = new ArrayList<>();
                        if (data.getData() != null) {
                            for (OilcardConsumeDetail d : data.getData()) {
                                // Each record becomes one text line: create time, title and money
                                // joined by two spaces.
                                lines.add(d.getCreate_time() + "  " + d.getTitle() + "  " + d.getMoney());
                            }
                        }
                        // The outer instance is named because inside the observer this is the
                        // observer, not a Context. A null or empty record list shows the single
                        // line 暂无记录, and the list items have no click action of their own.
                        new AlertDialog.Builder(MyOilCardActivity.this)
                                .setTitle(card.getNumber())
                                .setItems(lines.isEmpty() ? new String[]{"暂无记录"} : lines.toArray(new String[0]), null)
                                .setPositiveButton("关闭", null)
                                .show();
                    }
                });
    }

    /**
     * Static, so the adapter holds no reference to the activity. Each row shows the card number,
     * and the balance after 余额：¥.
     */
    private static class OilCardAdapter extends BaseQuickAdapter<OilCard, BaseViewHolder> {
        OilCardAdapter() {
            super(R.layout.adapter_oil_card);
        }

        @Override
        protected void convert(BaseViewHolder helper, OilCard item) {
            // addOnClickListener makes the recharge view report through the item child click
            // listener set in initData instead of the row click.
            helper.setText(R.id.number, item.getNumber())
                    .setText(R.id.balance, "余额：¥" + item.getBalance())
                    .addOnClickListener(R.id.recharge);
        }
    }
}
