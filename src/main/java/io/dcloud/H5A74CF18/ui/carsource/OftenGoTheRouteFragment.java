/*
 * Lists the user's frequent routes inside the smart-match tabs and reloads them whenever the tab
 * becomes visible or the fragment resumes. RoutePresenter gets this fragment as its view, fills
 * the adapter and ends the refresh through finishRefresh. A child click deletes a route, a long
 * click opens MatchSourceActivity for it, and the add button first passes a call-state check and
 * then allows at most five routes. Views are bound in onCreateView and unbound in onDestroyView,
 * so srl can be null outside that span.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.OftenGoTheRouteAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.contract.OftenGoTheRouteContract;
import io.dcloud.H5A74CF18.presenter.RoutePresenter;
import io.dcloud.H5A74CF18.utils.CallStateHelper;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;
import io.dcloud.H5A74CF18.view.loadtoast.LoadToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class OftenGoTheRouteFragment extends BaseFragment implements OftenGoTheRouteContract.OftenRouteView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    @BindView(R.id.add_route)
    TextView addRoute;

    private OftenGoTheRouteAdapter routeAdapter;

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound views.
     */
    Unbinder unbinder;

    @Override
    protected BasePresenter createPresenter() {
        return createRoutePresenter();
    }

    protected RoutePresenter createRoutePresenter() {

        return new RoutePresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this srl is null, which is why setUserVisibleHint and onResume check it before
        // refreshing.
        unbinder.unbind();
    }

    @Override
    public OftenGoTheRouteAdapter getAdapter() {
        return routeAdapter;
    }

    @Override
    public LoadToast getLoadToast() {
        return getBaseActivity().getLoadToast();
    }

    @Override
    public void finishRefresh() {
        srl.setNoMoreData(false);
        srl.finishRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager can call this before the view exists, so the null check skips the refresh
        // until the view is built.
        if (isVisibleToUser && srl != null)
            srl.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment returns to the foreground, for example after
        // leaving the add-route screen.
        if (srl != null)
            srl.autoRefresh();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_often_go_the_route, container, false);
        // Binding must come before initViews and bindListeners, which both use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        bindListeners();
        return view;
    }

    private void initViews() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        srl.setEnablePureScrollMode(false);
        srl.setEnableNestedScroll(true);
        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(false);

        routeAdapter = new OftenGoTheRouteAdapter(R.layout.adapter_often_go_the_route);

        // Starts with an empty list so the empty view can show until routes load.
        routeAdapter.setNewData(new ArrayList<>());
        recyclerView.setAdapter(routeAdapter);
        // 添加FooterView
        View view = new View(getBaseActivity());
        // A blank footer 320 pixels tall adds space below the last route.
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 320));
        routeAdapter.setFooterView(view);

        routeAdapter.setEmptyView(new EmptyViewBuilder(getBaseActivity())
                .setImage(R.mipmap.null_data)
                .setText("暂无跑常路线，请添加").build());
    }

    private void bindListeners() {
        // A pull refresh reloads routes; finishRefresh is the view method that stops the animation
        // and clears the no-more-data flag.
        srl.setOnRefreshListener(refreshLayout -> ((RoutePresenter) getPresenter()).loadRoutes());

        routeAdapter.setItemChildClickListener((view, item, position) ->
                ((RoutePresenter) getPresenter()).deleteRoute(view, item.getId(), position));

        routeAdapter.setItemLongClickListener((view, item, position) -> {
            Intent intent = new Intent(getBaseActivity(), MatchSourceActivity.class);
            // MatchSourceActivity reads this value with getIntExtra("id", 0).
            intent.putExtra("id", item.getId());
            startActivity(intent);
        });

        // 跳转添加常跑路线界面
        ((RoutePresenter) getPresenter()).addDisposable(RxView.clicks(addRoute)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A fresh helper is built on each throttled click; its check decides between
                    // opening the add screen and handleFailure.
                    CallStateHelper callStateHelper = new CallStateHelper(getContext());
                    callStateHelper.check(new CallStateHelper.CallStateListener() {
                        @Override
                        public void onSuccess() {
                            // Counts the loaded routes: with 4 the add screen opens, with 5 the
                            // limit message is shown instead.
                            if (routeAdapter.getData().size() < 5) {
                                Intent intent = new Intent(getBaseActivity(), AddOftenGoTheRouteActivity.class);
                                startActivity(intent);
                            } else {
                                showToast("常跑路线最多可以添加5条");
                            }
                        }

                        @Override
                        public void onFailure() {
                            callStateHelper.handleFailure(getBaseActivity());
                        }
                    });
                }));
    }
}
