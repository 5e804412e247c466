/*
 * Answers whether this app, a home-screen launcher or the lock screen is what the user now sees.
 * isForeground and isHome both test the list of foreground process and package names built by
 * foregroundPackages: the first against this app's package, the second against each activity that
 * handles the HOME intent. isScreenLocked asks the keyguard instead.
 */
package io.dcloud.H5A74CF18.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks used when the login screen pauses, to tell whether another app has covered it.
 */
public class HijackCheckUtils {

    /**
     * True when a process of this app is in the foreground.
     */
    public static boolean isForeground(Context context) {
        return foregroundPackages(context).contains(context.getPackageName());
    }

    /**
     * True when the launcher (home screen) is in the foreground.
     */
    public static boolean isHome(Context context) {
        // Queries every activity resolving MAIN plus HOME, so any installed launcher counts, not
        // only the default one.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<String> foreground = foregroundPackages(context);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            if (foreground.contains(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager is read as unlocked.
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    private static List<String> foregroundPackages(Context context) {
        List<String> packages = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // A null ActivityManager or null process list leaves the list empty, so both foreground
        // checks return false.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Adds the process name and each package loaded in that process, so a match
                    // still works when the process name differs from its package; duplicates do no
                    // harm because callers only use contains.
                    packages.add(p.processName);
                    if (p.pkgList != null) {
                        for (String pkg : p.pkgList) {
                            packages.add(pkg);
                        }
                    }
                }
            }
        }
        return packages;
    }
}
