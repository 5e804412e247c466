/*
 * Sends the user to the right order screen and records which orders have already been announced.
 * navigateToOrder asks ApiClient for the order detail and hands the subscription to the presenter.
 * On success it opens either the waiting-for-orders screen or the personal order detail screen,
 * depending on the first detail's status code, and then detaches the presenter's view.
 * checkPendingOrder compares an incoming order id with the last MyOrder saved through LitePal. It
 * shows a PendingOrderDialog only when the id differs, then saves that id so the same order is not
 * announced twice in a row.
 */
package io.dcloud.H5A74CF18.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Detail;
import io.dcloud.H5A74CF18.bean.litepal.MyOrder;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.todo.OrderDetailForPersonalActivity;
import io.dcloud.H5A74CF18.ui.todo.WaitingForOrdersActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class OrderNavigator {

    public void navigateToOrder(Activity activity, BasePresenter presenter, String id) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", id);
        // The request body carries the order id and a fixed type of 1.
        paramMap.put("type", 1);
        ApiClient
                .getInstance()
                .createService()
                .getOrderDetail(presenter.buildJsonBody(paramMap))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<List<Detail>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Passing the Disposable to the presenter lets the presenter dispose of
                        // this request along with its own subscriptions.
                        presenter.addDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(BaseData<List<Detail>> listBaseData) {
                        super.onSuccess(listBaseData);
                        // An empty list opens no screen, as a null one does.
                        if (listBaseData.getData() != null && !listBaseData.getData().isEmpty()) {
                            if (listBaseData.getData().get(0) != null) {
                                Detail detail = listBaseData.getData().get(0);
                                // Status code 0 opens WaitingForOrdersActivity with only the id.
                                // Any other code opens OrderDetailForPersonalActivity with the
                                // secondary status, the code itself, and a title built from the
                                // status text.
                                if (detail.getStatus_code() == 0) {
                                    activity.startActivity(new Intent(activity, WaitingForOrdersActivity.class).putExtra("id", id));
                                } else {
                                    activity.startActivity(new Intent(activity, OrderDetailForPersonalActivity.class)
                                            .putExtra("id", id)
                                            .putExtra("orderStatusType", detail.getStatus_2())
                                            .putExtra("orderType", detail.getStatus_code())
                                            .putExtra("orderStatusTitle", "运单 — " + detail.getStatus()));
                                }
                            }
                        }
                        // After every successful response the view is detached, whether or not a
                        // screen was opened.
                        presenter.detachView();
                    }
                });
    }

    public void checkPendingOrder(Context context, String order_id) {
        System.out.print("\n------------>" + order_id);
        if (!TextUtils.isEmpty(order_id)) {
            try {
                // A non-numeric id throws NumberFormatException, which the catch below prints, so
                // nothing is shown or saved.
                int id = Integer.parseInt(order_id);
                MyOrder order = DataSupport.findLast(MyOrder.class);
                // Only the most recently saved order is compared, so ids that alternate, such as
                // 5, 6, 5, are announced each time.
                if (order == null || order.getOrder_id() != id) {
                    new PendingOrderDialog(context).showConfirmDialog("温馨提示","您有一个待接单的货物", order_id);
                    MyOrder o = new MyOrder();
                    o.setOrder_id(id);
                    o.setAddTime(DateUtils.currentTime());
                    o.save();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
