/*
 * Lists the user's cars from the getCarList API in a RecyclerView and returns the tapped car to
 * the caller as the "car" extra with result code 13. The list loads in initData, again when the
 * title or the error view is tapped, and after AddCarActivity returns result code 41. The loading
 * dialog opens when the request is subscribed and closes on completion.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.CarListAdapter;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.my.car.AddCarActivity;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *
 * 车辆列表
 *
 */
public class CarListActivity extends BaseActivity<BasePresenter> {

      @BindView(R.id.recycler_view)
      RecyclerView rView;
      private CarListAdapter carAdapter;
      @BindView(R.id.back_iv)
      ImageView backIv;
      @BindView(R.id.right)
      ImageView right;
      @BindView(R.id.my_title)
      TextView myTitle;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        // A plain BasePresenter is enough here, since it is used only to hold disposables and
        // build JSON request bodies.
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        myTitle.setText("车辆选择");
        carAdapter = new CarListAdapter(R.layout.list_basic_item);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.setHasFixedSize(true);
        rView.setAdapter(carAdapter);
        loadCarList();
        bindListeners();
    }

    private void bindListeners() {
        backIv.setOnClickListener(view->{
            finish();
        });
        myTitle.setOnClickListener(view->{
            loadCarList();
        });
       // Opens AddCarActivity with request code 41, and the list reloads only if that screen
       // returns result code 41.
       presenter.addDisposable(RxView.clicks(right).throttleFirst(2L, TimeUnit.SECONDS).subscribe(o -> {
            startActivityForResult(new Intent(this, AddCarActivity.class), 41);
        }));
        //适配器点击事件
        carAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The Car is put in as a Serializable extra, which AddRouteActivity reads back with
            // getSerializableExtra, and result code 13 is the value that caller checks.
            Car item = (Car) adapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("car", item);
            setResult(13, intent);
            finish();
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d((Object)"刷新shj a ");
        if(resultCode==41){
           loadCarList();
        }
    }

    private void loadCarList(){
        try {
            // Sends an empty JSON body, and the observer is tied to the presenter's disposables.
            ApiClient.getInstance().createService().getCarList(presenter.buildJsonBody(new HashMap<>()))
            .compose(SchedulerTransformer.applySchedulers()).subscribe(new BaseObserver<BaseData<List<Car>>>(presenter.getDisposables()) {

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            showLoadingDialog("加载中...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the empty view becomes a retry target whose tap runs
                            // loadCarList again.
                            View emptyView = new EmptyViewBuilder(CarListActivity.this).setIcon(R.drawable.ic_load_shi_bai).setMessage("加载我的车辆失败，点击重试！").build();
                            emptyView.setOnClickListener(view->{
                                loadCarList();
                            });
                            carAdapter.setEmptyView(emptyView);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dismissLoadingDialog();
                        }

                       @Override
                        public void onSuccess(BaseData<List<Car>> response) {
                            super.onSuccess(response);
                            carAdapter.setNewData(response.getData());
                            // The "no cars" empty view is set after the data, so it only shows
                            // when the returned list is empty.
                            carAdapter.setEmptyView(new EmptyViewBuilder(CarListActivity.this).setIcon(R.mipmap.null_data).setMessage("您还未添加车辆，快去添加吧!").build());
                        }
                    });

        } catch (Exception e) {
            // An exception while building the request is printed and dropped, and in that case no
            // empty view or retry is shown.
            e.printStackTrace();
        }
    }
}
