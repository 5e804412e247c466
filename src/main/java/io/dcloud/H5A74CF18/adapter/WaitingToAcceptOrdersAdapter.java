package io.dcloud.H5A74CF18.adapter;

/**
 * The stops of a waybill waiting to be accepted.
 */
public class WaitingToAcceptOrdersAdapter extends WaybillSiteAdapter {

    /**
     * Its phone and image listeners are never set, so taps on them are ignored.
     */
    public WaitingToAcceptOrdersAdapter(int layoutResId) {
        super(layoutResId);
    }
}
