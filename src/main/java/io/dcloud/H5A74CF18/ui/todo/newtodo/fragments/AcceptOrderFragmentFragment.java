/*
 * Shows the waybills waiting to be accepted in a pull-to-refresh list and opens the next screen
 * when one is tapped. onCreateView binds the views and runs initView, which sets up the refresh
 * layout and the adapter. Every load goes through the refresh listener into loadOrders, which
 * posts a query with status 1 and replaces the adapter's data with the response. Three things
 * start a refresh: the auto refresh at view creation, the tab becoming visible, and an EventBus
 * message with code 61. The fragment stays registered on EventBus from onCreate to onDestroy,
 * which is longer than its bound views live, so srl is null-checked before each use.
 */
package io.dcloud.H5A74CF18.ui.todo.newtodo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.orhanobut.logger.Logger;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.adapter.TodoAcceptOrderAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.QueryWayBill;
import io.dcloud.H5A74CF18.bean.litepal.QueryAuthentication;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.ui.todo.newtodo.TodoOrderDetailsActivity;
import io.dcloud.H5A74CF18.ui.todo.newtodo.VerifiedActivity;
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.GetBillActivity;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class AcceptOrderFragmentFragment extends BaseFragment<BasePresenter> {
    Unbinder unbinder;
    @BindView(R.id.todo_accept_order_rv)
    RecyclerView todoAcceptOrderRv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Recreated on every initView call and not cleared in onDestroyView; loadOrders checks only
     * that it is non-null before writing to it.
     */
    private TodoAcceptOrderAdapter adapter;


    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * The arguments are an empty Bundle, so getArguments() in onCreate is non-null but holds
     * nothing to read.
     */
    public static AcceptOrderFragmentFragment newInstance() {
        AcceptOrderFragmentFragment fragment = new AcceptOrderFragmentFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps AcceptOrderMessage subscribed
        // while the view is destroyed and rebuilt.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException when called a second time without a new bind, so
        // each onDestroyView must follow its own onCreateView.
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accept_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        srl.setEnablePureScrollMode(false);
        srl.setEnableNestedScroll(true);
        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(false);
        // Puts the layout into the refresh state at once; the data is fetched by the refresh
        // listener registered at the end of this method, which calls loadOrders.
        srl.autoRefresh();

        // One span in vertical orientation makes this a single-column list.
        todoAcceptOrderRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        todoAcceptOrderRv.setHasFixedSize(true);
        todoAcceptOrderRv.setItemAnimator(new DefaultItemAnimator());
        todoAcceptOrderRv.addItemDecoration(new RecycleViewDivider(getBaseActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider));
        adapter = new TodoAcceptOrderAdapter(R.layout.adapter_todo_accept_order);
        // Shown by the adapter while its data list is empty, which is also the state before the
        // first response arrives, because the data starts as an empty list.
        adapter.setEmptyView(new EmptyViewBuilder(getBaseActivity()).setImage(R.mipmap.pic_nodata_null_data).setText("暂无待接运单").build());
        adapter.setNewData(new ArrayList<>());
        todoAcceptOrderRv.setAdapter(adapter);
        adapter.setItemClickListener((view, t, position) -> {

            try {
                // The most recently saved QueryAuthentication row decides where the tap leads:
                // result 0 shows a toast and opens VerifiedActivity, and result 1 opens
                // GetBillActivity with the waybill number, its price under "money" and status "1".
                QueryAuthentication info = DataSupport.findLast(QueryAuthentication.class);
                Intent intent = new Intent();
                switch (info.getResult()) {
                    case 0:
                        showToast("请先实名认证");
                        intent.setClass(getBaseActivity(), VerifiedActivity.class);
                        break;
                    case 1:
                        Logger.d(t.getWaybill_sn() + ">>" + t.getWaybill_price());
                        intent.setClass(getBaseActivity(), GetBillActivity.class);
                        intent.putExtra("status", "1");
                        intent.putExtra("waybill_sn", t.getWaybill_sn());
                        intent.putExtra("money", t.getWaybill_price());
                        break;
                    default:
                        break;
                }
                // Any exception thrown while reading the record or starting the activity is caught
                // and printed, and the tap does nothing more.
                startActivity(intent);


            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A long press skips the verification check and opens the waybill detail screen, passing
        // only the waybill number.
        adapter.setItemLongClickListener((view, t, position) -> {
            Intent intent = new Intent(getBaseActivity(), TodoOrderDetailsActivity.class);
            intent.putExtra("waybill_sn", t.getWaybill_sn());
            startActivity(intent);
        });
        // Both the initial auto refresh and a user pull end up here; loadOrders later calls
        // finishRefresh to stop the indicator.
        srl.setOnRefreshListener(refreshlayout -> {
            loadOrders();
        });
    }


    /**
     * Runs on the main thread because it touches srl; event codes other than 61 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AcceptOrderMessage(MessageEvent event) {
        switch (event.getCode()) {
            case 61:
                // srl is null once the view has been destroyed, while this fragment is still
                // registered.
                if (srl != null)
                    srl.autoRefresh();
                break;
        }
    }

    /**
     * 点击tabLayout 刷新视览
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while srl is still null; no refresh happens
        // here then, and the auto refresh in initView covers the first load.
        if (isVisibleToUser) {
            if (srl != null) {
                srl.autoRefresh();
                System.out.println("显示");
            }
        } else {
            System.out.println("隐藏");
        }
    }

    private void loadOrders() {
        try {
            // The request carries only status 1 and no paging values, which matches load-more
            // being disabled in initView.
            Map<String, Object> params = new HashMap<>();
            params.clear();
            params.put("status", 1);
            ApiClient.getInstance().createService().getQueryWayBill(ApiUrls.QUERY_WAYBILL, getPresenter().buildEncryptedBody(params))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<QueryWayBill>>(getPresenter().getDisposables()) {


                        @Override
                        public void onSuccess(BaseData<QueryWayBill> waybillBaseData) {
                            super.onSuccess(waybillBaseData);
                            if (adapter != null) {
                                // The response list replaces the old data rather than being
                                // appended to it.
                                adapter.setNewData(waybillBaseData.getData().getList());
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if (srl != null) {
                                // srl is null if the response arrives after onDestroyView;
                                // otherwise the no-more-data flag is cleared and the refresh
                                // indicator is stopped.
                                srl.setNoMoreData(false);
                                srl.finishRefresh();
                            }
                        }

                    });
        } catch (Exception e) {
            // Exceptions raised while building or subscribing the request, including from
            // buildEncryptedBody, are only printed.
            e.printStackTrace();
        }
    }

}
