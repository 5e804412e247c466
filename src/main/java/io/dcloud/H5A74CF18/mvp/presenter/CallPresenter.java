/*
 * Records a call on the server and then hands the number back to the view to dial. The three
 * public methods differ only in the type value they add. recordCall copies the caller's params,
 * posts them, shows the view's progress while the request runs and, on success, returns the number
 * it was given.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.contract.view.CallView;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls from a call widget: the call to a goods owner is recorded on the server (driver/goods/call
 * with the caller's params, e.g. the goods id, and the kind of call), then the view gets the number.
 */
public class CallPresenter extends BasePresenter<CallView, BaseModel> {
    /**
     * The values sent as the type field by dial, dialVideo and dialRecord respectively.
     */
    private static final int DIAL = 0, DIAL_VIDEO = 1, DIAL_RECORD = 2;

    public CallPresenter(CallView view) {
        this.view = view;
    }

    public void dial(String number, Map<String, ?> params) {
        recordCall(number, params, DIAL);
    }

    public void dialVideo(String number, Map<String, ?> params) {
        recordCall(number, params, DIAL_VIDEO);
    }

    public void dialRecord(String number, Map<String, ?> params) {
        recordCall(number, params, DIAL_RECORD);
    }

    private void recordCall(String number, Map<String, ?> callParams, int type) {
        // A copy, so the caller's map stays unchanged. A type key already in it is replaced by the
        // one below. The number itself is never sent.
        Map<String, Object> body = new HashMap<>(callParams);
        body.put("type", type);
        ApiClient.getInstance().createService().callGoods(buildJsonBody(body))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<String>>(getDisposables()) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        if (view != null) view.showProgress();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (view != null) view.hideProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<String> data) {
                        // The view gets the number passed in, not anything from the response, and
                        // only after the server accepted the record.
                        if (view != null) view.onSucceed(number);
                    }
                });
    }
}
