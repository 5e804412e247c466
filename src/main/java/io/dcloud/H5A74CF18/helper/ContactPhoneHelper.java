/*
 * Looks up a phone number over the network and dials it through IntentUtils, publishing a loading
 * flag as LiveData meanwhile. callContact dispatches on mode. The number mode dials at once. The
 * waybill mode posts an encrypted body to the waybill detail URL. The goods mode posts a JSON body
 * and logs the call before dialling. Both network paths set loading to true before subscribing and
 * back to false in onComplete.
 */
package io.dcloud.H5A74CF18.helper;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.GoodDetail;
import io.dcloud.H5A74CF18.bean.TmsOrderDetail;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiUrls;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.CallStore;
import io.dcloud.H5A74CF18.utils.IntentUtils;

/**
 * Calls the contact of a record: mode 1 is the owner of goods id (the call is kept in the local
 * call log), 3 the shipper's contact of waybill id, 6 the number id itself. The number is looked
 * up and the call placed; loading is true while the number is looked up.
 */
public class ContactPhoneHelper {
    private static final int MODE_GOODS = 1;
    private static final int MODE_WAYBILL = 3;
    private static final int MODE_NUMBER = 6;
    private final Activity activity;
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Used only to build request bodies and to hold the disposables the two observers register
     * with; no view or model is set on it.
     */
    private final BasePresenter<Object, Object> requests = new BasePresenter<>();

    public ContactPhoneHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any mode other than 1, 3 or 6 does nothing. For mode 6 the id string itself goes to the
     * dialler, with no request and no change to loading.
     */
    public void callContact(int mode, String id) {
        if (mode == MODE_WAYBILL) {
            callWaybillContact(id);
            return;
        }
        if (mode == MODE_NUMBER) {
            IntentUtils.callPhone(activity, id);
            return;
        }
        if (mode != MODE_GOODS) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // LiveData.setValue must run on the main thread, so callContact has to be called from it.
        loading.setValue(true);
        ApiClient.getInstance().createService().getGoodDetail(requests.buildJsonBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<GoodDetail>>(requests.getDisposables()) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loading.setValue(false);
                    }

                    @Override
                    public void onSuccess(BaseData<GoodDetail> data) {
                        super.onSuccess(data);
                        String phone = data.getData().getOwner_mobile();
                        CallStore.saveCall(id, phone, 0);
                        IntentUtils.callPhone(activity, phone);
                    }
                });
    }

    /**
     * The serial number is sent as waybill_sn in an encrypted body, not a plain JSON one. The
     * number dialled is the es_driver_contact_mobile of the returned waybill.
     */
    private void callWaybillContact(String waybillSn) {
        Map<String, Object> params = new HashMap<>();
        params.put("waybill_sn", waybillSn);
        loading.setValue(true);
        ApiClient.getInstance().createService().getTmsOrderDetail(ApiUrls.WAYBILL_DETAIL, requests.buildEncryptedBody(params))
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<TmsOrderDetail>>(requests.getDisposables()) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loading.setValue(false);
                    }

                    @Override
                    public void onSuccess(BaseData<TmsOrderDetail> data) {
                        super.onSuccess(data);
                        IntentUtils.callPhone(activity, data.getData().getWaybill().getEs_driver_contact_mobile());
                    }
                });
    }

    /**
     * Observers added here follow the owner's lifecycle, so a screen gets loading changes only
     * while it is active.
     */
    public void observe(LifecycleOwner owner, Observer<Boolean> observer) {
        loading.observe(owner, observer);
    }
}
