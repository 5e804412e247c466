package io.dcloud.H5A74CF18.contract;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.BaseObjectData;
import io.dcloud.H5A74CF18.bean.BaseResponse;
import io.dcloud.H5A74CF18.bean.CallRecord;
import io.dcloud.H5A74CF18.view.loadtoast.LoadToast;

import okhttp3.RequestBody;

/**
 * Contract for listing, summarising, saving and deleting call records.
 */
public interface CallRecordContract {
    interface CallRecordModel extends BaseModel {
        /**
         * The records arrive wrapped twice, in BaseResponse around BaseObjectData, and showRecords
         * receives that same nesting unchanged.
         */
        Observable<BaseResponse<BaseObjectData<CallRecord>>> loadRecords(RequestBody body);

        /**
         * Deletion answers with untyped JSON, unlike the other three calls.
         */
        Observable<JsonObject> deleteRecord(RequestBody body);

        /**
         * Records a call to a goods owner.
         */
        Observable<BaseData> saveRecord(RequestBody body);

        /**
         * Records a call made again from the call records.
         */
        Observable<BaseData> saveRedialRecord(RequestBody body);
    }

    interface CallRecordView extends BaseView {
        LoadToast getLoadToast();

        /**
         * The code is passed alongside the response so the view can choose how to render it.
         */
        void showRecords(int code, BaseResponse<BaseObjectData<CallRecord>> data);

        void showError(String err);
    }

    abstract class CallRecordPresenter extends BasePresenter<CallRecordView, CallRecordModel> {

    }
}
