/*
 * Lists the waybills returned for status 4 in a pull-to-refresh list and opens the detail screen
 * for a tapped one. onCreateView binds the views and runs initView, which sets up the adapter and
 * the refresh listener. Each refresh calls loadOrders, whose response replaces the adapter data
 * and then ends the refresh. Loading starts only from setUserVisibleHint when the tab becomes
 * visible with a bound view, or from a user pull; this fragment has no EventBus subscription.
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
import io.dcloud.H5A74CF18.adapter.TodoCancelIndemnifyAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.QueryWayBill;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.todo.newtodo.TodoOrderDetailsActivity;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CancelIndemnifyFragment extends BaseFragment<BasePresenter> {
    /**
     * Set in onCreateView; unbinding in onDestroyView nulls both bound fields, which is why
     * setUserVisibleHint and onComplete check srl.
     */
    Unbinder unbinder;
    @BindView(R.id.todo_cancel_indemnify_rv)
    RecyclerView todoCancelIndemnifyRv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    private TodoCancelIndemnifyAdapter adapter;

    /**
     * Sets an empty Bundle, so getArguments() in onCreate is non-null but has nothing to read.
     */
    public static CancelIndemnifyFragment newInstance() {
        CancelIndemnifyFragment fragment = new CancelIndemnifyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice, so each onDestroyView depends on its own onCreateView
        // having run.
        unbinder.unbind();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cancel_indemnify, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Unlike the accept tab, nested scrolling is turned off here. The list is not loaded at
        // creation; it loads only when the tab is shown or refreshed.
        srl.setEnablePureScrollMode(false);
        srl.setEnableNestedScroll(false);
        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(false);
        // A staggered layout with one vertical span gives a single-column list.
        todoCancelIndemnifyRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        todoCancelIndemnifyRv.setHasFixedSize(true);
        todoCancelIndemnifyRv.setItemAnimator(new DefaultItemAnimator());
        todoCancelIndemnifyRv.addItemDecoration(new RecycleViewDivider(getBaseActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider));
        adapter = new TodoCancelIndemnifyAdapter(R.layout.adapter_todo_cancel_indemnify);
        // Shown while the data list is empty, which is also the state before the first load.
        adapter.setEmptyView(new EmptyViewBuilder(getBaseActivity()).setImage(R.mipmap.pic_nodata_null_data).setText("暂无取消/赔偿运单").build());
        adapter.setNewData(new ArrayList<>());
        todoCancelIndemnifyRv.setAdapter(adapter);
        // The row is read from the adapter's current list at position, which must still be in
        // range; the detail screen receives only the waybill number.
        adapter.setOrderClickListener((view, t, position) -> {
            Logger.d("点击点击");
            Intent intent = new Intent(getBaseActivity(), TodoOrderDetailsActivity.class);
            intent.putExtra("waybill_sn", adapter.getData().get(position).getWaybill_sn());
            getBaseActivity().startActivity(intent);
        });
        // User pulls and the autoRefresh in setUserVisibleHint both reach loadOrders through this
        // listener.
        srl.setOnRefreshListener(refreshlayout -> {
            loadOrders();
        });
    }

    /**
     * 点击tabLayout 刷新视览
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the hint comes before the view exists, srl is null and nothing loads; because
        // initView does not auto refresh, the list then waits for the next visible hint or a pull.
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
            Map<String, Object> params = new HashMap<>();
            params.clear();
            // Same endpoint and flow as the accept tab, but with status 4; no other parameters are
            // sent.
            params.put("status", 4);
            ApiClient.getInstance().createService().getQueryWayBill(ApiUrls.QUERY_WAYBILL, getPresenter().buildEncryptedBody(params))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<QueryWayBill>>(getPresenter().getDisposables()) {


                        @Override
                        public void onSuccess(BaseData<QueryWayBill> waybillBaseData) {
                            super.onSuccess(waybillBaseData);
                            if (adapter != null) {
                                // Replaces the whole list with the list from the response.
                                adapter.setNewData(waybillBaseData.getData().getList());
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // srl is null if the response arrives after onDestroyView; otherwise
                            // the no-more-data flag is cleared and the refresh indicator is
                            // stopped.
                            if (srl != null) {
                                srl.setNoMoreData(false);
                                srl.finishRefresh();
                            }
                        }

                    });
        } catch (Exception e) {
            // Exceptions raised while building or subscribing the request are only printed.
            e.printStackTrace();
        }
    }
}
