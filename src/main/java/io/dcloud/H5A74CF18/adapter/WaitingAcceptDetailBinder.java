package io.dcloud.H5A74CF18.adapter;

/**
 * A stop of a waybill waiting to be accepted: shown only.
 */
public class WaitingAcceptDetailBinder extends TmsSiteBinder {

    public WaitingAcceptDetailBinder() {
        // No call, image or fold callbacks are given, so this stop is display-only.
        super(null, null, null);
    }
}
