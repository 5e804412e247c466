/*
 * Collects a new route's car, start, destination and load time into one params map, which
 * AddRoutePresenter reads through getRouteParams before it calls back onRoutePublished. The car id
 * comes from showCars when exactly one car loads, or from CarListActivity through
 * onActivityResult. The start comes from a Baidu location fix, turned into '*'-joined region ids
 * by a local SQLite lookup, or from the address dialog. Destination and load time come from
 * dialogs. Location runs between onStart and onStop and also stops once a start is set. Commit
 * checks the four required keys before publishing.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.bean.sql.DBHelper;
import io.dcloud.H5A74CF18.contract.AddRouteContract;
import io.dcloud.H5A74CF18.dialog.AddressForHttp;
import io.dcloud.H5A74CF18.dialog.ChooseTimeDialog;
import io.dcloud.H5A74CF18.location.LocationClient;
import io.dcloud.H5A74CF18.presenter.AddRoutePresenter;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.utils.ContextUtils;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.view.SwitchView;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen that collects a car, start, destination and load time into params and publishes them as
 * a new route; the presenter reads params through getRouteParams.
 */
public class AddRouteActivity extends BaseActivity implements AddRouteContract.AddRouteView {
    //使用百度定位
    private LocationClient locationClient;
    //地址选择对话框
    private AddressForHttp addressDialog;
    //时间选择对话框
    private ChooseTimeDialog timeDialog;
    //存放上传的参数
    private Map<String, Object> params;
    //车源参数
    private final String carIdKey = "car_id";
    //出发地
    private final String startKey = "start";
    //目的地
    private final String arriveKey = "arrive";
    //装货时间
    private final String loadDateTimeKey = "load_date_time";
    //是否返程
    private final String isBackKey = "is_back";
    //拼车/货
    private final String carpoolKey = "carpool";
    private final int routeMode = 2;

    // 界面标题
    private final String pageTitle = "添加车源";
    // 出发地提示文本
    private final String startPlaceHint = "出发地";
    // 目的地提示文本
    private final String destinationHint = "目的地";
    //选择车辆栏
    private TextView selectCarText;
    //标题栏
    private TitleColumn titleColumn;
    //出发地
    private TextView startText;
    //目的地
    private TextView arriveText;
    //装货时间
    private TextView loadTimeText;
    //是否返程
    private SwitchView isBackSwitch;
    //拼车/货提示文本
    private TextView edWarpText;
    //拼车/货
    private EditText carpoolEdit;
    private ImageView biImage;
    //提交按钮
    private Button commitButton;
    //提示文字
    private TextView selectCarStrText, startStrText, arriveStrText;
    private TextView loadTimeStrText;
    private ContextUtils contextUtils;
    private final String selectCarHint = "请选择承运车辆";
    private final String selectStartHint = "请选择出发地";
    private final String selectDestinationHint = "请选择目的地!";
    private final String selectLoadTimeHint = "请选择装货时间!";

    private final boolean[] addressFlags = new boolean[]{false, true, true};
    /**
     * 数据库
     */
    private SQLiteDatabase database;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_route;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createAddRoutePresenter();
    }

    /**
     * Returns the concrete AddRoutePresenter because the activity casts presenter to that type in
     * many places, so an override must still return an AddRoutePresenter or a subclass.
     */
    protected AddRoutePresenter createAddRoutePresenter() {
        return new AddRoutePresenter(this, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the grant result on, so a pending initLocationWithPermissionCheck call from
        // onStart can go ahead.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        //交给权限分发类处理
        AddRouteActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    //开启定位
    public void initLocation(){
        // A new client is built on each call, so each permitted onStart replaces the earlier
        // instance; every stop path acts on whichever instance is current.
        locationClient = new LocationClient(this);
        //注册监听
        locationClient.registerListener(locationListener);
        //设置定位参数
        locationClient.setLocationOption(locationClient.getDefaultOption());
        //开启位置请求
        locationClient.start();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Location only starts once the permission dispatcher grants access; onStop undoes it, so
        // it restarts on each onStart until a start is stored, located or picked by the user.
        if (EmptyUtils.isEmpty2(params.get(startKey)))
            AddRouteActivityPermissionsDispatcher.initLocationWithPermissionCheck(this);
    }

    @Override
    public void onStop() {
        // The null check is needed because locationClient stays null until permission has been
        // granted and initLocation has run.
        if(locationClient!=null&&locationListener!=null){
            locationClient.unregisterListener(locationListener);
            locationClient.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialogs and closes the one connection that getDatabase keeps for the
        // life of the activity.
        super.onDestroy();
        if  (addressDialog !=null){
            addressDialog.dismiss();
        }
        if (timeDialog !=null){
            timeDialog.dismiss();
        }
        if (database!=null){
            database.close();
        }
    }

    @Override
    public Map<String, Object> getRouteParams() {

        // The presenter reads the upload parameters from here, so every field collected on this
        // screen must be stored in params.
        return params;
    }

    @Override
    public void onRoutePublished() {
        // Posts event code 12 to EventBus subscribers before closing the screen.
        EventBus.getDefault().post(new MessageEvent(12));
        finish();
    }

    @Override
    public void showCars(List<Car> cars) {
        // Only auto-selects when the user has exactly one car, and with zero or several cars the
        // choice is left to CarListActivity. The id is always stored, but the plate is only shown
        // if the label is still empty.
        if (cars.size()==1){
            Car c = cars.get(0);
            params.put(carIdKey,c.getId());
            if (EmptyUtils.isEmpty2(selectCarStrText.getText().toString())){
                selectCarStrText.setText(c.getLincense_c());
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // params must exist before onStart reads it and before any click handler or location
        // callback writes to it.
        params = new HashMap<>();
       // Destination starts as the code "all*all*all", in the same '*'-joined form saveLocation
       // builds for the start, so the destination check on commit passes even if the user never
       // picks one.
       params.put(arriveKey,"all*all*all");
        selectCarText = findViewById(R.id.tv_select_car);
        titleColumn = findViewById(R.id.protocol_title);
        startText = findViewById(R.id.tv_start);
        arriveText = findViewById(R.id.tv_arrive);
        loadTimeText = findViewById(R.id.tv_load_time);
        isBackSwitch = findViewById(R.id.sv_is_back);
        edWarpText = findViewById(R.id.tv_ed_warp);
        carpoolEdit = findViewById(R.id.ed_ping);
        biImage = findViewById(R.id.iv_bi);

        selectCarStrText = findViewById(R.id.tv_select_car_str);
        startStrText = findViewById(R.id.tv_start_str);
        arriveStrText = findViewById(R.id.tv_arrive_str);
        commitButton = findViewById(R.id.btn_commit);
        loadTimeStrText = findViewById(R.id.tv_load_time_str);
        titleColumn.setTitle(pageTitle);

        titleColumn.setBackIcon(R.drawable.ic_back_white);


        // The listeners are bound after presenter exists because each Rx subscription is
        // registered with it as a disposable.
        bindClicks();

        // Any exception while loading cars is printed and dropped, which leaves the car unset
        // until the user picks one.
        try {
            ((AddRoutePresenter)presenter).loadCars();
        } catch (Exception e) {
            e.printStackTrace();
        }
        contextUtils = ContextUtils.getInstance(this);
    }

    /**
     * Each Rx click stream uses throttleFirst(2s), so only the first tap in a two-second window
     * acts, and a double tap cannot open a dialog or screen twice.
     */
    private void bindClicks() {
        titleColumn.getBackView().setOnClickListener(v->finish());

        //选择车辆
       ((AddRoutePresenter) presenter).addDisposable(RxView.clicks(selectCarText).throttleFirst(2L, TimeUnit.SECONDS).subscribe(o -> {
            // Request code 13 is sent, but onActivityResult matches result code 13, which
            // CarListActivity passes to setResult when a car is tapped.
            startActivityForResult(new Intent(this, CarListActivity.class), 13);

        }));
        //出发地
       ((AddRoutePresenter) presenter).addDisposable(RxView.clicks(startText).throttleFirst(2L, TimeUnit.SECONDS).subscribe(_void -> {
           //关闭定位
            if(locationClient!=null&&locationListener!=null){
                // Location is stopped before the dialog opens, so no further fixes arrive to reach
                // saveLocation and replace the start the user is choosing.
                locationClient.unregisterListener(locationListener);
                locationClient.stop();
            }
           chooseAddress(startPlaceHint, 0);
        }));
        //目的地
       ((AddRoutePresenter) presenter).addDisposable(RxView.clicks(arriveText).throttleFirst(2L, TimeUnit.SECONDS).subscribe(_void -> {
            chooseAddress(destinationHint, 1);

        }));
        //选择装车时间
       ((AddRoutePresenter) presenter).addDisposable(RxView.clicks(loadTimeText).throttleFirst(2L, TimeUnit.SECONDS).subscribe(o -> {
            // A fresh dialog is made on each tap. Index 0 of the date and time arrays is stored
            // and index 1 is shown: for d = {x0, x1} and t = {y0, y1}, params gets "x0*y0" and the
            // label reads "x1 y1".
            timeDialog = ChooseTimeDialog.newInstance(false);
            timeDialog.setOnTimeSelectedListener((d, t) -> {
                String storedTime = String.format("%1$s*%2$s", d[0], t[0]);
                String shownTime = String.format("%1$s %2$s", d[1], t[1]);
                params.put(loadDateTimeKey, storedTime);
                loadTimeStrText.setText(shownTime);
            });
            timeDialog.show(getSupportFragmentManager(), "选择时间");

        }));
        //是否返程
        isBackSwitch.setOnClickListener(v -> {
            //根据开关状态记录是否返程
            params.put(isBackKey, isBackSwitch.isOpened() ? 1 : 0);
        });


        //提交
        try {
          ((AddRoutePresenter) presenter).addDisposable(RxView.clicks(commitButton).throttleFirst(2L, TimeUnit.SECONDS).subscribe(o -> {
                // The checks run in the order car, start, destination, load time and stop at the
                // first missing value, so only one toast shows per tap.
                if (EmptyUtils.isEmpty2(params.get(carIdKey))) {
                    showToast(selectCarHint);
                } else if (EmptyUtils.isEmpty2(params.get(startKey))) {
                    showToast(selectStartHint);
                } else if (EmptyUtils.isEmpty2(params.get(arriveKey))) {
                    showToast(selectDestinationHint);
                } else if (EmptyUtils.isEmpty2(params.get(loadDateTimeKey))) {
                    showToast(selectLoadTimeHint);
                } else {
                    // Carpool text is optional and is only added when the box is non-empty.
                    // is_back is only in params if the switch was tapped.
                    if (!EmptyUtils.isEmpty2(carpoolEdit.getText().toString()))
                        params.put(carpoolKey, carpoolEdit.getText().toString());
                    ((AddRoutePresenter) presenter).publishRoute();
                }

            }));
      } catch (Exception e) {
            e.printStackTrace();
      }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matching on resultCode 13 rather than requestCode means a back press, which returns
        // RESULT_CANCELED, never reads data.
        if (resultCode == 13) {
            Car car = (Car) data.getSerializableExtra("car");
            if (car != null) {
                params.put(carIdKey, car.getId());
                selectCarStrText.setText(car.getLincense_c());
            }
        }

    }

    //使用百度地图定位的方法
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix or loc type 167 is ignored, which leaves the start empty and lets
            // location keep running until a usable fix arrives.
            if (bdLocation==null || bdLocation.getLocType() == 167){
            }else{
                System.out.println("经度:" + bdLocation.getLongitude());
                System.out.println("纬度:" + bdLocation.getLatitude());
                System.out.println("位置信息:" + bdLocation.getAddrStr());
                System.out.println("省:" + bdLocation.getProvince());
                System.out.println("市:" + bdLocation.getCity());
                System.out.println("区:" + bdLocation.getDistrict());
                System.out.println("type:" + bdLocation.getLocType());
                //根据省-市-区保存出发地
                if (bdLocation.getProvince() != null && bdLocation.getCity() != null &&  bdLocation.getDistrict() != null) {
                    saveLocation(bdLocation.getProvince(), String.valueOf(bdLocation.getCity()),  String.valueOf(bdLocation.getDistrict()));
                }

            }
        }
    };

    public void chooseAddress(String title, int flag) {
        // Flag 0 (start) passes {false, true, true} to the dialog and any other flag passes {true,
        // true, true}. Only flags 0 and 1 store a selection; for any other flag the dialog just
        // closes.
        if (flag == 0) {
            addressDialog = AddressForHttp.newInstance(title, new boolean[]{ false, true, true});
        } else {
            addressDialog = AddressForHttp.newInstance(title, new boolean[]{ true, true, true });
        }
        addressDialog.setOnAddressSelectedListener((address, code) -> {
            switch (flag) {
                //出发地
                case 0:
                    startStrText.setText(address);
                    params.put(startKey, code);
                    break;
                case 1:
                    //目的地
                    arriveStrText.setText(address);
                    params.put(arriveKey, code);
                    break;
            }
            // The lambda reads the shared addressDialog field when it runs, so it dismisses
            // whichever address dialog was opened last.
            addressDialog.dismiss();
        });
        addressDialog.show(getSupportFragmentManager(), title);
    }

    /**
     * Wraps the concatenated address in Observable.just and applies SchedulerTransformer before
     * looking up region ids, storing the joined start code and stopping location.
     */
    public void saveLocation( final String province, final String city, final  String district){
        //异步查询数据库，保存地址
        String address = province + city + district;
        ((AddRoutePresenter) presenter).addDisposable( Observable.just(address)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(address1 -> {
                        List<String> idList = new ArrayList<>();
                        idList.clear();
                        idList.add(province);
                        idList.add(city);
                        idList.add(district);
                        // An empty list comes back unless all three names resolved, and in that
                        // case an empty start string is stored.
                        List<String> ids = lookupRegionIds(idList);
                        //开始填值，拼接值
                        StringBuilder sb = new StringBuilder();
                        // Joins the ids with '*': ids [a, b, c] give "a*b*c".
                        for (int i = 0; i < ids.size(); i++) {
                            if (i == 0) {
                                sb.append(ids.get(i));
                            } else {
                                sb.append("*" + ids.get(i));
                            }
                        }
                        params.put(startKey, sb.toString());

                        //关闭定位
                        if(locationClient!=null&&locationListener!=null){
                            // Stopping here means only the first resolved fix sets the start, and
                            // the label shows the plain province+city+district text, not the ids.
                            locationClient.unregisterListener(locationListener);
                            locationClient.stop();
                            startStrText.setText(address1);
                        }

                }));
    }
    /**
     * Walks the names from the top level down, querying the children of the previous level's
     * region_id and starting from parent 100000; names match by substring with LIKE. For [P, C, D]
     * it returns [idP, idC, idD] only if every level was found. A name with no row makes getString
     * throw, which the catch turns into an early end, so the counts differ and an empty list is
     * returned.
     */
    private List<String> lookupRegionIds(List<String> addressName) {
        int idCount = 0;
        int nameCount = 0;
        database = getDatabase();
        List<String> list = new ArrayList<>();
        String pid = "100000";
        try {
            for (String name : addressName) {
                String sql = "select region_id from zyb_region where parent_id= " + pid + " and region_name" + " like ?";

                Cursor cursor = database.rawQuery(sql, new String[]{"%" + name + "%"});
                cursor.moveToFirst();

                String regionId = cursor.getString(cursor.getColumnIndex("region_id"));
                // An empty region_id keeps the parent id for the next level but does not raise
                // idCount, so the whole result is still thrown away at the end.
                if (!TextUtils.isEmpty(regionId)) {
                    list.add(regionId);
                    idCount++;
                } else {
                    //未查到时沿用上一级的id
                    regionId = pid;
                }
                nameCount++;
                cursor.close();
                pid = regionId;
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.getStackTrace();
        }

        if (nameCount != idCount) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取数据库
     *
     * @return db
     */
    private SQLiteDatabase getDatabase() {
        if (database == null) {
            // Opens database "zyb" at version 2 only once and reuses that connection until
            // onDestroy closes it.
            database = new DBHelper(this, "zyb", null, 2).getWritableDatabase();
        }
        return database;
    }
}
