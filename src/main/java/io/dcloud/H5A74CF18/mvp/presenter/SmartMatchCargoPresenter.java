/*
 * Loads matched goods a page at a time and sends the driver's reports on a goods item.
 * getCargoList picks the route or car endpoint and key from the view's sort, gives the view the
 * rows with the load type, and ends its progress and loading on completion. submitAction sends a
 * remark in two requests (call id, then remark) and any other type as one complaint request; each
 * toasts the server's message on success.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CallIdBean;
import io.dcloud.H5A74CF18.bean.CargoItem;
import io.dcloud.H5A74CF18.contract.view.SmartMatchCargoView;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Goods matched to a frequent route (sort 1, id = route id) or to a car (sort 2, id = car id), a
 * page at a time; and the driver's report on a goods item (100 remark, 101 gone, 102 no answer,
 * 103 false goods).
 */
public class SmartMatchCargoPresenter extends BasePresenter<SmartMatchCargoView, BaseModel> {
    /**
     * SORT_ROUTE is compared with view.getSort(); REMARK is the one action type that takes the
     * two-step remark path.
     */
    private static final int SORT_ROUTE = 1, REMARK = 100;

    public SmartMatchCargoPresenter(SmartMatchCargoView view) {
        this.view = view;
    }

    public void getCargoList(int loadType, int page) {
        // With no view there is no sort or id to read, so no request is made.
        if (view == null) return;
        ApiService api = ApiClient.getInstance().createService();
        Map<String, Object> body = new HashMap<>();
        // Any sort other than 1 counts as a car: sort 2 with id 7 and page 3 sends car_id 7 and
        // page 3 to the car endpoint.
        body.put(view.getSort() == SORT_ROUTE ? "route_id" : "car_id", view.getId());
        body.put("page", page);
        Observable<BaseData<ArrayList<CargoItem>>> request = view.getSort() == SORT_ROUTE
                ? api.getRouteMatchCargo(buildJsonBody(body)) : api.getCarMatchCargo(buildJsonBody(body));
        request.compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<ArrayList<CargoItem>>>(getDisposables()) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Only loadType 1 shows the progress view; other load types run without
                        // it, though hideProgress is still called on completion.
                        if (view != null && loadType == 1) view.showProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<ArrayList<CargoItem>> data) {
                        if (view != null) {
                            view.onGetListSucceed(data.getData() == null ? new ArrayList<>() : data.getData(), loadType);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (view != null) {
                            view.hideProgress();
                            view.onComplete();
                        }
                    }
                });
    }

    public void submitAction(String id, int type, String note, String img) {
        ApiService api = ApiClient.getInstance().createService();
        Map<String, Object> body = new HashMap<>();
        if (type == REMARK) {
            // a remark belongs to the driver's call record of the goods
            body.put("goods_id", id);
            api.getCallId(buildJsonBody(body)).compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<CallIdBean>>(getDisposables()) {
                        @Override
                        public void onSuccess(BaseData<CallIdBean> data) {
                            Map<String, Object> remark = new HashMap<>();
                            // The remark is posted against the call_id returned for the goods, not
                            // the goods id. If the lookup does not succeed, no remark is sent.
                            remark.put("id", data.getData().getCall_id());
                            remark.put("remark", note);
                            api.getCallRemark(buildJsonBody(remark)).compose(SchedulerTransformer.applySchedulers())
                                    .subscribe(new BaseObserver<BaseData>(getDisposables()) {
                                        @Override
                                        public void onSuccess(BaseData result) {
                                            ToastUtil.show(result.getMsg());
                                        }
                                    });
                        }
                    });
            return;
        }
        // For any type but 100, the goods id and the type go to the complaint request.
        body.put("id", id);
        body.put("type", type);
        // A note or image that EmptyUtils counts as empty is left out, so a bare report sends only
        // id and type.
        if (!EmptyUtils.isEmpty(note)) body.put("content", note);
        if (!EmptyUtils.isEmpty(img)) body.put("img", img);
        api.getComplaint(buildJsonBody(body))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<ArrayList>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<ArrayList> data) {
                        ToastUtil.show(data.getMsg());
                    }
                });
    }
}
