/*
 * Handles the shipping part of an order. loadShippingDetails fetches either a shipping list or a
 * detail record depending on the type, and changeOrderStatus submits a status change while a
 * loading dialog is shown. Both send the token that the constructor reads once from shared
 * preferences. The list and status responses run through ResponseHandler.checkCode and show any
 * server message as a toast. For the pickup type the activity given to the constructor must be an
 * OrderDetailForPersonalActivity, because the car id is read from it.
 */
package io.dcloud.H5A74CF18.presenter;

import android.util.Log;

import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.ShippingDetails;
import io.dcloud.H5A74CF18.bean.ShippingItem;
import io.dcloud.H5A74CF18.network.ResponseHandler;
import io.dcloud.H5A74CF18.dialog.LoadingDialog;
import io.dcloud.H5A74CF18.contract.ShippingContract;
import io.dcloud.H5A74CF18.remote.impl.ShippingListRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.ui.todo.OrderDetailForPersonalActivity;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShippingListPresenter extends ShippingContract.ShippingPresenter {
    private BaseActivity activity;
    /**
     * Created anew for each status change in onSubscribe; a second call overwrites the reference.
     */
    private LoadingDialog progressDialog;

    public ShippingListPresenter(ShippingContract.ShippingView view, BaseActivity activity) {
        this.activity = activity;
        model = new ShippingListRepository();
        this.view = view;
        params = new HashMap<>();
        // Read once, with "" when nothing is stored; a token stored later is not picked up by this
        // presenter.
        token = String.valueOf(SpUtils.get(activity, "token", ""));

    }

    public void loadShippingDetails(String id, String type) {
        Logger.d((Object) ("运输公司为2---------" + type));
        params.clear();
        params.put("id", id);
        params.put("type", type);
        params.put("token", token);
        // type must not be null; "1" loads the list, "2" the details, and any other value sends no
        // request.
        if (type.equals("1")) {
            model.loadShippingList(buildJsonBody(params))
                    .subscribe(new BaseObserver(getDisposables()) {
                        @Override
                        public void onNext(Object o) {
                            // onNext is overridden to cast the raw value and call the local
                            // onSuccess, so the response is handled in this observer.
                            onSuccess((BaseData<ArrayList<ShippingItem>>) o);
                        }

                        public void onSuccess(BaseData<ArrayList<ShippingItem>> data) {
                            Logger.d(data);
                            ResponseHandler.checkCode(activity, data.getCode());
                            if (!EmptyUtils.isEmpty2(data.getMsg())) {
                                activity.showToast(data.getMsg());
                            }

                            if (data.getCode() == 1 && !data.getData().isEmpty()) {
                                // Only the first list element is shown; a success response with an
                                // empty list shows nothing.
                                view.showShippingItem(data.getData().get(0));
                            }
                        }
                    });
        } else if (type.equals("2")) {
            model.loadShippingDetails(buildJsonBody(params))
                    .subscribe(new BaseObserver<BaseData<ShippingDetails>>(activity, getDisposables()) {
                        @Override
                        public void onSuccess(BaseData<ShippingDetails> data) {
                            view.showShippingDetails(data.getData());
                        }
                    });
        }
    }

    public void changeOrderStatus(final String id, final String type) {
        params.clear();
        params.put("id", id);
        params.put("type", type);

        /**
         * 如果是提货的话，那么必须传入车牌参数
         */
        OrderDetailForPersonalActivity activity1;
        // Type "3" casts the activity, so any other activity class throws ClassCastException here.
        if ("3".equals(type)) {
            activity1 = (OrderDetailForPersonalActivity) activity;
            Log.i("OrderDeta", "提货时可修改承运车辆------>" + activity1.getOrderParams().get("car_id"));
            params.put("car_cert_id", activity1.getOrderParams().get("car_id"));
        }
        params.put("token", token);

        model.submitShipping(buildJsonBody(params))
                .subscribe(new BaseObserver(getDisposables()) {
                    @Override
                    public void onNext(Object o) {
                        // Same raw cast as the list request, routing each value into the local
                        // onSuccess.
                        onSuccess((BaseData) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        progressDialog = new LoadingDialog(activity);
                        // Types other than 1, 2 and 3 show the dialog with empty text.
                        String text = "";
                        switch (type) {
                            case "2":
                                text = "放空索赔";
                                break;
                            case "1":
                                text = "正在取消";
                                break;
                            case "3":
                                text = "正在提货";
                                break;
                        }
                        progressDialog.showText(text);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // BaseObserver.onError calls onComplete first, so this also closes the
                        // dialog when the request ends with an error.
                        progressDialog.dismiss();
                    }

                    public void onSuccess(BaseData data) {
                        // checkCode runs first, then a non-empty message is toasted; only code 1
                        // tells the view the status changed.
                        ResponseHandler.checkCode(activity, data.getCode());
                        if (!EmptyUtils.isEmpty2(data.getMsg())) {
                            activity.showToast(data.getMsg());
                        }
                        if (data.getCode() == 1) {
                            view.onOrderStatusChanged();
                        }
                    }
                });

    }
}
