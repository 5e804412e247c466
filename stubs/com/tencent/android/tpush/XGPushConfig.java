// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushConfig (not served). No push
// service registers this device here, so it has no push token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /** The device's push token, or null while the device is not registered. */
    public static String getToken(Context context) {
        return null;
    }
}
