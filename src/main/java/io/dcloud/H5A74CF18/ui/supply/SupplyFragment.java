/*
 * Shows the supply list with filter buttons, pull-to-refresh paging, an event banner and call
 * tracking, and hands data work to SupplyPresenter. Picks from the start, arrive, car-type and
 * time dialogs are written into filterParams, which getParams exposes. Each pick reloads page 1
 * with status 12, and load-more asks for the next page with status 11. Results come back through
 * showStatus, showSupplies, showComplaintResult and showEventConfigs. A call goes through
 * CallStateHelper's dialog, then PhonePermissionHelper, then dialPhone.
 */
package io.dcloud.H5A74CF18.ui.supply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.KotlinSupplyAdapter;
import io.dcloud.H5A74CF18.base.BaseFragment;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.EventConfig;
import io.dcloud.H5A74CF18.bean.Supply;
import io.dcloud.H5A74CF18.bean.litepal.RemarkSQL;
import io.dcloud.H5A74CF18.contract.SupplyContract;
import io.dcloud.H5A74CF18.dialog.AdaptiveEditTextDialog;
import io.dcloud.H5A74CF18.dialog.AddressForHttp;
import io.dcloud.H5A74CF18.dialog.CarTypeDialog;
import io.dcloud.H5A74CF18.dialog.ChooseTimeDialog;
import io.dcloud.H5A74CF18.presenter.SupplyPresenter;
import io.dcloud.H5A74CF18.ui.WebActivity;
import io.dcloud.H5A74CF18.ui.todo.CallRecordsActivity;
import io.dcloud.H5A74CF18.ui.widget.SupplyLinearLayoutManager;
import io.dcloud.H5A74CF18.utils.CallStateHelper;
import io.dcloud.H5A74CF18.utils.CallStore;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.IntentUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

public class SupplyFragment extends BaseFragment implements SupplyContract.SupplyView {

    @BindView(R.id.supply_title)
    TitleColumn supplyTitle;
    @BindView(R.id.rb_start)
    RadioButton rbStart;
    @BindView(R.id.rb_arrive)
    RadioButton rbArrive;
    @BindView(R.id.rb_demand)
    RadioButton rbDemand;
    @BindView(R.id.rb_time)
    RadioButton rbTime;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.supply_rv)
    RecyclerView supplyRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    Banner mBanner;
    private KotlinSupplyAdapter adapter;
    private ChooseTimeDialog timeDialog;
    private CarTypeDialog carTypeDialog;
    private AddressForHttp addressDialog;
    private AdaptiveEditTextDialog remarkDialog;
    /**
     * Created in onCreateView or onStart, whichever runs first, and stopped in onDetach.
     */
    private CallStateHelper callStateHelper;
    /**
     * Last list passed to showEventConfigs; the banner click handler indexes into it by page
     * position.
     */
    private ArrayList<EventConfig> eventConfigs;
    /**
     * The same arrays are handed to every AddressForHttp opened for that picker.
     */
    private final boolean[] startChoices = {true, true, true};
    private final boolean[] arriveChoices = {true, true, true};
    private final String startKey = "start";
    private final String arriveKey = "arrive";
    private final String carNeedKey = "car_need";
    private final String loadTimeKey = "load_date_time";
    /**
     * The route defaults have three '*'-separated parts, while the car-need and load-time defaults
     * have two; the time picker writes values in the same two-part shape.
     */
    private final String defaultRouteValue = "all*all*all";
    private final String defaultAllValue = "all*all";
    /**
     * The page most recently requested: refreshes and filter changes reset it to 1, and each
     * load-more increments it before asking.
     */
    private int pageIndex = 1;
    /**
     * Complaint type codes sent through reportStatus; the remark dialog sends "100" inline.
     */
    private final String goodsGoneCode = "101";
    private final String noPhoneCode = "102";
    private final String falseSupplyCode = "103";
    private final String remarkHint = "请输入备注";
    /**
     * Window for throttleFirst on the clickable controls: the first click passes, and further
     * clicks within 2 seconds are dropped.
     */
    private final int debounceSeconds = 2;
    private Unbinder unbinder;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected SupplyPresenter newPresenter() {
        return new SupplyPresenter(this, getBaseActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The helper may already exist from onCreateView. startListening is skipped while it is
        // already listening, and call records are synced on every start.
        if (callStateHelper == null) {
            callStateHelper = new CallStateHelper(getActivity());
        }
        if (!callStateHelper.isListening()) {
            callStateHelper.startListening();
        }
        ((SupplyPresenter) getPresenter()).syncCallRecords();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Relies on callStateHelper having been created in onCreateView or onStart. Because it is
        // stopped here rather than in onStop, listening continues while the fragment is stopped
        // but still attached.
        callStateHelper.stopListening();
    }

    /**
     * Java runs field initializers before this body, so filterParams already exists here even
     * though it is declared below; every filter starts at its 'all' default.
     */
    public SupplyFragment() {
        filterParams.put(startKey, defaultRouteValue); //设置默认参数
        filterParams.put(arriveKey, defaultRouteValue);
        filterParams.put(carNeedKey, defaultAllValue);
        filterParams.put(loadTimeKey, defaultAllValue);
    }

    private Map<String, Object> filterParams = new HashMap<>();

    //获取筛选条件
    @Override
    public Map<String, Object> getParams() {
        // Returns the live map, not a copy, so a caller sees later filter picks.
        return filterParams;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_supply, container, false);
        // ButterKnife finds SupplyFragment_ViewBinding for this class and fills the @BindView
        // fields; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        if (callStateHelper == null) {
            callStateHelper = new CallStateHelper(getActivity());
        }
        initViews();
        return rootView;
    }

    /**
     * Shows the helper's call dialog for the supply id and number. Only onConfirm acts, running
     * PhonePermissionHelper on the UI thread whatever thread it is called from; cancel does
     * nothing.
     */
    private void showCallDialog(String id, String phoneNumber) {

        callStateHelper.showCallDialog(phoneNumber, id, getActivity().getSupportFragmentManager(), new CallStateHelper.CallStateListener() {
            @Override
            public void onConfirm() {
                getBaseActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PhonePermissionHelper.callWithPermissionCheck(SupplyFragment.this, id, phoneNumber);
                            }
                        }
                );
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Records the call with 0 before starting the dial intent, then syncs call records. Any
     * exception is printed and swallowed, so if dialing throws, the saved record stays.
     */
    public void dialPhone(String id, String phoneNumber) {
        try {
            CallStore.saveCall(id, phoneNumber, 0);
            IntentUtils.callPhone(getBaseActivity(), phoneNumber);
            ((SupplyPresenter) getPresenter()).syncCallRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 权限结果处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded with this fragment; request codes are not filtered
        // here.
        PhonePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 结束下拉刷新或上拉加载状态
     */
    @Override
    public void showStatus(int status) {
        // Status 12 also clears the no-more-data flag so load-more works again after a refresh;
        // any status other than 11 or 12 ends both animations.
        if (status == 12) { // 下拉刷新
            refreshLayout.setNoMoreData(false);
            refreshLayout.finishRefresh();
        } else if (status == 11) { // 上拉加载
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 展示数据
     */
    @Override
    public void showSupplies(List<Supply> data, int status) {
        // Only a null or empty load-more page (status 11) marks the end of data; this method does
        // not touch the adapter.
        if (status == 11 && (data == null || data.size() <= 0)) {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * @return 列表适配器
     */
    @Override
    public KotlinSupplyAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        // Dismisses whichever dialogs were created; each field holds only the last dialog of its
        // kind.
        if (addressDialog != null) addressDialog.dismiss();
        if (timeDialog != null) timeDialog.dismiss();
        if (carTypeDialog != null) carTypeDialog.dismiss();
        if (remarkDialog != null) remarkDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Sets up the title, refresh behaviour, list and adapter, then registers listeners and the
     * banner; it needs the views bound just before in onCreateView.
     */
    private void initViews() {
        supplyTitle.setTitle("货源");
        supplyTitle.setRight("通话记录");

        //刷新样式
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.autoRefresh();

        //rv
        supplyRv.setLayoutManager(new SupplyLinearLayoutManager(getBaseActivity()));
        supplyRv.setHasFixedSize(true);
        supplyRv.setItemAnimator(new DefaultItemAnimator());
        supplyRv.addItemDecoration(new RecycleViewDivider(getBaseActivity(), LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider));

        //adapter
        adapter = new KotlinSupplyAdapter(R.layout.adapter_supply);
        adapter.setEmptyView(new EmptyViewBuilder(getBaseActivity())
                .setImage(R.drawable.img_huo_null)
                .setTitle("没有找到合适的货源")
                .setSubtitle("更换搜索条件？")
                .build());
        supplyRv.setAdapter(adapter);
        initListeners();
        initBanner();
    }

    /**
     * Each Rx click subscription is handed to the presenter through addDisposable, while adapter
     * and refresh callbacks are set directly.
     */
    private void initListeners() {
        ((SupplyPresenter) getPresenter()).addDisposable(RxView.clicks(supplyTitle.getRightView())
                .throttleFirst(debounceSeconds, TimeUnit.SECONDS)
                .subscribe(o -> startActivity(new Intent(getActivity(), CallRecordsActivity.class)))
        );

        //点击进入详情
        adapter.setDetailsCallBack((view, supply, position) -> {
            // Opens SupplyActivity only when EmptyUtils.isEmpty2 rejects the id, passing the id
            // and the owner's mobile as extras.
            if (!EmptyUtils.isEmpty2(supply.getId())) {
                Intent intent = new Intent(getBaseActivity(), SupplyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", supply.getId());
                bundle.putString("phone", supply.getOwner_mobile());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // An exception while registering is printed and swallowed, so any listener after the
        // failing one stays unset.
        try {
            adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
                // position indexes the adapter's current data list, so the row must still be there
                // when the child click arrives.
                Supply supply = adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.goods_have_gone:
                        reportStatus(supply.getId(), goodsGoneCode, null, null);
                        break;
                    case R.id.no_phone:
                        reportStatus(supply.getId(), noPhoneCode, null, null);
                        break;
                    case R.id.supply_is_false:
                        reportStatus(supply.getId(), falseSupplyCode, null, null);
                        break;
                    case R.id.remarks:
                        try {
                            // Loads every stored remark and keeps the text of the last one, in
                            // findAll's order, whose supplyId equals this supply's id; with no
                            // match the dialog starts empty.
                            List<RemarkSQL> all = DataSupport.findAll(RemarkSQL.class);
                            String text = "";
                            for (RemarkSQL item : all) {
                                text = supply.getId().equals(item.getSupplyId()) ? item.getText() : text;
                            }
                            remarkDialog = AdaptiveEditTextDialog.newInstance(remarkHint, text);
                            // On confirm, a new RemarkSQL row is saved locally and the remark is
                            // also sent as complaint type "100". The dialog closes whether or not
                            // the save succeeded.
                            remarkDialog.setOnConfirmListener((v, remark) -> {
                                RemarkSQL remarkSQL = new RemarkSQL();
                                remarkSQL.setSupplyId(supply.getId());
                                remarkSQL.setText(remark);
                                if (remarkSQL.save()) {
                                    Logger.d((Object) "保存成功");
                                } else {
                                    Logger.d((Object) "保存失败");
                                }
                                reportStatus(supply.getId(), "100", remark, null);
                                remarkDialog.dismiss();
                            });
                            remarkDialog.show(getFragmentManager(), "remark");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // The boda button and the adapter's dialing callback both open the same call
                    // dialog.
                    case R.id.boda:
                        showCallDialog(supply.getId(), supply.getOwner_mobile());
                        break;
                }
            });

            adapter.setDialingCallBack((view, supply, position) -> showCallDialog(supply.getId(), supply.getOwner_mobile()));
            ((SupplyPresenter) getPresenter()).addDisposable(RxView.clicks(rbStart)
                    .throttleFirst(debounceSeconds, TimeUnit.SECONDS) //设置防抖间隔时间， 秒
                    .subscribe(o -> chooseAddress("选择出发地", startChoices, 0)));
            ((SupplyPresenter) getPresenter()).addDisposable(RxView.clicks(rbArrive).throttleFirst(debounceSeconds, TimeUnit.SECONDS).subscribe(
                    o -> chooseAddress("选择目的地", arriveChoices, 1)));
            ((SupplyPresenter) getPresenter()).addDisposable(RxView.clicks(rbDemand).throttleFirst(debounceSeconds, TimeUnit.SECONDS).subscribe(o -> {
                // A car-type pick stores carType under car_need, shows carName on the button and
                // reloads page 1 with status 12.
                carTypeDialog = CarTypeDialog.newInstance(new boolean[]{true, true});
                carTypeDialog.setOnCarTypeSelectedListener((v, carName, carType, carLength) -> {
                    rbDemand.setText(carName);
                    filterParams.put(carNeedKey, carType);
                    ((SupplyPresenter) getPresenter()).loadSupplyPage(pageIndex = 1, 12);
                });
                carTypeDialog.show(getFragmentManager(), "carDialog");
            }));
            ((SupplyPresenter) getPresenter()).addDisposable(RxView.clicks(rbTime).throttleFirst(debounceSeconds, TimeUnit.SECONDS).subscribe(o -> {
                timeDialog = ChooseTimeDialog.newInstance(true);
                timeDialog.setOnTimeSelectedListener((date, time) -> {
                    // Index 0 of date and time goes into the filter and index 1 onto the button:
                    // for date {"d0","d1"} and time {"t0","t1"}, the filter becomes "d0*t0" and
                    // the label "d1 t1".
                    filterParams.put(loadTimeKey, String.format("%1$s*%2$s", date[0], time[0]));
                    rbTime.setText(String.format("%1$s %2$s", date[1], time[1]));
                    ((SupplyPresenter) getPresenter()).loadSupplyPage(pageIndex = 1, 12);
                });
                timeDialog.show(getFragmentManager(), "timeDialog");
            }));

            refreshLayout.setOnRefreshListener(layout -> {
                // The adapter's called items are refreshed before the reload, which resets
                // pageIndex to 1.
                adapter.refreshCalledItems();
                ((SupplyPresenter) getPresenter())
                        .loadSupplyPage(pageIndex = 1, 12);
            }); // 下拉刷新

            // The index is incremented before the request, so after a refresh the first load-more
            // asks for page 2 with status 11.
            refreshLayout.setOnLoadMoreListener(layout -> {
                ((SupplyPresenter) getPresenter())
                        .loadSupplyPage(++pageIndex, 11);
            }); // 上拉加载
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 汇报问题状态
     *
     * @param id 供货Id
     */

    public void reportStatus(String id, String type, String remark, String img) {
        // remark and img may be null. Exceptions from the presenter call are printed and
        // swallowed, and a successful result arrives in showComplaintResult.
        try {
            ((SupplyPresenter) getPresenter()).submitComplaint(id, type, remark, img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a success toast and lets the adapter restore its row views; the data argument is not
     * read.
     */
    @Override
    public void showComplaintResult(BaseData<ArrayList> data) {
        showToast("投诉成功");
        adapter.restoreViews();
    }

    /**
     * pickerType 0 writes the start filter and label, and 1 the arrive filter and label; any other
     * value writes neither but still reloads page 1. The title doubles as the dialog's fragment
     * tag.
     */
    private void chooseAddress(String title, boolean[] choices, int pickerType) {
        addressDialog = AddressForHttp.newInstance(title, choices);
        addressDialog.setOnAddressSelectedListener((text, keyword) -> {
            if (pickerType == 0) {
                filterParams.put(startKey, keyword);
                rbStart.setText(text);
            } else if (pickerType == 1) {
                filterParams.put(arriveKey, keyword);
                rbArrive.setText(text);
            }
            try {
                ((SupplyPresenter) getPresenter()).loadSupplyPage(pageIndex = 1, 12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        addressDialog.show(this.getFragmentManager(), title);
    }

    @Override
    public void showEventConfigs(ArrayList<EventConfig> eventConfigs) {
        this.eventConfigs = eventConfigs;
        List<String> mImages = new ArrayList<>();
        List<String> mTitles = new ArrayList<>();
        mImages.clear();
        mTitles.clear();
        // Images are collected in list order, so banner position n matches eventConfigs index n.
        for (EventConfig item : eventConfigs) {
            mImages.add(item.getSrc());
            mTitles.add(item.getEvent_title());
        }

        mBanner.setImages(mImages);
        if (eventConfigs.size() == 0) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.start();
        }
    }

    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(6);

        mBanner.setViewPagerIsScroll(true);
        mBanner.setImageLoader(new BannerImageLoader());
        //设置点击事件
        mBanner.setOnBannerListener(pos -> {
            // The clicked page's href gets the stored token appended as an &token= parameter,
            // empty when none is stored, before WebActivity opens with the event title.
            EventConfig eventConfig = eventConfigs.get(pos);
            WebActivity.start(getBaseActivity(), eventConfig.getEvent_title(),
                    eventConfig.getHref() + "&token=" + SpUtils.get(getBaseActivity(), "token", ""));
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Auto-play stops whenever the fragment stops; mBanner is null-checked because unbind
        // clears it.
        if (mBanner != null) mBanner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the Unbinder throws if this runs twice for the same
        // binding.
        unbinder.unbind();
    }
}
