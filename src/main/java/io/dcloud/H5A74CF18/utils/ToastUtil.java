package io.dcloud.H5A74CF18.utils;

import android.widget.Toast;

import io.dcloud.H5A74CF18.App;

/**
 * Plain toasts on the application context; empty messages are skipped.
 */
public class ToastUtil {

    private static void make(String msg, int duration) {
        // No toast is shown before the application context exists.
        if (App.getContext() != null && !EmptyUtils.isEmpty(msg)) {
            Toast.makeText(App.getContext(), msg, duration).show();
        }
    }

    public static void show(String msg) {
        make(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Same as show.
     */
    public static void showToast(String msg) {
        make(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        make(msg, Toast.LENGTH_LONG);
    }

    /**
     * "action失败" with the error code and, when known, the error's message.
     */
    public static void showError(String action, int code, Throwable e) {
        // For example, showError("上传", 500, e) where e's message is "timeout" shows
        // "上传失败(500)：timeout".
        String reason = e == null || e.getMessage() == null ? "" : "：" + e.getMessage();
        show(action + "失败(" + code + ")" + reason);
    }
}
