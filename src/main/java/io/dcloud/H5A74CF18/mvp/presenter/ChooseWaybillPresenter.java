/*
 * Loads the driver's waybill list page by page. A first load asks the server whether the driver is
 * verified and fetches the page only then; a further page goes straight to the list request.
 * view.onComplete ends the list's loading state after the list request completes, after a failed
 * check, or when the driver is not verified, in which case the view is routed to verification.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.TabTodoInsurance;
import io.dcloud.H5A74CF18.bean.TmsBean;
import io.dcloud.H5A74CF18.bean.litepal.QueryAuthentication;
import io.dcloud.H5A74CF18.contract.view.ChooseWaybillView;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The driver's waybills to insure, page by page; a first page is loaded only for a verified
 * driver.
 */
public class ChooseWaybillPresenter extends BasePresenter<ChooseWaybillView, BaseModel> {
    private final ApiService api = ApiClient.getInstance().createService();

    public ChooseWaybillPresenter(ChooseWaybillView view) {
        this.view = view;
    }

    /** type 1 loads the first page (after the verification check), 2 the given further page. */
    public void loadWaybills(int type, int page) {
        // Any type other than 2 goes through the check, not only 1. type is passed on so the view
        // knows which kind of load the rows belong to.
        if (type == 2) {
            loadPage(type, page);
            return;
        }
        api.queryAuthentication(ApiUrls.QUERY_AUTHENTICATION, buildEncryptedBody(new HashMap<>()))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<QueryAuthentication>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<QueryAuthentication> data) {
                        if (view == null) return;
                        // A result of 1 means verified; any other value ends loading and routes
                        // the view to verification without fetching a page.
                        if (data.getData().getResult() == 1) {
                            loadPage(type, page);
                        } else {
                            view.onComplete();
                            view.goAuthentication();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (view != null) view.onComplete();
                    }
                });
    }

    private void loadPage(int type, int page) {
        // The status filter is read from the view at request time and sent as a string, e.g.
        // status 2 becomes "2", together with the page number.
        api.getTmsWaybills(ApiUrls.INSURANCE_LIST, new TabTodoInsurance(page, String.valueOf(view.getStatus())))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<TmsBean>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<TmsBean> data) {
                        if (view != null) {
                            // A null list becomes an empty one, so the view always gets a list.
                            view.onSucceed(type, data.getData().getList() == null ? new ArrayList<>() : data.getData().getList());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (view != null) view.onComplete();
                    }
                });
    }
}
