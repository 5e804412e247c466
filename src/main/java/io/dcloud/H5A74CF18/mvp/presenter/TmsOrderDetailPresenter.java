/*
 * Drives the waybill detail screen through three separate requests. Each request body comes from
 * buildEncryptedBody, wrapping either the view's waybill number or an empty map, and runs through
 * the shared schedulers. loadDetail fills the screen, acceptOrder gates accepting on the driver's
 * verification result, and handleOrder posts a status change. Every subscription is registered
 * with getDisposables(), and each success handler checks view for null because a reply can arrive
 * after the view has gone.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.TmsOrderDetail;
import io.dcloud.H5A74CF18.bean.litepal.QueryAuthentication;
import io.dcloud.H5A74CF18.contract.view.TmsOrderDetailView;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.HashMap;
import java.util.Map;

/**
 * TMS waybill detail: loads the waybill, checks the driver's verification before accepting, and
 * refuses the waybill.
 */
public class TmsOrderDetailPresenter extends BasePresenter<TmsOrderDetailView, BaseModel> {
    /**
     * One service instance from the shared client serves all three requests of this presenter.
     */
    private final ApiService api = ApiClient.getInstance().createService();

    public TmsOrderDetailPresenter(TmsOrderDetailView view) {
        this.view = view;
    }

    public void loadDetail() {
        // The progress shown here is hidden in onSuccess; on failure the view receives onThrowable
        // instead.
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("waybill_sn", view.getWaybillNumber());
        api.getTmsOrderDetail(ApiUrls.WAYBILL_DETAIL, buildEncryptedBody(map))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<TmsOrderDetail>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<TmsOrderDetail> data) {
                        if (view == null) return;
                        view.hideProgress();
                        view.onSucceed(data.getData());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (view != null) view.onThrowable();
                    }
                });
    }

    /**
     * Accepting needs a verified driver: the state is asked for and recorded locally, as the to-do
     * tab does. status is the state the accept screen will ask for (1).
     */
    public void acceptOrder(int status) {
        // No parameters are sent, so the result does not depend on the waybill being shown.
        api.queryAuthentication(ApiUrls.QUERY_AUTHENTICATION, buildEncryptedBody(new HashMap<>()))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<QueryAuthentication>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<QueryAuthentication> data) {
                        QueryAuthentication state = new QueryAuthentication();
                        state.setResult(data.getData().getResult());
                        // Saved before the view check, so the local record is updated even when
                        // the screen has already gone.
                        state.save();
                        if (view == null) return;
                        // Only result 1 opens the accept step; 0, or any other value, goes to
                        // onNoVerified.
                        if (state.getResult() == 1) view.onGoAccept();
                        else view.onNoVerified();
                    }
                });
    }

    /** status 2 refuses the waybill. */
    public void handleOrder(int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("waybill_sn", view.getWaybillNumber());
        // status is sent as given, e.g. 2 for a refusal; the success handler below calls
        // onRefuseOrderSucceed whatever value was sent.
        map.put("status", status);
        api.postData(ApiUrls.WAYBILL_STATUS, buildEncryptedBody(map))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (view != null) view.onRefuseOrderSucceed();
                    }
                });
    }
}
