package io.dcloud.H5A74CF18.contract.view;

import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.TmsOrderDetail;

/**
 * View of the TMS waybill detail: the waybill it shows, loading, accepting and refusing.
 */
public interface TmsOrderDetailView extends BaseView {
    /**
     * The waybill number that the detail, accept and refuse requests are made for.
     */
    String getWaybillNumber();

    void showProgress();

    void hideProgress();

    void onSucceed(TmsOrderDetail tmsData);

    /** The request failed: the error panel shows. */
    void onThrowable();

    /** The driver is verified: go on to accept the waybill. */
    void onGoAccept();

    /** The driver is not verified yet. */
    void onNoVerified();

    /**
     * The refuse request succeeded for this waybill.
     */
    void onRefuseOrderSucceed();
}
