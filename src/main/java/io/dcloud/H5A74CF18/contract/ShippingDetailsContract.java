/*
 * Has the same list, detail and submit calls as ShippingContract plus a cancellation, with an
 * identical set of view callbacks under different type names.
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

public interface ShippingDetailsContract {
    interface ShippingDetailsModel extends BaseModel {
        /**
         * The list elements are ShippingItem, while the single-item call returns
         * ShippingDetails.
         */
        Observable<BaseData<ArrayList<ShippingItem>>> loadShippingList(@NonNull RequestBody body);

        /**
         * The record comes typed as ShippingDetails in BaseData, the same type that
         * showShippingDetails takes.
         */
        Observable<BaseData<ShippingDetails>> loadShippingDetails(@NonNull RequestBody body);

        Observable<BaseData> submitShipping(@NonNull RequestBody body);

        /**
         * Cancelling, like submitting, returns only the untyped wrapper, so the outcome is read
         * from BaseData.
         */
        Observable<BaseData> cancelShipping(@NonNull RequestBody body);
    }

    interface ShippingDetailsView extends BaseView {
        void onOrderStatusChanged();

        void showShippingDetails(ShippingDetails data);
        void showShippingItem(ShippingItem data);
    }

    /**
     * Binds the view and model types for BasePresenter and adds nothing else.
     */
    abstract class ShippingDetailsPresenter extends BasePresenter<ShippingDetailsView, ShippingDetailsModel> {

    }

}
