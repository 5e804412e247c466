/*
 * Loads a list of ShippingItem and a single ShippingDetails record, both typed inside BaseData,
 * and submits through an untyped wrapper. The view can show either type and is told when an
 * order's status changes.
 */
package io.dcloud.H5A74CF18.contract;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.ShippingDetails;
import io.dcloud.H5A74CF18.bean.ShippingItem;

import java.util.ArrayList;

import okhttp3.RequestBody;

public interface ShippingContract {
    interface ShippingModel extends BaseModel {
        Observable<BaseData<ArrayList<ShippingItem>>> loadShippingList(@NonNull RequestBody body);

        Observable<BaseData<ShippingDetails>> loadShippingDetails(@NonNull RequestBody body);

        /**
         * Only the wrapper comes back, so a caller reads the outcome from BaseData itself rather
         * than from a payload.
         */
        Observable<BaseData> submitShipping(@NonNull RequestBody body);
    }

    interface ShippingView extends BaseView {
        /**
         * Carries no arguments, so it gives no data about the new status.
         */
        void onOrderStatusChanged();

        void showShippingDetails(ShippingDetails data);
        void showShippingItem(ShippingItem data);
    }

    abstract class ShippingPresenter extends BasePresenter<ShippingView, ShippingModel> {

    }

}
