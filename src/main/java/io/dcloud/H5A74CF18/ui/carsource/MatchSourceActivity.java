/*
 * Shows the supplies matched to one route and lets the user act on each one. initData reads the
 * route id from the launching intent, builds the adapter and refresh layout, and starts a refresh.
 * Refresh and load-more ask SupplyPresenter for that route, and the presenter answers through the
 * inner SupplyView. Item buttons either open the call dialog, which dials through the permission
 * dispatcher, or send a complaint code through updateSupply, after which the adapter restores its
 * views. callStateHelper is created in onResume and used by showContactDialog.
 */
package io.dcloud.H5A74CF18.ui.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.KotlinSupplyAdapter;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.EventConfig;
import io.dcloud.H5A74CF18.bean.Supply;
import io.dcloud.H5A74CF18.dialog.AdaptiveEditTextDialog;
import io.dcloud.H5A74CF18.contract.SupplyContract;
import io.dcloud.H5A74CF18.presenter.SupplyPresenter;
import io.dcloud.H5A74CF18.ui.supply.SupplyActivity;
import io.dcloud.H5A74CF18.utils.CallStateHelper;
import io.dcloud.H5A74CF18.utils.CallStore;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.IntentUtils;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MatchSourceActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleColumn title;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    private KotlinSupplyAdapter supplyAdapter;

    private CallStateHelper callStateHelper;

    /**
     * Route whose supplies are listed; read from the "id" intent extra in initData and sent with
     * every load request.
     */
    private int routeId;

    private AdaptiveEditTextDialog remarkDialog;

    private FragmentManager fragmentManager;

    /**
     * Hint text shown in the empty remark dialog.
     */
    private final String remarkHint = "请输入备注";

    /**
     * Complaint type codes sent to submitComplaint: 100 carries a remark, and 101, 102 and 103
     * match the gone, empty-number and false-supply buttons.
     */
    private final String remarkCode = "100";

    private final String goodsGoneCode = "101";

    private final String noPhoneCode = "102";

    private final String supplyFalseCode = "103";

    @Override
    protected BasePresenter createPresenter() {
        return createSupplyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_source;
    }

    protected SupplyPresenter createSupplyPresenter() {
        // The presenter talks to the SupplyView below rather than to the activity itself.
        return new SupplyPresenter(new SupplyView(), this);
    }

    /**
     * 弹出联系电话框
     */
    private void showContactDialog(String id, String phone) {
        // Dialing is only started from onSuccess; onFailure does nothing, so a failed check simply
        // closes without a call.
        callStateHelper.showCallDialog(phone, id, getSupportFragmentManager(), new CallStateHelper.CallStateListener() {
            @Override
            public void onSuccess() {
                // 直接拨打
                MatchSourceActivityPermissionsDispatcher.dialPhoneWithPermissionCheck(MatchSourceActivity.this, id, phone);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created lazily once; onResume runs before the user can tap a dial button, so
        // showContactDialog finds it set.
        if (callStateHelper == null)
            callStateHelper = new CallStateHelper(this);
    }

    /**
     * 拨打电话
     */
    public void dialPhone(String supplyId, String phone) {
        // The call is stored under the supply id before the dialer opens.
        CallStore.saveCall(supplyId, phone, 0);
        IntentUtils.callPhone(this, phone);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher finish a dial that was waiting on a permission
        // grant.
        MatchSourceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The presenter's view; apart from the activity, whose getParams() Context declares too.
     */
    private class SupplyView implements SupplyContract.SupplyView {
    @Override
    public void showStatus(int status) {
        // Status 12 is a refresh: the no-more-data flag is cleared so later load-more can run
        // again. Status 11 ends only load-more, and any other value ends both animations.
        if (status == 12 && srl != null) {
            srl.setNoMoreData(false);
            srl.finishRefresh();
        } else if (status == 11) {
            srl.finishLoadMore();
        } else {
            srl.finishRefresh();
            srl.finishLoadMore();
        }
    }

    @Override
    public KotlinSupplyAdapter getAdapter() {
        // Null until initData has built the adapter.
        return supplyAdapter;
    }

    @Override
    public void showSupplies(List<Supply> data, int status) {
    }

    @Override
    public void showComplaintResult(BaseData<ArrayList> baseData) {
        // The result is not read here; the call only asks the adapter to restore its views.
        supplyAdapter.restoreViews();
    }

    @Override
    public void showEventConfigs(ArrayList<EventConfig> eventConfigs) {
    }

    @Override
    public Map<String, Object> getParams() {
        // The presenter receives no extra query parameters from this view.
        return null;
    }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing.
        routeId = getIntent().getIntExtra("id", 0);
        fragmentManager = getSupportFragmentManager();
        title.setTitle("匹配货源");
        title.setBackIcon(R.drawable.ic_back_white);
        supplyAdapter = new KotlinSupplyAdapter(R.layout.adapter_supply);
        supplyAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        supplyAdapter.setEmptyView(new EmptyViewBuilder(this)
                .setImage(R.drawable.img_huo_null)
                .setText("暂无匹配货源").build());

        // These srl switches are set before autoRefresh(), so the first automatic load runs with
        // this setup already in place.
        srl.setEnablePureScrollMode(false);
        srl.setEnableNestedScroll(false);
        srl.setEnableHeaderTranslationContent(false);
        srl.setEnableRefresh(true);
        srl.setEnableLoadMore(false);
        srl.autoRefresh();
        // A one-column vertical staggered grid lays items out as a plain list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.shapeb_rv_divider));
        recyclerView.setAdapter(supplyAdapter);
        // Must run after the adapter is created, because bindListeners sets callbacks on
        // supplyAdapter.
        bindListeners();
    }

    private void bindListeners() {
        ((SupplyPresenter) presenter).addDisposable(
                RxView.clicks(title.getBackView())
                        .throttleFirst(2L, TimeUnit.SECONDS)
                        .subscribe(o -> finish())
        );

        // The adapter's dial callback and the R.id.boda child click both open the same contact
        // dialog.
        supplyAdapter.setDialingCallBack((view, supply, position) ->
                showContactDialog(supply.getId(), supply.getOwner_mobile()));

        supplyAdapter.setDetailsCallBack((view, supply, position) -> {
            // Supplies without an id are not opened, so SupplyActivity always gets a non-empty
            // "id".
            if (!EmptyUtils.isEmpty(supply.getId())) {
                Intent intent = new Intent(this, SupplyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", supply.getId());
                bundle.putString("phone", supply.getOwner_mobile());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // An exception while registering is printed and skips the registrations after it,
        // including the refresh listeners.
        try {
            supplyAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
                // The position indexes getData() directly, so it must match the data list with no
                // header offset.
                Supply supply = supplyAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.boda://拨打电话
                        showContactDialog(supply.getId(), supply.getOwner_mobile());
                        break;
                    case R.id.goods_have_gone://货源已走
                        updateSupply(supply.getId(), goodsGoneCode, null, null);
                        break;
                    case R.id.no_phone://空号
                        updateSupply(supply.getId(), noPhoneCode, null, null);
                        break;
                    case R.id.supply_is_false://货源不实
                        updateSupply(supply.getId(), supplyFalseCode, null, null);
                        break;
                    case R.id.remarks://添加备注
                        // The keyboard is raised before the dialog is shown and lowered again in
                        // the confirm handler.
                        showKeyboard();
                        remarkDialog = AdaptiveEditTextDialog.newInstance(remarkHint, "");
                        // On confirm the typed remark is sent with code 100, then the keyboard is
                        // hidden and the dialog closed.
                        remarkDialog.setOnConfirmListener((dialogView, remark) -> {
                            updateSupply(supply.getId(), remarkCode, remark, null);
                            hideKeyboard();
                            remarkDialog.dismiss();
                        });
                        remarkDialog.show(fragmentManager, "remark");
                        break;
                }
            });

            // Refresh sends status 12 and load-more sends 11, matching showStatus.
            srl.setOnRefreshListener(refreshLayout ->
                    ((SupplyPresenter) presenter).loadSupplyByRoute(routeId, 12));

            srl.setOnLoadMoreListener(refreshLayout ->
                    ((SupplyPresenter) presenter).loadSupplyByRoute(routeId, 11));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every shown caller passes img as null. Failures from the presenter are printed, not
     * rethrown, so the caller cannot tell whether the complaint was sent.
     */
    public void updateSupply(String id, String type, String remark, String img) {
        try {
            ((SupplyPresenter) presenter).submitComplaint(id, type, remark, img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
