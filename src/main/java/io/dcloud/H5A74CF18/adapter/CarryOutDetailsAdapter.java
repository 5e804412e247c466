/*
 * Gives WaybillSiteAdapter setters for completed waybills, storing the call and picture listeners
 * in the inherited phoneListener and imagesListener fields.
 */
package io.dcloud.H5A74CF18.adapter;

import io.dcloud.H5A74CF18.adapter.listener.Listeners;

import java.util.List;

/**
 * The stops of a completed waybill.
 */
public class CarryOutDetailsAdapter extends WaybillSiteAdapter {

    public CarryOutDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnPhoneClickListener(Listeners.OnCallClickListener<String> listener) {
        phoneListener = listener;
    }

    public void setOnImageClickListener(Listeners.ItemClickListener<List<String>> listener) {
        imagesListener = listener;
    }
}
