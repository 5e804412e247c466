/*
 * Shows the driver's published car sources in a pull-to-refresh list. CarSourcePresenter does the
 * loading, paging and deletion, fills the adapter returned by getAdapter and reports back through
 * showCount. The fragment is on the EventBus from onCreate to onDestroy, but srl only lives
 * between onCreateView and onDestroyView, so every callback that touches it checks for null first.
 * A refresh is triggered on each resume and on event 12.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.CarSourceAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.contract.CarSourceContract;
import io.dcloud.H5A74CF18.presenter.CarSourcePresenter;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;
import io.dcloud.H5A74CF18.view.loadtoast.LoadToast;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab of the car sources the driver published: paged list with pull to refresh and load more,
 * delete, and adding one through AddRouteActivity, whose event 12 refreshes the list.
 */
public class CarSourceFragment extends BaseFragment<CarSourcePresenter> implements CarSourceContract.CarSourceView {
    private SmartRefreshLayout srl;
    private CarSourceAdapter adapter;
    /**
     * Set from showCount; load more asks for page + 1, so after showCount(3) the next load more
     * requests page 4, while a pull refresh always requests 1.
     */
    private int page = 1;

    @Override
    protected CarSourcePresenter createPresenter() {
        return new CarSourcePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so events also arrive while the view
        // is gone; onMessageEvent copes with that through the srl null check.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_source, container, false);
        srl = view.findViewById(R.id.srl);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CarSourceAdapter(R.layout.adapter_car_source);
        adapter.setEmptyView(new EmptyViewBuilder(getContext())
                .setImage(R.mipmap.null_data)
                .setText("暂无车源，请添加").build());
        recyclerView.setAdapter(adapter);
        // Child clicks in a row go to the presenter with the item's id and its adapter position.
        adapter.setItemChildClickListener((v, item, position) ->
                getPresenter().deleteCarSource(v, item.getId(), position));
        srl.setOnRefreshListener(layout -> getPresenter().loadCarSources(1));
        // page is read when the gesture happens, not when the listener is set, so it reflects the
        // latest showCount.
        srl.setOnLoadMoreListener(layout -> getPresenter().loadCarSources(page + 1));
        // throttleFirst keeps only the first click in any 2-second window, so a double tap opens a
        // single AddRouteActivity; the subscription is added to the presenter's disposables.
        getPresenter().addDisposable(RxView.clicks(view.findViewById(R.id.add_car_source))
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> startActivity(new Intent(getContext(), AddRouteActivity.class))));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the fragment, which includes coming back from
        // AddRouteActivity.
        if (srl != null) srl.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // AddRouteActivity posts 12 once a car source is published
        if (event.getCode() == 12 && srl != null) {
            srl.autoRefresh();
        }
    }

    @Override
    public void showCount(int count) {
        // Stored before the null check, so the page number is kept even when the view is already
        // gone.
        page = count;
        if (srl == null) return;
        // Both indicators are finished because the same callback answers a refresh and a load
        // more.
        srl.finishRefresh();
        srl.finishLoadMore();
    }

    @Override
    public CarSourceAdapter getAdapter() {
        return adapter;
    }

    @Override
    public LoadToast getLoadToast() {
        return getBaseActivity().getLoadToast();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that presenter callbacks and events arriving after the view is destroyed skip
        // the released layout.
        srl = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate; EventBus keeps a reference to subscribers until
        // they are unregistered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
