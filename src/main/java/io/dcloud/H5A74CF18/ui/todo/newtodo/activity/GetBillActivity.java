/*
 * Lets a driver confirm taking a waybill. initData fills the header from the intent extras and
 * wires a throttled confirm button that calls submit. submit posts waybill_sn and status as an
 * encrypted body to the waybill-status endpoint, and shows a loading dialog while the request
 * runs. On success it opens the order-received page and closes itself. Both the click subscription
 * and the request observer are tied to the presenter's disposables.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.todo.OrderReceivingOKActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * 接单：显示运单号和运费（extras waybill_sn、money），确认后按 extra status 提交运单状态，成功后显示接单成功页。
 */
public class GetBillActivity extends BaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_bill;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read once and captured by the click lambda, while status is read again from the intent
        // on every click.
        String waybillSn = getIntent().getStringExtra("waybill_sn");
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("确认接单");
        ((TextView) findViewById(R.id.waybill_number)).setText("运单号：" + waybillSn);
        ((TextView) findViewById(R.id.money)).setText("¥" + getIntent().getStringExtra("money"));
        // throttleFirst lets the first click through and drops the rest for 2 seconds, so a double
        // tap sends one request; the subscription goes to the presenter's disposables.
        presenter.addDisposable(RxView.clicks(findViewById(R.id.get_bill))
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> submit(waybillSn, getIntent().getStringExtra("status"))));
    }

    private void submit(String waybillSn, String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("waybill_sn", waybillSn);
        params.put("status", status);
        // The observer receives presenter.getDisposables(), so the request's subscription is kept
        // with the click subscription.
        ApiClient.getInstance().createService()
                .postData(ApiUrls.WAYBILL_STATUS, presenter.buildEncryptedBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData>(presenter.getDisposables()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The dialog appears as soon as the request is subscribed, before any
                        // network result.
                        showLoadingDialog("正在接单...");
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        super.onSuccess(data);
                        startActivity(new Intent(GetBillActivity.this, OrderReceivingOKActivity.class));
                        // Finishing removes this screen, so going back from the success page does
                        // not return to an already accepted waybill.
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Here the dialog is closed only when the stream completes, which comes
                        // after onSuccess has already started the success page.
                        dismissLoadingDialog();
                    }
                });
    }
}
