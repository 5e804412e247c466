/*
 * Holds a static helper that reads the window layout flags of a given Activity.
 */
package com.huawei.android.hms.agent.common;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 工具类
 *
 */
public final class UIUtils
{
    /**
     * 检测当前Activity是否是全屏模式
     *
     * @param activity 当前Activity
     * @return 当前Activity是否为全屏模式
     */
    public static boolean isActivityFullscreen(Activity activity)
    {
        // The flag word is masked with FLAG_FULLSCREEN, so the result is true only when that bit
        // is set, whatever other flags the window carries.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
