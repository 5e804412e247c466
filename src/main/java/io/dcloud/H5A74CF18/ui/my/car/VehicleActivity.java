/*
 * Lists the driver's cars through CarPresenter and keeps an empty view in step with the list. Cars
 * load on start, and again when AddCarActivity returns RESULT_ADDED or the certification screen
 * returns. A delete goes through a confirm dialog, and the presenter's callback removes the row.
 * The presenter also reports through showEmpty, showProgress and showError.
 */
package io.dcloud.H5A74CF18.ui.my.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.CarListAdapter;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.contract.CarInfoContract;
import io.dcloud.H5A74CF18.presenter.CarPresenter;
import io.dcloud.H5A74CF18.ui.my.authentication3_0.VehicleCertificationActivity;
import io.dcloud.H5A74CF18.view.TitleColumn;

/**
 * 我的车辆：the driver's cars with their review state. 添加 adds a car, a tap opens the car's
 * certification, a long press deletes the car.
 */
public class VehicleActivity extends BaseActivity<CarPresenter> implements CarInfoContract.CarInfoView {
    /** 车辆认证返回时重新加载 */
    private static final int CERTIFICATION = 42;
    private CarListAdapter adapter;
    /**
     * Shown when the list has no rows; each path that changes the rows also updates its
     * visibility.
     */
    private View empty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle;
    }

    @Override
    protected CarPresenter createPresenter() {
        return new CarPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TitleColumn title = findViewById(R.id.mTitle);
        title.setTitle("我的车辆");
        title.setBackIcon(R.drawable.ic_back_white);
        title.setRight("添加");
        title.getBackView().setOnClickListener(v -> finish());
        // RESULT_ADDED is also used as the request code; onActivityResult tests the result code
        // instead.
        title.getRightView().setOnClickListener(v ->
                startActivityForResult(new Intent(this, AddCarActivity.class), AddCarActivity.RESULT_ADDED));
        empty = findViewById(R.id.empty);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CarListAdapter(R.layout.list_basic_item);
        rv.setAdapter(adapter);
        // The certification screen receives the car's plate, and any return from it reloads the
        // list.
        adapter.setOnItemClickListener((a, view, position) -> startActivityForResult(new Intent(this, VehicleCertificationActivity.class)
                .putExtra("license", adapter.getData().get(position).getLincense_c()), CERTIFICATION));
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The position is read when the press happens, so a recycled row view still maps
                // to the car it currently shows.
                view.setOnLongClickListener(v -> {
                    int position = rv.getChildAdapterPosition(v);
                    // NO_POSITION occurs while a row is being removed or is not yet bound; the
                    // press is then ignored but still consumed.
                    if (position != RecyclerView.NO_POSITION) {
                        confirmDelete(adapter.getData().get(position), position);
                    }
                    return true;
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        loadCars();
    }

    private void loadCars() {
        presenter.loadCars(0, cars -> {
            // The callback replaces all rows and shows the empty view when the list is empty.
            adapter.setNewData(cars);
            empty.setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void confirmDelete(Car car, int position) {
        new AlertDialog.Builder(this)
                .setMessage("删除车辆 " + car.getLincense_c() + "？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (d, which) -> presenter.deleteCar(car.getId(), position, removed -> {
                    adapter.remove(removed);
                    empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                }))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: AddCarActivity finishing with 41 reloads the list; backing out of it, which
        // gives RESULT_CANCELED, does not.
        if (resultCode == AddCarActivity.RESULT_ADDED || requestCode == CERTIFICATION) {
            loadCars();
        }
    }

    @Override
    public void showEmpty() {
        // Clears the rows before the empty view is shown.
        adapter.setNewData(null);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void showError(String err) {
        showToast(err);
    }
}
