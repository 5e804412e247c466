/*
 * Fetches shipping data and sends order actions through ShippingRepository. Every request carries
 * the token read at construction in the shared params map, which is cleared first each time.
 * loadShippingDetails picks an endpoint by type: "1" shows the first item of a list, "2" shows a
 * details object, and any other type sends nothing. changeOrderStatus shows a loading dialog
 * worded by type and tells the view when the response code is 1. sendOrderAction only logs the
 * returned message.
 */
package io.dcloud.H5A74CF18.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.ShippingDetails;
import io.dcloud.H5A74CF18.bean.ShippingItem;
import io.dcloud.H5A74CF18.dialog.LoadingDialog;
import io.dcloud.H5A74CF18.contract.ShippingDetailsContract;
import io.dcloud.H5A74CF18.remote.impl.ShippingRepository;
import io.dcloud.H5A74CF18.network.ResponseHandler;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShippingPresenter extends ShippingDetailsContract.ShippingDetailsPresenter {
    /**
     * A new dialog is created on each changeOrderStatus subscription and dismissed in its
     * onComplete.
     */
    private LoadingDialog loadingDialog;
    private BaseActivity activity;

    public ShippingPresenter(ShippingDetailsContract.ShippingDetailsView view, BaseActivity baseActivity) {
        this.activity = baseActivity;
        model = new ShippingRepository();
        this.view = view;
        params = new HashMap<>();
        // The saved login token, read once at construction; "" when none is stored.
        token = String.valueOf(SpUtils.get(this.activity, "token", ""));
    }

    /**
     * type must be non-null, since it is compared with equals before any request is made.
     */
    public void loadShippingDetails(String id, String type) {
        Logger.d((Object) ("运输公司为2---------"+type));
        params.clear();
        params.put("id", id);
        params.put("type", type);
        params.put("token", token);
        if (type.equals("1")) {
            model.loadShippingList(buildJsonBody(params))
                    .subscribe(new BaseObserver<BaseData>(getDisposables()) {
                        @Override
                        public void onNext(BaseData baseData) {
                            // onNext is overridden without calling super, so the raw BaseData is
                            // handled entirely by handleResult.
                            handleResult(baseData);
                        }

                        private void handleResult(BaseData<ArrayList<ShippingItem>> baseData) {
                            Logger.d(baseData);
                            // The code goes to ResponseHandler.checkCode first, and any non-empty
                            // server message is then shown as a toast, whatever the code.
                            ResponseHandler.checkCode(activity, baseData.getCode());
                            if (!EmptyUtils.isEmpty2(baseData.getMsg())) {
                                activity.showToast(baseData.getMsg());
                            }
                            if (baseData.getCode() == 1 && !baseData.getData().isEmpty()) {
                                // With code 1 the first entry is shown; an empty list shows
                                // nothing.
                                view.showShippingItem(baseData.getData().get(0));
                            }
                        }
                    });
        } else if (type.equals("2")) {
            model.loadShippingDetails(buildJsonBody(params))
                    .subscribe(new BaseObserver<BaseData<ShippingDetails>>(getDisposables()) {
                        @Override
                        public void onSuccess(BaseData<ShippingDetails> shippingDetailsBaseData) {
                            // For type "2" the details are passed to the view as returned, with no
                            // code check here.
                            view.showShippingDetails(shippingDetailsBaseData.getData());
                        }
                    });
        }

    }

    /**
     * type is sent to the server and also picks the dialog text; values other than "1", "2" or "3"
     * show an empty text.
     */
    public void changeOrderStatus(String order_id, final String type) {
        params.clear();
        params.put("id", order_id);
        params.put("type", type);
        params.put("token", token);
        model.cancelShipping(buildJsonBody(params))
                .subscribe(new BaseObserver(activity, getDisposables()) {
                    @Override
                    public void onNext(Object baseData) {
                        handleResult((BaseData) baseData);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        loadingDialog = new LoadingDialog(activity);
                        String content = "";
                        // For example, type "3" shows "正在提货", while type "4" falls through every
                        // case and keeps "".
                        switch (type) {
                            case "1":
                                content = "正在取消";
                                break;
                            case "2":
                                content = "放空索赔";
                                break;
                            case "3":
                                content = "正在提货";
                                break;
                        }
                        loadingDialog.showText(content);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingDialog.dismiss();
                    }

                    private void handleResult(BaseData baseData) {
                        ResponseHandler.checkCode(activity, baseData.getCode());
                        if (!EmptyUtils.isEmpty2(baseData.getMsg())) {
                            activity.showToast(baseData.getMsg());
                        }
                        // The view is told only when the code is 1; other codes stop after
                        // checkCode and the toast.
                        if (baseData.getCode() == 1) {
                            view.onOrderStatusChanged();
                        }
                    }
                });
    }

    /**
     * Sends order_id rather than id; the result is only logged and nothing is shown to the user.
     */
    public void sendOrderAction(String order_id, String type) {
        params.clear();
        params.put("order_id", order_id);
        params.put("type", type);
        params.put("token", token);
        model.submitShipping(buildJsonBody(params))
                .subscribe(new BaseObserver<BaseData>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        Logger.d((Object) baseData.getMsg());
                    }
                });
    }
}
