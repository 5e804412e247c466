/*
 * Loads a waybill by its number and replaces the content container with one of four detail
 * fragments, chosen by the status text. The activity registers with EventBus in initData and
 * unregisters in onDestroy. While registered, a code 62 event that carries the same waybill number
 * reloads the detail. Fragment events arrive through three listener methods that all go to handle.
 * handle dials for code 12580, shows a toast for 404 and ignores every other code.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.WaybillDetailBean;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.CancelIndemnifyDetailsFragment;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.CarryOutDetailsFragment;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.TransportOrdersFragment;
import io.dcloud.H5A74CF18.ui.todo.newtodo.fragments.WaitingToAcceptOrdersFragment;
import io.dcloud.H5A74CF18.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运单详情：按运单号（extra waybill_sn）加载运单，按运单状态显示待接单、运输中、已完成或取消/赔偿的详情页；
 * 详情页要求拨打电话（12580）时拨号，报告异常（404）时提示。
 */
public class TodoOrderDetailsActivity extends BaseActivity<BasePresenter> implements
        WaitingToAcceptOrdersFragment.OnFragmentInteractionListener,
        TransportOrdersFragment.OnFragmentInteractionListener,
        CarryOutDetailsFragment.OnFragmentInteractionListener,
        CancelIndemnifyDetailsFragment.OnFragmentInteractionListener {
    /**
     * The waybill number is set once from the extra and used both for loading and for matching
     * code 62 events. If it is null, no such event matches.
     */
    private String waybillSn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_todo_order_details;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        waybillSn = getIntent().getStringExtra("waybill_sn");
        findViewById(R.id.tv_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("运单详情");
        // Registration comes before the first load, so a stop reported meanwhile still triggers a
        // reload.
        EventBus.getDefault().register(this);
        loadWaybill();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadWaybill() {
        Map<String, Object> params = new HashMap<>();
        params.put("waybill_sn", waybillSn);
        ApiClient.getInstance().createService()
                .getWaybillDetail(ApiUrls.WAYBILL_DETAIL, presenter.buildEncryptedBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<WaybillDetailBean>>(presenter.getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<WaybillDetailBean> data) {
                        super.onSuccess(data);
                        // When the activity is closing, no fragment transaction is made.
                        if (!isFinishing()) showWaybill(data.getData());
                    }
                });
    }

    private void showWaybill(WaybillDetailBean detail) {
        // The response must carry a waybill with a non-null status, because the switch on a null
        // string throws.
        String status = detail.getWaybill().getWaybill_status();
        ((TextView) findViewById(R.id.tv_title)).setText(status + "详情");
        Fragment page;
        // Several statuses share a page. For example, "提货中" opens TransportOrdersFragment. Any
        // status not listed goes to the cancel and compensation page.
        switch (status) {
            case "待接单":
                page = new WaitingToAcceptOrdersFragment(detail);
                break;
            case "待提货":
            case "提货中":
            case "运输中":
            case "已到达":
                page = new TransportOrdersFragment(detail);
                break;
            case "已完成":
            case "已支付":
            case "待支付":
                page = new CarryOutDetailsFragment(detail);
                break;
            default:
                page = new CancelIndemnifyDetailsFragment(detail);
                break;
        }
        // commitAllowingStateLoss lets a late response still swap the page after the state is
        // saved. On a reload, replace removes the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, page).commitAllowingStateLoss();
    }

    /**
     * A stop of this waybill was reported (MakeBillActivity): the detail is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopReported(MessageEvent event) {
        // Only a String equal to this waybill's number matches. Data of any other type never
        // triggers a reload.
        if (event.getCode() == 62 && waybillSn != null && waybillSn.equals(event.getData())) {
            loadWaybill();
        }
    }

    private void handle(MessageEvent event) {
        switch (event.getCode()) {
            case 12580:
                // The event data becomes the number to dial as text, whatever its type.
                IntentUtils.dial(this, String.valueOf(event.getData()));
                break;
            case 404:
                showToast(String.valueOf(event.getData()));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(MessageEvent event) {
        handle(event);
    }

    @Override
    public void onFragmentInteraction(MessageEvent messageEvent) {
        handle(messageEvent);
    }

    @Override
    public void onEventDispatched(MessageEvent messageEvent) {
        handle(messageEvent);
    }
}
