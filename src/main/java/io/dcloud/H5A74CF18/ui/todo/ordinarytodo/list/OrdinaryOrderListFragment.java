/*
 * Shows the orders for one status code in a pull-to-refresh list and opens a detail screen when an
 * order is tapped. newInstance stores the status in the arguments, onCreate reads it back, and
 * onCreateView binds the views before setupViews configures the refresh layout, adapter, empty
 * view and click routing. Every refresh resets the page to 1 and asks the WaitOrdersPresenter for
 * that page and status. A refresh is started automatically whenever the fragment becomes visible
 * to the user or resumes, as long as its views are bound.
 */
package io.dcloud.H5A74CF18.ui.todo.ordinarytodo.list;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.WaitOrdersAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.WaitOrders;
import io.dcloud.H5A74CF18.contract.WaitOrdersContract;
import io.dcloud.H5A74CF18.presenter.WaitOrdersPresenter;
import io.dcloud.H5A74CF18.ui.todo.OrderDetailForPersonalActivity;
import io.dcloud.H5A74CF18.ui.todo.WaitingForOrdersActivity;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;

import java.util.ArrayList;

public class OrdinaryOrderListFragment extends BaseFragment implements WaitOrdersContract.WaitOrdersView {
	@BindView(R.id.rv_owo)
	RecyclerView	  rvOwo;
	@BindView(R.id.srl_owo)
	SmartRefreshLayout srlOwo;
	Unbinder unbinder;

	private WaitOrdersAdapter adapter;
	
	/**
	 * The presenter is built through the protected newOrderPresenter, so a subclass can supply its
	 * own WaitOrdersPresenter without overriding createPresenter.
	 */
	@Override protected BasePresenter createPresenter() { return newOrderPresenter(); }
	@Override public BaseQuickAdapter getAdapter() { return getOrderAdapter(); }
	protected WaitOrdersPresenter newOrderPresenter() { return new WaitOrdersPresenter(this); }
	@Override public int getPage() { return 1; }
	@Override public void stopRefreshing() {}	public WaitOrdersAdapter getOrderAdapter() { return adapter; }
	@Override public void loadMoreFailed() { page--; }
	@Override public SmartRefreshLayout getRefreshLayout() { return srlOwo; }

    /**
     * 1开始
     */
    private int page = 1;
    /**
     * Replaced in onCreate by the "status" argument; it keeps 1 only when the fragment has no
     * arguments at all.
     */
    private int status = 1;
    /**
     * Generic text kept only when status is none of 1 to 4; otherwise setupViews replaces it
     * before the empty view is built.
     */
    private String emptyText = "暂无订单";

    /**
     * 1待接单 2运输中 3已完成 4取消/赔偿
     */
    public static OrdinaryOrderListFragment newInstance(int status) {

        Bundle args = new Bundle();
        args.putInt("status", status);
        OrdinaryOrderListFragment fragment = new OrdinaryOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // srlOwo is null until onCreateView binds it and again after onDestroyView unbinds it, so
        // a visibility change outside that window starts no refresh.
        if (isVisibleToUser && srlOwo != null) {
            srlOwo.autoRefresh();
        }
    }

    @Override
	public void onResume() {
		super.onResume();
        if (srlOwo != null) {
            srlOwo.autoRefresh();
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Sets rvOwo and srlOwo back to null; a second unbind on the same binding throws
		// IllegalStateException.
		unbinder.unbind();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A Bundle without "status" gives 0, which matches no case below, so the generic empty
            // text stays and taps open nothing.
            status = getArguments().getInt("status", 0);
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordinary_order_list, container, false);
        // Binding must come before setupViews, which dereferences srlOwo and rvOwo right away.
        unbinder = ButterKnife.bind(this, view);
	    setupViews();
	    return view;
    }

	private void setupViews() {
	    // 设置不同的状态的对应的文本.
        switch (status) {
            case 1:
                emptyText = "暂无待接订单";
                break;
            case 2:
                emptyText = "暂无运输中订单！";
                break;
            case 3:
                emptyText = "暂无已完成订单！";
                break;
            case 4:
                emptyText = "暂无取消/赔偿订单";
                break;
        }

        srlOwo.setEnablePureScrollMode(false);
        srlOwo.setEnableNestedScroll(true);
        srlOwo.setEnableHeaderTranslationContent(true);
        // With load-more off, the layout does not fire the load-more listener registered below, so
        // the list only ever shows page 1.
        srlOwo.setEnableLoadMore(false);
        srlOwo.setEnableRefresh(true);
        adapter = new WaitOrdersAdapter(R.layout.cargo_detail_type0);
        // Starting with an empty list lets the empty view show until the first refresh delivers
        // data.
        adapter.setNewData(new ArrayList<WaitOrders.ListBean>());
        
        // A staggered grid with one span lays items out as a plain vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvOwo.setLayoutManager(staggeredGridLayoutManager);
        rvOwo.setHasFixedSize(true);
        rvOwo.setItemAnimator(new DefaultItemAnimator());
        rvOwo.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL,
                R.drawable.shapeb_rv_divider));
        rvOwo.setAdapter(adapter);

        srlOwo.setOnRefreshListener(refreshLayout -> {
            // Each pull-to-refresh starts again from the first page.
            page = 1;
            ((WaitOrdersPresenter) getPresenter()).loadWaitOrders(page, status);
        });
        srlOwo.setOnLoadMoreListener(refreshLayout -> {
            // The page is incremented before the request; loadMoreFailed steps it back when that
            // load fails, so the next load-more asks for the same page.
            page++;
            ((WaitOrdersPresenter) getPresenter()).loadWaitOrders(page, status);
        });
        adapter.setOnItemClickListener((baseAdapter, itemView, position) -> {
            // Status 2 has no case, so tapping an in-transit order does nothing.
            switch (status) {
                case 1:
                    Intent intent = new Intent(getBaseActivity(), WaitingForOrdersActivity.class);
                    intent.putExtra("id", adapter.getData().get(position).getId());
                    startActivity(intent);
                    break;
                case 3:
                case 4:
                    // Only is_es 0 opens the personal order detail; 1 and any other value do
                    // nothing.
                    if (adapter.getData().get(position).getIs_es() == 0) {
                        intent = new Intent(getBaseActivity(), OrderDetailForPersonalActivity.class);
                        intent.putExtra("id", adapter.getData().get(position).getId());
                        WaitOrders.ListBean bean = adapter.getData().get(position);
                        intent.putExtra("orderStatusType", bean.getStatus_2());
                        // status_code is parsed as an int, so a non-numeric code throws
                        // NumberFormatException inside the click handler.
                        intent.putExtra("orderType", Integer.parseInt(bean.getStatus_code()));
                        intent.putExtra("orderStatusTitle", "运单 — " + bean.getStatus());
                        startActivity(intent);
                    } else if (adapter.getData().get(position).getIs_es() == 1) {
                        // 这类订单不跳转
                    }
                    break;
            }
        });
        // Built after the status switch, so the empty view carries the status-specific text.
        adapter.setEmptyView(new EmptyViewBuilder(getBaseActivity()).setImage(R.mipmap.pic_nodata_null_data).setText(
                emptyText).build());
    }
}
