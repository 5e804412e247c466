/*
 * Reads the device's Android id and this app's version name, and each returns an empty string
 * instead of null or an exception.
 */
package io.dcloud.H5A74CF18.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceUtils {
    /**
     * The device's Android id.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id from the settings provider becomes "", so callers never get null.
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry gives "" rather than an exception.
            return "";
        }
    }
}
