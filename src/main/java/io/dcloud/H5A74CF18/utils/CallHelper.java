package io.dcloud.H5A74CF18.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;

import permissions.dispatcher.PermissionUtils;

/**
 * Calling a goods owner from a screen: the call permission, and the call dialog, after which the
 * caller places the call.
 */
public class CallHelper {
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CALL_PHONE};
    private static final int REQUEST_CALL = 2;
    private Activity activity;
    private CallStateHelper callStateHelper;

    public interface OnCallReadyListener {
        void onCallReady();
    }

    public CallHelper(Activity activity) {
        this.activity = activity;
        this.callStateHelper = new CallStateHelper(activity);
    }

    public boolean hasPermission() {
        return PermissionUtils.hasSelfPermissions(activity, CALL_PERMISSIONS);
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(activity, CALL_PERMISSIONS, REQUEST_CALL);
    }

    /**
     * Shows the call dialog for the owner's phone of goods id; confirming it runs listener.
     */
    public void call(String phone, String id, FragmentManager manager, OnCallReadyListener listener) {
        // After release() the activity is null, so the call is dropped and listener never runs.
        if (activity == null) {
            return;
        }
        // The listener runs only on confirm; a cancel, or a line already busy, goes to onCancel,
        // whose default onFailure does nothing.
        callStateHelper.showCallDialog(phone, id, manager, new CallStateHelper.CallStateListener() {
            @Override
            public void onConfirm() {
                listener.onCallReady();
            }
        });
    }

    /**
     * Drops both references; call() afterwards returns at once.
     */
    public void release() {
        activity = null;
        callStateHelper = null;
    }
}
