/*
 * Manages the call-records screen. syncCalls first uploads each locally stored Call row that has a
 * data id, and afterwards loads a page of records from the server. The pending counter holds that
 * load back until the uploads have ended, or starts it at once when nothing was sent.
 * loadCallRecords passes status through to showRecords unchanged. deleteCallRecord removes a
 * record on the server and reports progress through the view's load toast.
 */
package io.dcloud.H5A74CF18.presenter;

import com.google.gson.JsonObject;

import io.dcloud.H5A74CF18.bean.BaseObjectData;
import io.dcloud.H5A74CF18.bean.BaseResponse;
import io.dcloud.H5A74CF18.bean.CallRecord;
import io.dcloud.H5A74CF18.bean.litepal.Call;
import io.dcloud.H5A74CF18.contract.CallRecordContract;
import io.dcloud.H5A74CF18.remote.impl.CallRecordRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CallRecordPresenter extends CallRecordContract.CallRecordPresenter {

    public CallRecordPresenter(CallRecordContract.CallRecordView view) {
        this.view = view;
        model = new CallRecordRepository();
        params = new HashMap<>();
    }

    /**
     * Each stored call goes to the server, with sort 0 as a goods call and any other sort as a call
     * made again from the records; the local row is removed only when the server answers code 1,
     * so failed calls are retried next time.
     */
    public void syncCalls(final int page,final int status){
        try {
            // If reading the table throws, the catch below prints the error and no records are
            // loaded at all.
            List<Call> calls = DataSupport.findAll(Call.class);
            // sync requests not answered yet; the records are loaded once the last one ends
            final int[] pending = {0};
            if(calls.size()>0){
                for (final Call call:calls) {
                    // buildJsonBody runs before the next iteration refills the map, so each
                    // request body holds only its own row's id.
                    params.clear();
                    // A row with no data id is skipped without raising pending, and it stays in
                    // the table.
                    if(call.getData_id()==null)continue;
                    params.put("id", call.getData_id());
                    // Example: with three uploadable rows, pending rises to 3. Each finished
                    // request lowers it by one, and the request that brings it to 0 starts
                    // loadCallRecords.
                    pending[0]++;
                    if(call.getSort()==0)
                        addDisposable(model.saveRecord(buildJsonBody(params)).doFinally(() -> {
                            // doFinally runs on success, error or dispose, so a failed upload
                            // still counts down and cannot hold back the record load.
                            if (--pending[0] == 0) loadCallRecords(page, status);
                        }).subscribe(
                                baseData -> {
                                    // Each lambda captures its own call, so a code-1 answer
                                    // deletes exactly that row by its local id; any other code
                                    // keeps the row.
                                    if(baseData.getCode()==1)
                                        DataSupport.delete(Call.class, call.getId());
                                },
                                Throwable::printStackTrace
                        ));
                    else
                        addDisposable(model.saveRedialRecord(buildJsonBody(params)).doFinally(() -> {
                            if (--pending[0] == 0) loadCallRecords(page, status);
                        }).subscribe(
                                baseData -> {
                                    if(baseData.getCode()==1)
                                        DataSupport.delete(Call.class, call.getId());
                                },
                                Throwable::printStackTrace
                        ));

                }
            }
            // Covers an empty table or rows that all lack a data id: nothing is pending, so the
            // records load directly.
            if (pending[0] == 0)
                loadCallRecords(page,status);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadCallRecords(final int page, final int status){
        params.clear();
        params.put("page", page);
        model.loadRecords(buildJsonBody(params)).subscribe(new BaseObserver<BaseResponse<BaseObjectData<CallRecord>>>(getDisposables()) {
            @Override
            public void onSuccess(BaseResponse<BaseObjectData<CallRecord>> baseObjecDataBaseResponse) {
                super.onSuccess(baseObjecDataBaseResponse);
                // The view is checked for null here because this can run after the uploads finish,
                // later than the screen may still exist.
                if (view != null) view.showRecords(status, baseObjecDataBaseResponse);
            }
        });
    }

    public void deleteCallRecord(int id){
        params.clear();
        params.put("id", id);
        model.deleteRecord(buildJsonBody(params)).subscribe(new BaseObserver<JsonObject>(getDisposables()) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The deleting toast is shown at subscribe time, and onError or onSuccess later
                // switches it to error or success.
                view.getLoadToast().setText("删除中...");
                view.getLoadToast().show();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.getLoadToast().error();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                super.onSuccess(jsonObject);
                // The raw response JSON is passed to showError before the toast is switched to
                // success.
                view.showError(jsonObject.toString());
                view.getLoadToast().success();
            }
        });
    }

}
