/*
 * Reuses the TmsSiteBinder stop row unchanged for cancelled or compensated waybills.
 */
package io.dcloud.H5A74CF18.adapter;

import io.dcloud.H5A74CF18.adapter.callback.ImageClickCallback;
import io.dcloud.H5A74CF18.bean.TmsWaybillDetail;
import io.dcloud.H5A74CF18.ui.listener.CallClickListener;

import java.util.ArrayList;

/**
 * A stop of a cancelled or compensated waybill.
 */
public class CanceledDetailBinder extends TmsSiteBinder {

    public CanceledDetailBinder(CallClickListener<TmsWaybillDetail> callClickListener,
                          ImageClickCallback<ArrayList<String>> imageClickCallback,
                          TransportDetailBinder.OnSiteClickListener siteClickListener,
                          TransportDetailBinder.OnFoldListener foldListener) {
        // Hands three listeners to TmsSiteBinder; a null call or fold listener hides that control
        // there, while a null photo callback leaves photo taps without effect.
        super(callClickListener, imageClickCallback, foldListener);
    }
}
