/*
 * Handles an order waiting for the driver, driven by the presenter through the DetailView
 * callbacks. initData stores the "id" extra in the shared params map and asks for details.
 * showDetails fills the route, goods and status and keeps the owner's mobile. Accepting loads the
 * cars, and the chosen car's id is added to params before handleOrder(1). Refusing asks for
 * confirmation and then calls handleOrder(0). The presenter reads params through getRequestParams
 * and the countdown view through getCountdownView. showStatus reports the outcome and closes.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.bean.Detail;
import io.dcloud.H5A74CF18.contract.DetailContract;
import io.dcloud.H5A74CF18.presenter.WaitingForOrdersPresenter;
import io.dcloud.H5A74CF18.utils.IntentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待接订单：订单详情和接单倒计时（到 0 关闭），接单前选择承运车辆，或拒绝订单；可拨打货主电话。
 */
public class WaitingForOrdersActivity extends BaseActivity<WaitingForOrdersPresenter> implements DetailContract.DetailView {
    /**
     * The presenter gets this same map instance back through getRequestParams. It holds "id" from
     * the start, and "car_id" is added once a car is picked.
     */
    private final Map<String, Object> params = new HashMap<>();
    /**
     * mobile stays null until details arrive. Until then the call button does nothing.
     */
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_for_orders;
    }

    @Override
    protected WaitingForOrdersPresenter createPresenter() {
        return new WaitingForOrdersPresenter(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        params.put("id", getIntent().getStringExtra("id"));
        // Accept only asks for the car list. The order is accepted later, in showCars.
        findViewById(R.id.accept).setOnClickListener(v -> presenter.loadCars());
        findViewById(R.id.refuse).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("确定拒绝该订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("拒绝", (d, w) -> presenter.handleOrder(0))
                .show());
        findViewById(R.id.call).setOnClickListener(v -> {
            // The call request passes the phone first and the order id second.
            if (mobile != null && !mobile.isEmpty())
                WaitingOrdersCallPermission.requestCall(this, mobile, (String) params.get("id"));
        });
        presenter.loadDetail((String) params.get("id"));
    }

    void callPhone(String phone, String id) {
        IntentUtils.callPhone(this, phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes to WaitingOrdersCallPermission after super.
        WaitingOrdersCallPermission.onCallPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public TextView getCountdownView() {
        // The view is looked up again on every call.
        return findViewById(R.id.countdown);
    }

    /** 1 accepted, 0 refused; -11 is answered by the server's own message. */
    @Override
    public void showStatus(int type) {
        // Any other code, such as -11, leaves the screen open with no tip from here.
        if (type == 1) {
            showTip(true, "接单成功");
            finish();
        } else if (type == 0) {
            showTip(true, "已拒绝该订单");
            finish();
        }
    }

    @Override
    public void showLoading(@Nullable String s) {
        showLoadingDialog(s);
    }

    @Override
    public void showDetails(List<Detail> data) {
        // At least one detail is required. Only the first one is shown.
        Detail detail = data.get(0);
        mobile = detail.getMobile();
        ((TextView) findViewById(R.id.route)).setText(detail.getStart() + " → " + detail.getArrive());
        ((TextView) findViewById(R.id.goods_type)).setText(detail.getGoods_type() == null ? "" : detail.getGoods_type());
        ((TextView) findViewById(R.id.status)).setText(detail.getStatus() == null ? "" : detail.getStatus());
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return params;
    }

    /** The kind of order asked for: 1 the driver's ordinary order. */
    @Override
    public String getType() {
        return "1";
    }

    /** The driver picks the car that carries the order, then the order is accepted. */
    @Override
    public void showCars(List<Car> data) {
        // A null or empty list shows a toast, opens no dialog and does not accept the order.
        if (data == null || data.isEmpty()) {
            showToast("请先添加车辆");
            return;
        }
        // The plates keep the order of data, so the dialog's which indexes data directly. For
        // example, which = 1 picks data.get(1)'s id.
        String[] plates = new String[data.size()];
        for (int i = 0; i < plates.length; i++) {
            plates[i] = data.get(i).getLincense_c();
        }
        new AlertDialog.Builder(this).setTitle("选择承运车辆").setItems(plates, (d, which) -> {
            // Picking again overwrites the earlier car_id in the shared map.
            params.put("car_id", data.get(which).getId());
            presenter.handleOrder(1);
        }).show();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}
