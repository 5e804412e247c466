// Stand-in for the e-sign SDK (com.belretra.esignsdk): no H5 face page is opened; the flow's
// outcome is posted as an AuthEvent on EventBus, as the SDK does. It reports `result`, which a
// test may set; by default the check does not pass.
package com.belretra.esignsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belretra.esignsdk.data.AuthEvent;

import org.greenrobot.eventbus.EventBus;

public class EsignSdk {
    private static final EsignSdk INSTANCE = new EsignSdk();
    /** JSON the flow reports; {"res":"success"} is a passed check. */
    public static String result = "{\"res\":\"fail\"}";
    private String url;

    public static EsignSdk getInstance() {
        return INSTANCE;
    }

    public void startH5Activity(Activity activity, String authUrl) {
        url = authUrl;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (url != null) EventBus.getDefault().post(new AuthEvent(result));
        });
    }

    public void finishH5Activity() {
        url = null;
    }
}
