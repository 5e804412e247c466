/*
 * Shows a pull-to-refresh list of waybills that the server returns for status 2; when the list is
 * empty, it shows a "no waybills in transit" view. It loads the same way as CarryOutFragment:
 * becoming visible calls autoRefresh, and the refresh listener calls loadData. It also registers
 * with the default EventBus from onCreate to onDestroy and refreshes when a code 62 MessageEvent
 * arrives. Row taps open the waybill details. The row's action button opens the details for
 * multi-site waybills; otherwise it opens MakeBillActivity with a site and type chosen from the
 * waybill status.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.adapter.TodoTransportAdapter;
import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.QueryWayBill;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.ui.todo.newtodo.TodoOrderDetailsActivity;
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.MakeBillActivity;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransportFragment extends BaseFragment<BasePresenter> {

    /**
     * Filled in onCreateView by ButterKnife and nulled in onDestroyView; the event handler and
     * refresh callbacks check srl for null for that reason.
     */
    @BindView(R.id.todo_transport_rv)
    RecyclerView todoTransportRv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    Unbinder unbinder;
    private TodoTransportAdapter adapter;

    public static TransportFragment newInstance() {
        TransportFragment fragment = new TransportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is longer than the view's life, so
        // events can arrive while srl is null.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the default EventBus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_transport, container, false);
        unbinder = ButterKnife.bind(this, root);
        setupViews();
        return root;
    }

    private void setupViews() {
        srl.setEnablePureScrollMode(false);
        srl.setEnableNestedScroll(true);
        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(false);
        todoTransportRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        todoTransportRv.setHasFixedSize(true);
        todoTransportRv.setItemAnimator(new DefaultItemAnimator());
        todoTransportRv.addItemDecoration(new RecycleViewDivider(getBaseActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider));
        adapter = new TodoTransportAdapter(R.layout.adapter_todo_transport);
        adapter.setEmptyView(new EmptyViewBuilder(getBaseActivity()).setImageRes(R.mipmap.pic_nodata_null_data).setText("暂无运输中运单").build());
        adapter.setNewData(new ArrayList());
        todoTransportRv.setAdapter(adapter);
        // The cast fixes the lambda's type, so object is the tapped row's QueryWayBill.ListBean.
        adapter.setOnItemClickListener((Listeners.OnItemClickListener<QueryWayBill.ListBean>) (view, object, position) -> {
            Intent intent = new Intent(getBaseActivity(), TodoOrderDetailsActivity.class);
            intent.putExtra("waybill_sn", object.getWaybill_sn());
            getBaseActivity().startActivity(intent);
        });
        // Multi-site waybills go to the details screen. Single-site ones go straight to
        // MakeBillActivity with the waybill number and description.
        adapter.setOnActionClickListener((view, object, position) -> {
            if (object.isMultipleSite()) {
                Intent intent = new Intent(getBaseActivity(), TodoOrderDetailsActivity.class);
                intent.putExtra("waybill_sn", object.getWaybill_sn());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getBaseActivity(), MakeBillActivity.class);
                intent.putExtra("waybill_sn", object.getWaybill_sn());
                intent.putExtra("Waybill_desc", object.getWaybill_desc());
                // For status "待提货" (awaiting pickup), the pickup site id and type "1" are sent.
                // For "运输中" (in transit), the delivery site id and type "2" are sent. Any other
                // status sends neither site_id nor type.
                if (object.getWaybill_status().equals("待提货")) {
                    intent.putExtra("site_id", object.getSite_id_get());
                    intent.putExtra("type", "1");
                }
                if (object.getWaybill_status().equals("运输中")) {
                    intent.putExtra("site_id", object.getSite_id_put());
                    intent.putExtra("type", "2");
                }
                getBaseActivity().startActivity(intent);
            }

        });
        srl.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            loadData();
        });
    }

    /**
     * Delivered on the main thread. Only code 62 triggers a refresh, and it is skipped when the
     * view is gone and srl is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TransportMessage(MessageEvent messageEvent) {
        if (messageEvent.getCode() == 62 && srl != null) {
            srl.autoRefresh();
        }
    }

    /**
     * If this is called before onCreateView, srl is still null and no refresh starts, so the first
     * load depends on a later call with true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (srl != null) {
                srl.autoRefresh();
                System.out.println("显示");
            }
        } else {
            System.out.println("隐藏");
        }
    }

    private void loadData() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.clear();
            // Only this status value differs from the request that CarryOutFragment sends.
            map.put("status", 2);
            // The body is built by the presenter's buildEncryptedBody, and the observer registers
            // with the presenter's disposables.
            ApiClient.getInstance().createService().getQueryWayBill(ApiUrls.QUERY_WAYBILL, getPresenter().buildEncryptedBody(map))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<QueryWayBill>>(getPresenter().getDisposables()) {
                        @Override
                        public void onSuccess(BaseData<QueryWayBill> waybillBaseData) {
                            super.onSuccess(waybillBaseData);
                            // A successful response replaces the whole list, matching the disabled
                            // load-more.
                            if (adapter != null)
                                adapter.setNewData(waybillBaseData.getData().getList());
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Resets the no-more-data state and stops the refresh indicator,
                            // unless the view was destroyed while the request ran.
                            if (srl != null) {
                                srl.setNoMoreData(false);
                                srl.finishRefresh();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
