/*
 * Backs a call-detail screen. loadCallDetail and deleteCall send the record id plus a token that
 * the constructor reads once from shared preferences. Each passes the answer through
 * ResponseHandler.checkCode before acting on its code. The status passed to loadCallDetail is
 * echoed to showStatus, showAction and showFailure, while deleteCall always uses 0. saveCall makes
 * no request: it stores the order id, phone and type as a local Call row, which
 * CallRecordPresenter.syncCalls later reads and uploads, and then notifies the view.
 */
package io.dcloud.H5A74CF18.presenter;

import com.orhanobut.logger.Logger;
import com.google.gson.JsonObject;

import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.CallDetail;
import io.dcloud.H5A74CF18.bean.litepal.Call;
import io.dcloud.H5A74CF18.contract.CallDetailContract;
import io.dcloud.H5A74CF18.remote.impl.CallDetailRepository;
import io.dcloud.H5A74CF18.network.ResponseHandler;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class CallPresenter extends CallDetailContract.CallDetailPresenter {
    private BaseActivity activity;
    /**
     * Both requests share this map and clear it before putting in the id and token.
     */
    private Map<String, Object> requestParams;

    public CallPresenter(CallDetailContract.CallDetailView view, BaseActivity activity) {
        this.view = view;
        model = new CallDetailRepository();
        this.activity = activity;
        requestParams = new HashMap<>();
        // The token is read only here, so a token stored in preferences after construction is not
        // sent by this presenter.
        token = String.valueOf(SpUtils.get(this.activity, "token", ""));
    }

    public void loadCallDetail(final String id, final int status) {
        // An empty id stops here with a toast and no request, so no status, action or failure
        // callback reaches the view.
        if (EmptyUtils.isEmpty(id)) {
            activity.showToast("id不能为空");
            return;
        }
        requestParams.clear();
        requestParams.put("id", id);
        requestParams.put("token", token);
        model.fetchCallDetail(buildJsonBody(requestParams)).subscribe(new BaseObserver<CallDetail>(getDisposables()) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The status is shown as soon as the request is subscribed, before any response
                // arrives.
                view.showStatus(status);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.showAction(status);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showFailure(status, e);
            }

            @Override
            public void onNext(CallDetail callDetail) {
                // super.onNext is not called, so BaseObserver's own onNext handling is bypassed
                // and the code check is done in handleDetail instead.
                handleDetail(callDetail);
            }

            void handleDetail(CallDetail detail) {
                // checkCode sees every response first. Only code 1 shows the detail data; any
                // other code shows the server's msg as a toast.
                ResponseHandler.checkCode(activity, detail.getCode());
                if (detail.getCode() == 1) {
                    view.showDetail(detail.getData());
                } else {
                    activity.showToast(detail.getMsg());
                }
            }
        });
    }

    public void deleteCall(String id, final int type) {
        requestParams.clear();
        requestParams.put("id", id);
        requestParams.put("token", token);
        // The delete request goes through fetchCallInfo with the same id-and-token body as the
        // detail request.
        model.fetchCallInfo(buildJsonBody(requestParams)).subscribe(new BaseObserver<JsonObject>(getDisposables()) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                view.showStatus(0);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.showAction(0);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showFailure(0, e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                handleInfo(jsonObject);
            }

           void handleInfo(JsonObject detail) {
                ResponseHandler.checkCode(activity, detail);
                // The msg toast is shown for every code, but the activity closes only on code 1,
                // so a failed delete leaves the screen open.
                activity.showToast(detail.get("msg").toString());
                int code = detail.get("code").getAsInt();
                if (code == 1) {
                    activity.finish();
                }
            }

        });
    }

    public void saveCall(String orderId, String phone, int type) {
        // Both orderId and phone must be non-empty. Otherwise the method shows a toast and returns
        // without saving or calling onCallSaved.
        if (EmptyUtils.isEmpty(orderId) || EmptyUtils.isEmpty(phone)) {
            activity.showToast("该手机号码为空");
            return;
        }
        //保存号码到本地
        Call call = new Call();
        call.setData_id(orderId);
        call.setPhone(phone);
        // type is stored as sort. CallRecordPresenter.syncCalls later treats sort 0 as a goods
        // call and any other value as a redial.
        call.setSort(type);
        // The boolean returned by save() is only logged; it does not change what happens next.
        if (call.save()) {
            Logger.d("存储成功");
        } else {
            Logger.d("存储失败");
        }
        // The view is told whether or not the save succeeded.
        view.onCallSaved();
    }
}
