/*
 * Presenter for the supply lists. It loads supplies by page and filters, by route or by car,
 * submits complaints or feedback, fetches event configurations, and uploads call records saved
 * locally with LitePal. Every request clears and refills params2 before building its JSON body.
 * For list loads, type 12 replaces the adapter's data and type 11 appends to it. Most list loads
 * call showStatus(type) once the stream completes. The activity reference drives the load toasts
 * and is released in detachView.
 */
package io.dcloud.H5A74CF18.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.CallIdBean;
import io.dcloud.H5A74CF18.bean.EventConfig;
import io.dcloud.H5A74CF18.bean.Supply;
import io.dcloud.H5A74CF18.bean.litepal.Call;
import io.dcloud.H5A74CF18.contract.SupplyContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.remote.impl.SupplyRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SupplyPresenter extends SupplyContract.SupplyPresenter {
    /**
     * Used only for load toasts and messages in the complaint flows. It is set to null in
     * detachView.
     */
    private BaseActivity activity;
    /**
     * The constructor creates only this map, and every request in this class builds its body from
     * it.
     */
    private Map<String, Object> params2;
    /**
     * Time of the last accepted refreshEvents call. Starting at 0 lets the first call through.
     */
    private long lastRefreshTime = 0;

    public SupplyPresenter(SupplyContract.SupplyView view, BaseActivity activity) {
        this.view = view;
        this.model = new SupplyRepository();
        this.params2 = new HashMap<>();
        this.activity = activity;
    }

    /**
     * @param page 从哪一页开始加载
     * @param type 12 [刷新] 11 [加载更多]
     */
    public void loadSupplyPage(int page, int type) {
        params2.clear();
        params2.put("page", page);
        if (view != null)
            params2.putAll(view.getParams());
        model.loadSupplies(buildJsonBody(params2)).subscribe(new BaseObserver<BaseData<ArrayList<Supply>>>(getDisposables()) {
            @Override
            public void onSuccess(BaseData<ArrayList<Supply>> item) {
                super.onSuccess(item);
                if (view != null) {
                    // The raw data, which may be null, goes to showSupplies before the adapter is
                    // updated. Types other than 11 and 12 only reach this call.
                    view.showSupplies(item.getData(), type);
                    switch (type) {
                        case 11:
                            int size = view.getAdapter().getData().size();
                            view.getAdapter().addData(size, item.getData());
                            break;
                        // On refresh, null data becomes an empty list so the adapter is cleared.
                        // Event configs are then refreshed, subject to the 30-second throttle.
                        case 12:
                            if (item.getData() == null) {
                                item.setData(new ArrayList());
                            }
                            view.getAdapter().setNewData((item.getData()));
                            refreshEvents();
                            break;
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (view != null)
                    view.showStatus(type);
            }
        });
    }

    /**
     * Sends page 1 as the string "1", while loadSupplyPage sends an int. It reports no status on
     * completion, and null data clears the list.
     */
    public void loadFirstPage() {
        params2.clear();
        params2.put("page", "1");
        if (view != null)
            params2.putAll(view.getParams());
        model.loadSupplies(buildJsonBody(params2)).subscribe(new BaseObserver<BaseData<ArrayList<Supply>>>(getDisposables()) {
            @Override
            public void onSuccess(BaseData<ArrayList<Supply>> item) {
                super.onSuccess(item);
                if (item.getData() != null) {
                    if (view != null)
                        view.getAdapter().setNewData((item.getData()));
                } else
                    view.getAdapter().setNewData(new ArrayList<Supply>());
            }
        });
    }

    /**
     * Only the route id is sent, without the view's filters. The 12/11 handling matches
     * loadSupplyPage, but refreshEvents is not called.
     */
    public void loadSupplyByRoute(int routeId, int type) {
        params2.clear();
        params2.put("route_id", routeId);
        model.loadRouteMatches(buildJsonBody(params2)).subscribe(new BaseObserver<BaseData<ArrayList<Supply>>>(getDisposables()) {
            @Override
            public void onComplete() {
                super.onComplete();
                if (view != null)
                    view.showStatus(type);
            }

            @Override
            public void onSuccess(BaseData<ArrayList<Supply>> item) {
                super.onSuccess(item);
                if (view != null) {
                    view.showSupplies(item.getData(), type);
                    if (type == 12) {
                        if (item.getData() == null) {
                            item.setData(new ArrayList());
                        }
                        view.getAdapter().setNewData((item.getData()));
                    }
                    if (type == 11) {
                        view.getAdapter().addData(view.getAdapter().getData().size(), (item.getData()));
                    }
                }
            }
        });
    }


    /**
     * 根据车辆id获取供应货源列表
     */
    public void loadSupplyByCar(int mCarId, int type) {
        // Only the car id is sent. The replace and append handling is the same as for the route
        // lookup.
        params2.clear();
        params2.put("car_id", mCarId);
        model.loadCarMatches(buildJsonBody(params2)).subscribe(new BaseObserver<BaseData<ArrayList<Supply>>>(getDisposables()) {
            @Override
            public void onComplete() {
                super.onComplete();
                if (view != null)
                    view.showStatus(type);
            }

            @Override
            public void onSuccess(BaseData<ArrayList<Supply>> item) {
                super.onSuccess(item);
                if (view != null) {
                    view.showSupplies(item.getData(), type);
                    if (type == 12) {
                        if (item.getData() == null) {
                            item.setData(new ArrayList());
                        }
                        view.getAdapter().setNewData((item.getData()));
                    }
                    if (type == 11) {
                        view.getAdapter().addData(view.getAdapter().getData().size(), (item.getData()));
                    }
                }
            }
        });
    }

    /**
     * 提交投诉
     */
    public void submitComplaint(String id, String type, String remark, String img) {
        // Type "100" takes a two-step path: fetch a call id for the goods id, then attach the
        // remark to that call. The img argument is not used on this path. Every other type goes to
        // submitFeedback.
        if (type.equals("100")) {
            Logger.d((Object) ("备注货源id：" + id));
            params2.clear();
            params2.put("goods_id", id);
            model.requestCallId(buildJsonBody(params2)).subscribe(new BaseObserver<BaseData<CallIdBean>>(getDisposables()) {
                @Override
                public void onSubscribe(Disposable disposable) {
                    super.onSubscribe(disposable);
                    if (activity != null) {
                        activity.getLoadToast().setText("投诉中...");
                        activity.getLoadToast().show();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    if (activity != null)
                        activity.getLoadToast().error();
                }

                @Override
                public void onSuccess(BaseData<CallIdBean> item) {
                    super.onSuccess(item);
                    Logger.d((Object) ("通话记录id：" + item.getData().getCall_id()));
                    // A local map is used for the second request, so params2 is left as it was
                    // after the first step.
                    Map<String, Object> params = new HashMap();
                    params.clear();
                    params.put("id", item.getData().getCall_id());
                    params.put("remark", remark);
                    // This request goes straight through ApiClient instead of the repository, and
                    // schedulers are applied here with SchedulerTransformer.
                    ApiClient.getInstance().getApiService().getCallRemark(buildJsonBody(params)).compose(SchedulerTransformer.<BaseData>applySchedulers()).subscribe(new BaseObserver<BaseData>(getDisposables()) {
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            if (activity != null) {
                                activity.getLoadToast().error();
                            }
                        }

                        @Override
                        public void onSuccess(BaseData data) {
                            super.onSuccess(data);
                            // The result is shown only while the activity is still attached. The
                            // view is then used without its own null check.
                            if (activity != null) {
                                view.showComplaintResult(data);
                                activity.getLoadToast().success();
                                activity.showToast(data.getMsg());
                            }
                        }
                    });
                }
            });
        } else {
            submitFeedback(id, type, remark, img);
        }
    }

    /**
     * 提交反馈
     */
    private void submitFeedback(String id, String type, String remark, String img) {
        params2.clear();
        params2.put("id", id);
        params2.put("type", type);
        // Content and image are sent only when they are non-empty. The id and type are always
        // sent.
        if (!EmptyUtils.isEmpty(remark))
            params2.put("content", remark);
        if (!EmptyUtils.isEmpty(img))
            params2.put("img", img);
        model.submitComplaint(buildJsonBody(params2)).subscribe(new BaseObserver<BaseData<ArrayList>>(getDisposables()) {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                if (activity != null) {
                    activity.getLoadToast().setText("投诉中...");
                    activity.getLoadToast().show();
                }
            }

            @Override
            public void onSuccess(BaseData<ArrayList> item) {
                super.onSuccess(item);
                if (view != null)
                    view.showComplaintResult(item);
                if (activity != null)
                    activity.getLoadToast().success();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (activity != null)
                    activity.getLoadToast().error();
            }
        });
    }

    public void refreshEvents() {
        long currentTime = System.currentTimeMillis();
        // Throttle. With the last refresh at 0 ms, a call at 20,000 ms is dropped and a call at
        // 30,001 ms fetches again. The request body is empty.
        if (currentTime - lastRefreshTime > (30 * 1000)) {
            lastRefreshTime = currentTime;
            params2.clear();
            model.loadEventConfigs(buildJsonBody(params2)).subscribe(new BaseObserver<BaseData<ArrayList<EventConfig>>>(getDisposables()) {
                @Override
                public void onSuccess(BaseData<ArrayList<EventConfig>> item) {
                    super.onSuccess(item);
                    if (view != null)
                        view.showEventConfigs(item.getData());
                }
            });
        }
    }

    /**
     * 同步本地保存的通话记录，成功后删除本地记录
     */
    public void syncCallRecords() {
        try {
            // Every Call row is read and posted one by one. A row is deleted only after the server
            // answers with code 1, so failed rows stay for the next sync.
            List<Call> calls = DataSupport.findAll(Call.class);
            if (calls != null) {
                addDisposable(Observable.fromIterable(calls).subscribe(new Consumer<Call>() {
                    @Override
                    public void accept(Call call) throws Exception {
                        syncCall(call);
                    }

                    public void syncCall(final Call call) throws Exception {
                        // params2 is shared across iterations, and each body is built before the
                        // next row clears the map. Rows without a data id are skipped and stay
                        // stored.
                        params2.clear();
                        if (call.getData_id() != null) {
                            params2.put("id", call.getData_id());
                            // sort 0 goes through saveRecord and any other value through
                            // saveRedialRecord; only the second subscription is tracked for
                            // disposal.
                            if (call.getSort() == 0) {
                                model.saveRecord(buildJsonBody(params2)).subscribe(data -> {
                                    if (data.getCode() == 1) {
                                        DataSupport.delete(Call.class, call.getId());
                                    }
                                }, Throwable::printStackTrace);
                            } else {
                                addDisposable(model.saveRedialRecord(buildJsonBody(params2)).subscribe(data -> {
                                    if (data.getCode() == 1) {
                                        DataSupport.delete(Call.class, call.getId());
                                    }
                                }, Throwable::printStackTrace));
                            }
                        }
                    }
                }));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void detachView() {
        // Dropping the activity reference keeps later callbacks from touching a detached screen's
        // toasts.
        super.detachView();
        if (activity != null) activity = null;
    }
}
