/*
 * Shows one order's details for a personal carrier and lets the user act on it. initData reads the
 * order id, title and two type codes from the launching Intent, picks which bottom bar to inflate
 * into a ViewStub, and asks the ShippingListPresenter to load the order. The showShippingItem
 * callback then fills the views and puts the order id, owner phone and car id into orderParams.
 * Click handlers, the vehicle and driver pick results and the cargo-detail button read or write
 * that same map. The EventBus registration made in initData is undone in onDestroy, and the
 * activity closes on event code 36 or after a status change.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.network.AppConfig;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.bean.Carriage;
import io.dcloud.H5A74CF18.bean.ShippingDetails;
import io.dcloud.H5A74CF18.bean.ShippingItem;
import io.dcloud.H5A74CF18.contract.ShippingContract;
import io.dcloud.H5A74CF18.dialog.MessageDialog;
import io.dcloud.H5A74CF18.presenter.ShippingListPresenter;
import io.dcloud.H5A74CF18.remote.impl.CallDetailRepository;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.ui.WebActivity;
import io.dcloud.H5A74CF18.ui.carsource.CarListActivity;
import io.dcloud.H5A74CF18.ui.supply.SupplyActivity;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.IntentUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.dcloud.H5A74CF18.utils.TextStyleUtils;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailForPersonalActivity extends BaseActivity implements ShippingContract.ShippingView {

    /**
     * The activity itself, used as the Context when Intents are built inside lambdas.
     */
    private Context context;

    @BindView(R.id.my_title)
    TitleColumn myTitle;
    @BindView(R.id.goods_type)
    TextView goodsType;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.ic_star)
    ImageView icStar;
    @BindView(R.id.start)
    TextView start;
    @BindView(R.id.ic_arrive)
    ImageView icArrive;
    @BindView(R.id.arrive)
    TextView arrive;
    @BindView(R.id.ic_time)
    ImageView icTime;
    @BindView(R.id.load_date_hour)
    TextView loadDateHour;
    @BindView(R.id.phone_image)
    ImageView phoneImage;
    @BindView(R.id.owner_name)
    TextView ownerName;
    @BindView(R.id.carriage)
    TextView carriage;
    @BindView(R.id.costType)
    TextView costType;
    @BindView(R.id.gou1)
    TextView gou1;
    @BindView(R.id.huoDan)
    TextView huoDan;
    @BindView(R.id.gou2)
    TextView gou2;
    @BindView(R.id.driver)
    TextView driver;
    @BindView(R.id.driver_title)
    TextView driverTitle;
    @BindView(R.id.vehicle_title)
    TextView vehicleTitle;
    @BindView(R.id.vehicle)
    TextView vehicle;
    @BindView(R.id.deposit_price_tv)
    TextView depositPriceTv;
    @BindView(R.id.order_state_desc)
    TextView orderStateDesc;
    /**
     * Read from the Intent extra "id". It is sent to the presenter for loading and status changes,
     * and passed to EmptyClaimsActivity and the cargo screen.
     */
    private String orderId;
    private String orderStatusTitle = "";
    private ViewStub bottomStub;
    /**
     * Both codes start at -2 but are overwritten in initData, where a missing extra yields -1. So
     * orderType -1 covers both an explicit -1 and no extra at all, and either selects the claim
     * branch.
     */
    private int orderType = -2;
    private int orderStatusType = -2;
    /**
     * Shared request state with the keys id, phone, car_id, carriage and carriage_mobile. Until
     * showShippingItem runs, get("phone") returns null, and that null is what the call button and
     * the cargo screen would receive.
     */
    private Map<String, String> orderParams;
    private CallDetailRepository callDetailRepository;

    /**
     * Delegates to buildPresenter, which is protected and may be overridden to supply another
     * ShippingListPresenter. Later code casts presenter to that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the same entries this
     * activity sends and reads.
     */
    public Map<String, String> getOrderParams() {
        return orderParams;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail_for_personal;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Registered first so that onMainMessage receives events from here on; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        context = this;
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("id");
            orderStatusTitle = getIntent().getStringExtra("orderStatusTitle");
            orderType = getIntent().getIntExtra("orderType", -1);
            orderStatusType = getIntent().getIntExtra("orderStatusType", -1);
        }
        myTitle.setTitle(orderStatusTitle);
        myTitle.setRight("说明");
        myTitle.setLeftImage(R.drawable.ic_back_white);
        myTitle.getBackView().setOnClickListener(v -> finish());
        myTitle.getRightView().setOnClickListener(v ->
                WebActivity.start(OrderDetailForPersonalActivity.this
                        , "说明", AppConfig.BASE_URL + "app_resources/order_law.html"));
        // A ViewStub inflates at most once. The branches below inflate it in at most one case:
        // orderType 1 with status 0, or orderType -1 with status 4 or a title containing 已取消.
        bottomStub = findViewById(R.id.order_detail_bottom);
        // For orderType 1, status 0 gets the action bar with cancel, claim and pick-up buttons.
        // Statuses 1 and 2 only set the description text, and other statuses leave the bar
        // uninflated.
        if (orderType == 1) {
            switch (orderStatusType) {
                case 0:
                    setupThBottom();
                    break;
                case 1:
                    //等待确认送达
                    orderStateDesc.setText("待货主确认送达");
                    break;
                case 2:
                    orderStateDesc.setText("待货主确认收到回单，退回回单抵押金");
                    break;
                default:
            }
        } else if (orderType == -1) {
            // The claim bar is inflated now but hidden. After inflation, ViewStub.setVisibility
            // applies to the inflated view, so showShippingItem can reveal it when the order
            // reports is_claim 1.
            if (orderStatusType == 4 || orderStatusTitle.contains("已取消")) {
                bottomStub.setLayoutResource(R.layout.stub_order_dtail_for_personal_claim_bottom);
                View claimBar = bottomStub.inflate();
                //去认领
                claimBar.setOnClickListener(v -> {
                    Intent intentClaim = new Intent(context, EmptyClaimsActivity.class);
                    intentClaim.putExtra("id", orderId);
                    startActivity(intentClaim);
                });
                bottomStub.setVisibility(View.GONE);
            }

        }
        orderStateDesc.setVisibility(View.VISIBLE);
        // Created only if absent, so an existing map keeps its entries through a repeated initData
        // call.
        if (orderParams == null) {
            orderParams = new HashMap<>();
        }
        if (callDetailRepository == null) {
            callDetailRepository = new CallDetailRepository();
        }
        ((ShippingListPresenter) presenter).loadShippingDetails(orderId, "1");
        //货物详情
        findViewById(R.id.cargo_detail).setOnClickListener(v -> {
            Intent allCargo = new Intent(this, SupplyActivity.class);
            // The order id and owner phone go to SpUtils preferences under yy_id and yy_phone
            // rather than into Intent extras, so they are written before SupplyActivity starts.
            SpUtils.put(OrderDetailForPersonalActivity.this, "yy_id", orderId);
            SpUtils.put(OrderDetailForPersonalActivity.this, "yy_phone", orderParams.get("phone"));
            this.startActivity(allCargo);
        });

    }

    /**
     * The stub must be inflated first, because cancel, compensateFor and tiHuo exist only in the
     * inflated layout. Before inflate, findViewById would return null for them.
     */
    private void setupThBottom() {

        bottomStub.setLayoutResource(R.layout.stub_order_dtail_for_personal_th_bottom);
        bottomStub.inflate();
        //选车
        vehicleTitle.setOnClickListener(v ->
                startActivityForResult(new Intent(context, CarListActivity.class), 13));
        //取消单
        findViewById(R.id.cancel).setOnClickListener(v -> {
            // Status "1" is sent only if the user confirms the dialog; the pick-up button below
            // sends "3" the same way.
            showConfirmDialog("1", "与货主协商一致方可取消，现在是否要取消订单");
        });
        findViewById(R.id.compensateFor).setOnClickListener(v -> {
            Intent intentClaim = new Intent(context, EmptyClaimsActivity.class);
            intentClaim.putExtra("id", orderId);
            startActivity(intentClaim);
        });
        //提货
        findViewById(R.id.tiHuo).setOnClickListener(v -> {
            showConfirmDialog("3", "是否确认提货?");
        });

        orderStateDesc.setText("待货主确认送达");
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so finish can be called directly. Codes other
     * than 36 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainMessage(MessageEvent event) {
        if (event.getCode() == 36) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData. Without it, EventBus would keep delivering
        // events to, and holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog's positive button triggers changeOrderStatus with this order id and the given
     * status code; dismissing the dialog changes nothing. onOrderStatusChanged then closes the
     * activity.
     */
    private void showConfirmDialog(final String orderStatus, String msg) {

        MessageDialog messageDialog = MessageDialog.newInstance("", msg, "否", "是");
        messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ((ShippingListPresenter) presenter).changeOrderStatus(orderId, orderStatus);
            }
        });
        messageDialog.show(getSupportFragmentManager(), "dingDanCZ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. Code 13 carries a Serializable car: its id is
        // stored as a decimal string in car_id and its plate is shown. Code 1024 carries a driver
        // name and phone, stored as carriage and carriage_mobile.
        if (resultCode == 13) {
            Car car = (Car) data.getSerializableExtra("car");
            if (car != null) {
                orderParams.put("car_id", Integer.toString(car.getId()));
                vehicle.setText(car.getLincense_c());
            }

        }
        if (resultCode == 1024) {
            orderParams.put("carriage", data.getStringExtra("name"));
            orderParams.put("carriage_mobile", data.getStringExtra("phoneNumber"));
            driver.setText(data.getStringExtra("name"));
        }
    }

    protected ShippingListPresenter buildPresenter() {
        return new ShippingListPresenter(this, this);
    }


    /**
     * Bound for both views, so the id decides the action. phone_image asks
     * PersonalOrderCallPermission to call the owner phone taken from orderParams, and the
     * permission answer returns through onRequestPermissionsResult. deposit_price_tv opens the
     * deposit web page.
     */
    @OnClick({R.id.phone_image, R.id.deposit_price_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phone_image:
                PersonalOrderCallPermission.requestCall(this
                        , orderParams.get("phone"));
                break;
            case R.id.deposit_price_tv:
                WebActivity.start(this
                        , "接单保证金", AppConfig.BASE_URL + "app_resources/order_deposit.html");
                break;
        }
    }

    @Override
    public void showShippingDetails(ShippingDetails shippingDetails) {

    }

    @Override
    public void showShippingItem(ShippingItem shippingDetails1) {

        orderParams.put("id", shippingDetails1.getId());
        orderParams.put("phone", shippingDetails1.getOwner_mobile());
        goodsType.setText(shippingDetails1.getGoods_type());
        // Non-empty values get a leading space; this overwrites the plain text set just before.
        goodsType.setText(EmptyUtils.isEmpty2(shippingDetails1.getGoods_type()) ? "" : " " + shippingDetails1.getGoods_type());
        status.setText(EmptyUtils.isEmpty2(shippingDetails1.getStatus()) ? "" : " " + shippingDetails1.getStatus());
        int color = Color.parseColor("#666666");
        // When the start point is present, the labelled text, the gray #666666 color and the raw
        // value are passed to TextStyleUtils.highlightLastMatch. When it is absent, only the label
        // is shown.
        start.setText(EmptyUtils.isEmpty2(shippingDetails1.getStart()) ? "出发地：" : TextStyleUtils.highlightLastMatch(String.format("出发地：%s", shippingDetails1.getStart()), color, shippingDetails1.getStart()));
        arrive.setText(EmptyUtils.isEmpty2(shippingDetails1.getArrive()) ? "目的地" : TextStyleUtils.highlightLastMatch(String.format("目的地：%s", shippingDetails1.getArrive()), color, shippingDetails1.getArrive()));
        String loadDateStr = EmptyUtils.isEmpty2(shippingDetails1.getLoad_date()) ? "" : " " + shippingDetails1.getLoad_date();
        String loadHourStr = EmptyUtils.isEmpty2(shippingDetails1.getLoad_hour()) ? "" : " " + shippingDetails1.getLoad_hour();
        // Each part already carries a leading space, so date A and hour B give the text " 装货时间： A
        // B" and the match string " A  B", which equals the text's tail. With both parts empty,
        // the match string is a single space.
        loadDateHour.setText(TextStyleUtils.highlightLastMatch(String.format(" 装货时间：%1$s %2$s", loadDateStr, loadHourStr), color, loadDateStr + " " + loadHourStr));
        ownerName.setText(EmptyUtils.isEmpty2(shippingDetails1.getOwner_name()) ? "" : shippingDetails1.getOwner_name());
        carriage.setText(EmptyUtils.isEmpty2(shippingDetails1.getPrice()) ? "" : shippingDetails1.getPrice() + "元");


        // Huidan "1" shows the gou2 mark. Any other value keeps the same label but grays it,
        // strikes it through and hides gou2.
        if (shippingDetails1.getHuidan().equals("1")) {
            huoDan.setText("需要回单");
            gou2.setVisibility(View.VISIBLE);
        } else {
            huoDan.setText("需要回单");
            huoDan.setTextColor(getResources().getColor(R.color.colorGray));
            huoDan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            gou2.setVisibility(View.GONE);
        }
        // Pay type "1" shows the shipper's paid deposit using deposit_price, and "2" shows that
        // freight was paid. Any other value leaves costType as laid out.
        if (!EmptyUtils.isEmpty2(shippingDetails1.getPay_type())) {
            if (shippingDetails1.getPay_type().equals("1")) {
                costType.setText(String.format("货主已缴纳保证金%1$s元", shippingDetails1.getDeposit_price()));
            }
            if (shippingDetails1.getPay_type().equals("2")) {
                costType.setText(String.format("货主已缴纳运费"));
            }
        }


        // The deposit label shows deposit_price whenever pay is non-empty, whatever the pay_type.
        if (!EmptyUtils.isEmpty2(shippingDetails1.getPay())) {
            depositPriceTv.setText(String.format("接单保证金(%1$s 元)", shippingDetails1.getDeposit_price()));
        }
        ShippingItem.CarcertBean carcert = shippingDetails1.getCarcert();
        if (carcert != null) {
            orderParams.put("car_id", carcert.getId());
            String car_no = EmptyUtils.isEmpty2(carcert.getLincense_c()) ? "" : carcert.getLincense_c();
            String length = EmptyUtils.isEmpty2(carcert.getLength()) ? "" : carcert.getLength();
            String car_type = EmptyUtils.isEmpty2(carcert.getCar_type()) ? "" : carcert.getCar_type();
            String weight = EmptyUtils.isEmpty2(carcert.getWeight()) ? "" : carcert.getWeight();
            // Each part falls back to empty. For example, plate X, length 9.6, type T and weight
            // 30 give "X 9.6米 T 30t"; all parts empty give " 米  t".
            vehicle.setText(String.format("%1$s %2$s米 %3$s %4$st", car_no, length, car_type, weight));

        }

        setDriverName(shippingDetails1.getCarriage());

        // Reveals the bottom stub when the order can be claimed. If the stub was never inflated,
        // setVisibility(VISIBLE) on a ViewStub first inflates its layout from XML.
        if (shippingDetails1.getIs_claim()==1) {
            bottomStub.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 有运输人时显示其名字，否则显示“我”
     */
    private void setDriverName(Carriage carriage) {

        if (carriage != null && !TextUtils.isEmpty(carriage.getCarriage())) {
            driver.setText(carriage.getCarriage());
        } else {
            driver.setText("我");
        }

    }

    //调起电话
    public void callPhone(String ownerMobile) {
        // Delegates dialing of the given number to IntentUtils.
        IntentUtils.callPhone(this, ownerMobile);
    }

    //没有权限说明弹窗
    void showCallPermissionTip() {
        Toast.makeText(this, "请您允许拨号权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PersonalOrderCallPermission, which then calls callPhone or
        // showCallPermissionTip.
        PersonalOrderCallPermission.onCallPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onOrderStatusChanged() {
        // Closes the detail screen when the presenter reports the status change.
        finish();
    }

}
