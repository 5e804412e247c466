/*
 * Gives WaybillSiteAdapter setters for the call and picture listeners, storing them in the
 * phoneListener and imagesListener fields it inherits.
 */
package io.dcloud.H5A74CF18.adapter;

import io.dcloud.H5A74CF18.adapter.listener.Listeners;

import java.util.List;

/**
 * The stops of a cancelled or compensated waybill.
 */
public class CancelIndemnifyDetailsAdapter extends WaybillSiteAdapter {

    public CancelIndemnifyDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setPhoneClickListener(Listeners.OnCallClickListener<String> listener) {
        phoneListener = listener;
    }

    public void setImagesClickListener(Listeners.ItemClickListener<List<String>> listener) {
        imagesListener = listener;
    }
}
