/*
 * Shows or hides the soft keyboard for a given view through the application context's
 * InputMethodManager.
 */
package io.dcloud.H5A74CF18.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.dcloud.H5A74CF18.App;

public class KeyboardUtils {

    //打开软键盘并获取焦点
    public static void showKeyboard(View view) {
        //设置可获得焦点
        view.setFocusable(true);
        // The view must be focusable in touch mode for requestFocus to give it focus, and the
        // input method attaches to the focused view.
        view.setFocusableInTouchMode(true);
        //请求获得焦点
        view.requestFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) App.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
            // hideKeyboard.
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    //关闭软键盘
    public static void hideKeyboard(View view) {
        //输入管理
        InputMethodManager inputManager = (InputMethodManager) App.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //强制隐藏键盘
        if (inputManager != null && view.getWindowToken() != null) {
            // A view with no window token is not attached to a window, so in that case nothing is
            // hidden.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
