/*
 * Requests the order detail for the view's id and gives the view a list of OrdinaryOrderDetail.
 * Progress is shown before the request and hidden on success or on failure rather than on
 * completion.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.OrdinaryOrderDetail;
import io.dcloud.H5A74CF18.contract.view.OrdinaryOrderDetailView;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Ordinary order detail: loads the order of the view's id (type 1, the driver's own order).
 */
public class OrdinaryOrderDetailPresenter extends BasePresenter<OrdinaryOrderDetailView, BaseModel> {

    public OrdinaryOrderDetailPresenter(OrdinaryOrderDetailView view) {
        this.view = view;
    }

    public void loadOrderDetail() {
        view.showProgress();
        Map<String, Object> map = new HashMap<>();
        map.put("id", view.getId());
        // type is fixed at 1 for every request from this presenter.
        map.put("type", 1);
        ApiClient.getInstance().createService().getOrdinaryOrderDetail(buildJsonBody(map))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<ArrayList<OrdinaryOrderDetail>>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<ArrayList<OrdinaryOrderDetail>> data) {
                        if (view == null) return;
                        view.hideProgress();
                        // A null data becomes an empty list, so the view always gets a list. After
                        // a failure, onSucceed is not called.
                        view.onSucceed(data.getData() == null ? new ArrayList<>() : data.getData());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (view != null) view.hideProgress();
                    }
                });
    }
}
