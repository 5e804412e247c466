/*
 * A form for adding a frequently driven route. The user picks a departure place, a destination,
 * and a vehicle type and length from dialogs, and each pick is stored in routeParams. On commit
 * the three selections are checked in order, then the map is posted as a JSON body through
 * getSettingAdd, and the screen closes on success. All click subscriptions are handed to the
 * presenter as disposables.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.dialog.AddressForHttp;
import io.dcloud.H5A74CF18.dialog.CarTypeDialog;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AddOftenGoTheRouteActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.start)
    TextView start;
    @BindView(R.id.arrive)
    TextView arrive;
    @BindView(R.id.startOnClick)
    LinearLayout startOnClick;
    @BindView(R.id.arriveOnClick)
    LinearLayout arriveOnClick;
    @BindView(R.id.cheType)
    TextView cheType;
    @BindView(R.id.cheTypeOnClick)
    LinearLayout cheTypeOnClick;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    @BindView(R.id.title)
    TitleColumn title;
    /**
     * Keyed by start, arrive, car_type and car_length. It is filled only by the dialog callbacks
     * and read as a whole at commit time.
     */
    private Map<String, Object> routeParams;

    //路线城市ID
    private final String startKey = "start";
    private final String arriveKey = "arrive";
    private String carTypeKey = "car_type";
    private String carLengthKey = "car_length";
    /**
     * Tells the shared address-picker callback which of the two fields, departure or destination,
     * a selection belongs to.
     */
    private final int startIndex = 0,arriveIndex = 1;
    //地址二级联动选项
    private final boolean[] checkedOptions = new boolean[]{false,true,true};


    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_often_go_the_route;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh map is created on every initData, so no earlier selections survive.
        routeParams = new HashMap<>();
        title.setTitle("添加常跑路线");
        title.setBackIcon(R.drawable.ic_back_white);
        bindClicks();
    }

    private void bindClicks() {
        title.getBackView().setOnClickListener(view -> finish());
        // throttleFirst handles the first tap and drops further taps within the next 2 seconds, so
        // a quick double tap opens only one dialog.
        presenter.addDisposable(RxView.clicks(startOnClick)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> showAddressPicker("选择出发地",checkedOptions,startIndex)));
        presenter.addDisposable(RxView.clicks(arriveOnClick)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> showAddressPicker("选择目的地",checkedOptions,arriveIndex)));
        presenter.addDisposable(RxView.clicks(cheTypeOnClick)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> {
            CarTypeDialog carTypeDialog = CarTypeDialog.newInstance(new boolean[]{true,true});
            carTypeDialog.setOnSelectedListener((v, selectText, selectedId, ids) -> {
                cheType.setText(selectText);
                // With both options enabled, the dialog returns two ids: ids[0] is stored as the
                // car type and ids[1] as the car length.
                routeParams.put(carTypeKey,ids[0]);
                routeParams.put(carLengthKey,ids[1]);
            });
            carTypeDialog.show(getSupportFragmentManager(),"cheTypeOnClick");
        }));
        // The try covers only setting up the subscription. Exceptions thrown later inside the
        // click handler are not caught here.
        try {
            presenter.addDisposable(RxView.clicks(btnCommit)
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .subscribe(o -> {
                // The fields are checked in order: departure, then destination, then car type and
                // length together. The first missing one shows its toast and stops the submit. The
                // request is sent only when the car type and the car length are both present.
                if(EmptyUtils.isEmpty2(routeParams.get(startKey))) {
                    showToast("请选择出发地!");
                }
                else if(EmptyUtils.isEmpty2(routeParams.get(arriveKey))) {
                    showToast("请选择目的地!");
                }
                else if(!(EmptyUtils.isEmpty2(routeParams.get(carTypeKey)) ||
                        EmptyUtils.isEmpty2(routeParams.get(carLengthKey).toString()))) {
                    ApiClient.getInstance()
                            .createService()
                            .getSettingAdd(presenter.buildJsonBody(routeParams))
                            .compose(SchedulerTransformer.applySchedulers())
                            .subscribe(new BaseObserver<BaseData<String>>(presenter.getDisposables()) {
                                @Override
                                public void onSuccess(BaseData<String> stringBaseData) {
                                    super.onSuccess(stringBaseData);
                                    showTip(true, "提交成功");
                                    finish();
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    super.onSubscribe(d);
                                    // The loading dialog opens when the request is subscribed and
                                    // is dismissed in onComplete.
                                    showLoadingDialog("正在提交...");
                                }

                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                    dismissLoadingDialog();
                                }
                            });
                }
                else {
                    showToast("请选择车型车长!");
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One picker serves both fields, and pickerType decides where the result goes. The dialog
     * title is also used as the fragment tag.
     */
    private void showAddressPicker(final String title, boolean[] checkedOptions, int pickerType) {
        AddressForHttp addressForHttp = AddressForHttp.newInstance(title,checkedOptions);
        addressForHttp.setOnSelectedListener((select, ids) -> {
            if(pickerType == startIndex) {
                // The ids array from the picker is stored as is and later sent as the value for
                // this key.
                routeParams.put(startKey,ids);
                start.setText(select);
            }
            else if(pickerType == arriveIndex) {
                routeParams.put(arriveKey,ids);
                arrive.setText(select);
            }
        });
        addressForHttp.show(getSupportFragmentManager(),title);
    }
}
