/*
 * A paged list of call records with pull-to-refresh and load-more through CallRecordPresenter. A
 * second CallPresenter fetches one record's detail and stores new calls. Refresh asks syncCalls
 * for page 1 with REFRESH. Load-more asks for page + 1 with LOAD_MORE, and showRecords advances
 * page only when a non-empty page arrives. Every resume, deletion and saved call calls
 * autoRefresh, so the list is rebuilt from page 1. The call button goes through
 * CallRecordsPermission, which also receives the permission results.
 */
package io.dcloud.H5A74CF18.ui.todo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.CallRecordAdapter;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseObjectData;
import io.dcloud.H5A74CF18.bean.BaseResponse;
import io.dcloud.H5A74CF18.bean.CallDetail;
import io.dcloud.H5A74CF18.bean.CallRecord;
import io.dcloud.H5A74CF18.contract.CallDetailContract;
import io.dcloud.H5A74CF18.contract.CallRecordContract;
import io.dcloud.H5A74CF18.presenter.CallPresenter;
import io.dcloud.H5A74CF18.presenter.CallRecordPresenter;
import io.dcloud.H5A74CF18.utils.IntentUtils;
import io.dcloud.H5A74CF18.view.EmptyViewBuilder;
import io.dcloud.H5A74CF18.view.TitleColumn;

import java.util.List;

/**
 * 通话记录: the calls made to goods owners, synced from the calls stored on the device, paged;
 * a record can be called again (stored as a call of that record), deleted, or opened for detail.
 */
public class CallRecordsActivity extends BaseActivity<CallRecordPresenter>
        implements CallRecordContract.CallRecordView, CallDetailContract.CallDetailView {
    /** showRecords status of a refresh (first page) and of a load-more (next page) */
    private static final int REFRESH = 12, LOAD_MORE = 11;
    /**
     * The refresh layout is found in initData. onResume uses it, so initData must run first.
     */
    private SmartRefreshLayout srl;
    private CallRecordAdapter adapter;
    /**
     * This presenter is not the one createPresenter returns, so it is created in initData and
     * detached in onDestroy.
     */
    private CallPresenter callPresenter;
    /**
     * page is the last page shown. It starts at 1 and is reset to 1 on every refresh.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_records;
    }

    @Override
    protected CallRecordPresenter createPresenter() {
        return new CallRecordPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The call presenter is created before the listeners that use it are set.
        callPresenter = new CallPresenter(this, this);
        TitleColumn title = findViewById(R.id.title);
        title.setTitle("通话记录");
        title.setBackIcon(R.drawable.ic_back_white);
        title.getBackView().setOnClickListener(v -> finish());
        srl = findViewById(R.id.srl);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CallRecordAdapter(R.layout.adapter_call_record);
        adapter.setEmptyView(new EmptyViewBuilder(this).setImage(R.mipmap.null_data).setText("暂无通话记录").build());
        recyclerView.setAdapter(adapter);
        // A row tap asks for the record's detail. The id is sent as text, and the position goes
        // along with it.
        adapter.setOnItemClickListener((a, view, position) ->
                callPresenter.loadCallDetail(String.valueOf(adapter.getData().get(position).getId()), position));
        adapter.setOnItemChildClickListener((a, view, position) -> {
            CallRecord record = adapter.getData().get(position);
            if (view.getId() == R.id.call) {
                // The permission check happens first. onRequestPermissionsResult passes the result
                // back to CallRecordsPermission.
                CallRecordsPermission.requestCall(this, record.getId(), record.getOwner_mobile());
            } else if (view.getId() == R.id.delete) {
                // The delete result is reported to showError, which reloads the list.
                presenter.deleteCallRecord(record.getId());
            }
        });
        srl.setOnRefreshListener(layout -> presenter.syncCalls(1, REFRESH));
        // Load-more asks for the page after the last one shown. For example, after page 2 it asks
        // for 3. Since page only moves in showRecords, a failed load asks for the same page again.
        srl.setOnLoadMoreListener(layout -> presenter.syncCalls(page + 1, LOAD_MORE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // calls made from here, or from the goods screens, are synced and shown on return
        srl.autoRefresh();
    }

    /** Calls record recordId's owner again; the call is stored and counted on the next sync. */
    void callPhone(int recordId, String phone) {
        // The call is stored before the dialer opens, keyed by the record id as text.
        callPresenter.saveCall(String.valueOf(recordId), phone, 1);
        IntentUtils.callPhone(this, phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded after super so CallRecordsPermission can act on request codes it
        // made.
        CallRecordsPermission.onCallPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void showRecords(int status, BaseResponse<BaseObjectData<CallRecord>> data) {
        // A response without data gives a null list. On refresh it is passed straight to
        // setNewData.
        List<CallRecord> records = data.getData() == null ? null : data.getData().getData();
        if (status == REFRESH) {
            page = 1;
            adapter.setNewData(records);
            srl.finishRefresh();
            // The no-more flag is reset so load-more works again after a past end.
            srl.setNoMoreData(false);
        } else {
            srl.finishLoadMore();
            // An empty or null page marks the end and leaves page unchanged. For example, with
            // page 3 shown, a request for 4 that comes back empty sets no-more, and page stays 3.
            if (records == null || records.isEmpty()) {
                srl.setNoMoreData(true);
            } else {
                page++;
                adapter.addData(records);
            }
        }
    }

    /** Told after a record was deleted: the list is loaded again. */
    @Override
    public void showError(String err) {
        srl.autoRefresh();
    }

    /** Told after a call was stored: it is synced with the next load. */
    @Override
    public void onCallSaved() {
        srl.autoRefresh();
    }

    @Override
    public void showStatus(int status) {
        // Any status opens the loading dialog. showAction or showFailure closes it.
        showLoadingDialog("加载中...");
    }

    @Override
    public void showAction(int action) {
        dismissLoadingDialog();
    }

    @Override
    public void showFailure(int type, Throwable e) {
        dismissLoadingDialog();
    }

    @Override
    public void showDetail(CallDetail.DataBean data) {
        new AlertDialog.Builder(this)
                .setTitle(data.getStart() + " → " + data.getArrive())
                .setMessage("货物：" + data.getGoods_type() + "\n货主：" + data.getOwner_name()
                        + "\n电话：" + data.getOwner_mobile() + "\n拨打次数：" + data.getCount()
                        + "\n最近拨打：" + data.getAdd_time())
                .setPositiveButton("确定", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // The second presenter is detached before the activity's own teardown.
        callPresenter.detachView();
        super.onDestroy();
    }
}
