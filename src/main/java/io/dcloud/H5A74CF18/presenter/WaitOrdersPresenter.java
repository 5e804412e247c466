/*
 * Pages through waiting orders into the view's adapter and removes single orders. Page 1 replaces
 * the list and resets the no-more-data flag. Later pages append at the end and set that flag once
 * a page comes back empty. The refresh layout's refresh or load-more animation is ended according
 * to the page number.
 */
package io.dcloud.H5A74CF18.presenter;

import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.WaitOrders;
import io.dcloud.H5A74CF18.contract.WaitOrdersContract;
import io.dcloud.H5A74CF18.remote.impl.WaitOrderRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;

import java.util.HashMap;

public class WaitOrdersPresenter extends WaitOrdersContract.WaitOrdersPresenter {
    public WaitOrdersPresenter(WaitOrdersContract.WaitOrdersView view) {
        this.view = view;
        model = new WaitOrderRepository();
        params = new HashMap<>();
    }

    public void loadWaitOrders(int page, int status) {
        // Nothing is sent while no view is attached.
        if (view != null) {
            try {
                params.clear();
                params.put("status",status);
                params.put("page", page);
                model.loadWaitOrders(buildJsonBody(params)).subscribe(new BaseObserver(getDisposables()){
                    @Override
                    public void onNext(Object o) {
                        // The raw value is cast and handed to the local onSuccess.
                        onSuccess((BaseData<WaitOrders>)o);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Page 1 ends the refresh animation, any other page the load-more
                        // animation.
                        if (page == 1) {
                            view.getRefreshLayout().finishRefresh();
                        }else {
                            view.getRefreshLayout().finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only a failed later page is reported; a failed first page just ends the
                        // refresh.
                        if (page != 1) view.loadMoreFailed();
                    }

                    public void onSuccess(BaseData<WaitOrders> data) {
                        WaitOrders orders = data.getData();
                        // A null payload or a missing adapter leaves the list untouched.
                        if (view!=null&&orders!=null&&view.getAdapter()!=null) {
                            if (page == 1) {
                                view.getRefreshLayout().setNoMoreData(false);
                                view.getAdapter().setNewData(orders.getList());
                            } else {
                                int curSize = view.getAdapter().getData().size();
                                // New rows go after the current ones: with 20 rows shown, page 2's
                                // items start at index 20.
                                view.getAdapter().addData(curSize, orders.getList());
                                // An empty page marks no more data so load-more stops asking.
                                if (orders.getList().size()==0)
                                    view.getRefreshLayout().setNoMoreData(true);
                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteWaitOrder(int position,String id,String status) {
        if (view != null) {
            try {
                params.clear();
                params.put("id",id);
                params.put("type",status);
                // Goes through confirmOrder with status sent as type; on success the row at
                // position is removed and refreshing stops.
                model.confirmOrder(buildJsonBody(params)).subscribe(new BaseObserver<BaseData>(getDisposables()){
                    @Override
                    public void onSuccess(BaseData data) {
                        super.onSuccess(data);
                        view.getAdapter().remove(position);
                        view.stopRefreshing();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
