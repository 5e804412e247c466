/*
 * Drives an order screen where a carrier accepts or rejects an order. loadDetail fetches the order
 * and shows it, and starts a countdown when the first item has a non-zero end time. handleOrder
 * sends the decision, using fields read from the view's request parameters. loadCars fetches the
 * cars offered for acceptance. The countdown reads the current time from the Date header of
 * AppConfig.TIME_URL, works out the seconds left, then ticks once a second on the main thread and
 * closes the activity when it reaches zero. All requests share the params map, which is cleared
 * before each use.
 */
package io.dcloud.H5A74CF18.presenter;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.bean.Detail;
import io.dcloud.H5A74CF18.contract.DetailContract;
import io.dcloud.H5A74CF18.network.AppConfig;
import io.dcloud.H5A74CF18.remote.impl.DetailRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.todo.WaitingForOrdersActivity;
import io.dcloud.H5A74CF18.utils.DateUtils;
import io.dcloud.H5A74CF18.utils.EmptyUtils;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WaitingForOrdersPresenter extends DetailContract.DetailPresenter {
    /**
     * These keys name fields both in params and in the map returned by view.getRequestParams().
     */
    private String idKey = "id";
    private String typeKey = "type";
    private String carIdKey = "car_id";
    private final String carriageKey = "carriage";
    private final String carriageMobileKey = "carriage_mobile";
    private WaitingForOrdersActivity activity;

    public WaitingForOrdersPresenter(DetailContract.DetailView view, WaitingForOrdersActivity activity) {
        this.view = view;
        model = new DetailRepository();
        this.activity = activity;
        params = new HashMap<>();
    }

    public void loadDetail(final String id) {
        params.clear();
        params.put(idKey, id);
        // The order type comes from the view and is sent alongside the id.
        params.put(typeKey, view.getType());
        model.loadDetail(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<List<Detail>>>(getDisposables()) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                if (view != null) view.showLoading("请稍候...");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (view != null) view.hideLoading();
            }

            @Override
            public void onSuccess(BaseData<List<Detail>> detailBaseData) {
                super.onSuccess(detailBaseData);
                //开始倒计时
                if (detailBaseData.getData().get(0).getEnd_time() != 0)
                    startCountdown(detailBaseData.getData().get(0).getEnd_time());
                //显示详情
                if (view != null) view.showDetails(detailBaseData.getData());
            }
        });
    }

    /**
     * The view's request parameters must hold id, and must hold car_id when action is 1, because
     * both are read with toString. Only acceptance sends car_id.
     */
    public void handleOrder(final int action) {
        params.clear();
        //请求参数：id（数据id），type(0拒绝1接单)，car_id(车辆id-接单字段)
        params.put(idKey, view.getRequestParams().get(idKey).toString());
        params.put(typeKey, action);
        if (action == 1)
            params.put(carIdKey, view.getRequestParams().get(carIdKey).toString());
        // Carriage name and phone are optional: each is copied only when non-empty. Any exception
        // while reading them is printed, and the request is still sent.
        try {
            if(!EmptyUtils.isEmpty(view.getRequestParams().get(carriageKey)))
                params.put(carriageKey,view.getRequestParams().get(carriageKey));
            if(!EmptyUtils.isEmpty(view.getRequestParams().get(carriageMobileKey)))
                params.put(carriageMobileKey,view.getRequestParams().get(carriageMobileKey));
        }catch (Exception e){
            e.printStackTrace();
        }
        model.handleOrder(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<ArrayList>>(getDisposables()) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                //显示时请等待
                if (view != null)
                    view.showLoading(action == 1 ? "正在接单..." : "正在拒绝订单...");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (view != null) view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (activity != null)
                    activity.showTip(false,action == 0 ? "拒绝失败,请重试!" : "接单失败,请重试!");
            }

            @Override
            public void onSuccess(BaseData<ArrayList> arrayListBaseData) {
                super.onSuccess(arrayListBaseData);
                // The view receives the same action value that was sent, either 1 or 0.
                if (view != null) view.showStatus(action);
            }

            @Override
            public void onNext(BaseData<ArrayList> arrayListBaseData) {
                super.onNext(arrayListBaseData);
                // A code of -11 is forwarded as showStatus(-11) from onNext, separately from the
                // onSuccess path.
                if (arrayListBaseData.getCode() == -11 && view != null) view.showStatus(-11);
            }
        });
    }

    public void loadCars() {
        params.clear();
        model.loadCars(buildJsonBody(params)).subscribe(new BaseObserver<BaseData<List<Car>>>(getDisposables()) {
            @Override
            public void onSuccess(BaseData<List<Car>> listBaseData) {
                super.onSuccess(listBaseData);
                List<Car> cars = listBaseData.getData();
                // Unlike the other callbacks here, this one uses view without a null check.
                view.showCars(cars);
            }
        });
    }

    private void startCountdown(final long endTime) {
        //endTime是时间戳秒，转换为毫秒
        Logger.d("时间>>>" + new Date(endTime));
        Observable<Date> observable = Observable.create(new ObservableOnSubscribe<Date>() {
            @Override
            public void subscribe(ObservableEmitter<Date> emitter) throws Exception {
                try {
                    // The current time comes from the HTTP Date header of this URL rather than the
                    // device clock. getDate returns milliseconds since the epoch.
                    URL url = new URL(AppConfig.TIME_URL);
                    URLConnection urlCon = url.openConnection();
                    urlCon.connect();
                    long date = urlCon.getDate();
                    // Formatting the time and parsing it back through DateUtils.parseDate drops
                    // the milliseconds before the Date is emitted.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date);
                    emitter.onNext(DateUtils.parseDate(sdf.format(calendar.getTime())));
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // compose applies the shared SchedulerTransformer threading before the remaining seconds
        // are worked out.
        Observable<Integer> secondsObservable = observable.compose(SchedulerTransformer.applySchedulers())
                .map(new Function<Date, Integer>() {
                    // Example: with an end time of 1,000,100 s and a server time of 1,000,000,000
                    // ms (1,000,000 s), 100 seconds are left. An end time that has passed gives
                    // zero or less.
                    @Override
                    public Integer apply(Date date) throws Exception {
                        //订单结束时间秒
                        long endSeconds = endTime;
                        //当前时间秒
                        long startSeconds = date.getTime() / 1000;

                        //两个时间相差的秒
                        return (int) (endSeconds - startSeconds);
                    }
                });
        // Both this subscription and the interval below are registered through addDisposable with
        // the presenter's other work.
        addDisposable(secondsObservable.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer seconds) throws Exception {
                // Zero or negative time starts no countdown. Otherwise interval emits 0, 1, 2 and
                // so on, starting at once; take(seconds + 1) stops after that many ticks, and
                // mapping l to seconds − l counts down. For example, 3 gives 3, 2, 1, 0.
                if (seconds > 0) {
                    //倒计时
                    addDisposable(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .take(seconds + 1)
                            .map(l -> (seconds - l)).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    //UI显示剩余时间
                                    if (view.getCountdownView() != null) {
                                        // 0 is the last value, so the activity closes on the final
                                        // tick instead of showing it. While getCountdownView()
                                        // returns null, ticks are ignored, including the last one.
                                        if (aLong == 0)
                                            activity.finish();
                                        else
                                            view.getCountdownView().setText(DateUtils.formatDuration(String.valueOf(aLong)));
                                    }
                                }
                            })
                    );
                }
            }
        }));
    }
}
