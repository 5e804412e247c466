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
import io.dcloud.H5A74CF18.adapter.TodoCarryOutAdapter;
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

public class CarryOutFragment extends BaseFragment<BasePresenter> {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView;
     * the callbacks below check srl for null for that reason.
     */
    @BindView(R.id.todo_accept_order_rv)
    RecyclerView todoAcceptOrderRv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    Unbinder unbinder;

    private TodoCarryOutAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>();
    }

    /**
     * Attaches an empty arguments bundle, so getArguments() is non-null but carries no values.
     */
    public static CarryOutFragment newInstance() {
        CarryOutFragment fragment = new CarryOutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_carry_out, container, false);
        unbinder = ButterKnife.bind(this, root);
        setupViews();
        return root;
    }

    private void setupViews() {
        srl.setEnablePureScrollMode(false);
        srl.setEnableNestedScroll(true);
        srl.setEnableRefresh(true);
        // Refresh is on and load-more is off, so each load replaces the whole list rather than
        // appending pages.
        srl.setEnableLoadMore(false);
        todoAcceptOrderRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        todoAcceptOrderRv.setHasFixedSize(true);
        todoAcceptOrderRv.setItemAnimator(new DefaultItemAnimator());
        todoAcceptOrderRv.addItemDecoration(new RecycleViewDivider(getBaseActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider));
        adapter = new TodoCarryOutAdapter(R.layout.adapter_todo_carry_out);
        // The adapter shows this empty view whenever its data list has no items, including after a
        // load that returns none.
        adapter.setEmptyView(new EmptyViewBuilder(getBaseActivity()).setImageRes(R.mipmap.pic_nodata_null_data).setText("暂无已完成运单").build());
        adapter.setNewData(new ArrayList());
        todoAcceptOrderRv.setAdapter(adapter);

        // position indexes the adapter's current data, so the extra comes from whatever list the
        // last load set.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            Intent intent = new Intent(getBaseActivity(), TodoOrderDetailsActivity.class);
            intent.putExtra("waybill_sn", adapter.getData().get(position).getWaybill_sn());

            startActivity(intent);
        });
        // This listener is the only caller of loadData; autoRefresh in setUserVisibleHint reaches
        // it by starting a refresh.
        srl.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            loadData();
        });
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

    /**
     * Every call sends a fresh request, and the response replaces the list wholesale.
     */
    private void loadData() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.clear();
            // The same call in TransportFragment sends status 2; only this value differs between
            // the two lists.
            map.put("status", 3);
            // The body is built by the presenter's buildEncryptedBody. applySchedulers sets the
            // threads the stream runs on, and the observer registers with the presenter's
            // disposables.
            ApiClient.getInstance().createService().getQueryWayBill(ApiUrls.QUERY_WAYBILL, getPresenter().buildEncryptedBody(map))
                    .compose(SchedulerTransformer.applySchedulers())
                    .subscribe(new BaseObserver<BaseData<QueryWayBill>>(getPresenter().getDisposables()) {
                        @Override
                        public void onSuccess(BaseData<QueryWayBill> waybillBaseData) {
                            super.onSuccess(waybillBaseData);
                            // The adapter is checked for null because the response can arrive at
                            // any time after the request.
                            if (adapter != null)
                                adapter.setNewData(waybillBaseData.getData().getList());
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if (srl != null) {
                                // Resets the no-more-data state and stops the refresh indicator;
                                // srl may already be null if the view was destroyed while the
                                // request was in flight.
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
