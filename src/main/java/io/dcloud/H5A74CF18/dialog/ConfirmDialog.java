/*
 * Shows a consent AlertDialog with fixed text and two buttons, and hands each button tap to the
 * View.OnClickListener set for it. Both listeners are plain fields, so they must be set before the
 * user taps. showDialog makes the fragment non-cancelable and adds it under the tag
 * "ConfirmDialog".
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Privacy consent asked on first launch: 不同意 or 同意, nothing else closes it.
 */
public class ConfirmDialog extends DialogFragment {
    private View.OnClickListener disagreeListener;
    private View.OnClickListener agreeListener;

    public void setOnDisagreeListener(View.OnClickListener listener) {
        disagreeListener = listener;
    }

    public void setOnAgreeListener(View.OnClickListener listener) {
        agreeListener = listener;
    }

    public void showDialog(FragmentManager manager) {
        // Set before show so the dialog is non-cancelable from the start: the back key and outside
        // touches do nothing, and only the buttons close it.
        setCancelable(false);
        show(manager, "ConfirmDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("用户协议与隐私政策")
                .setMessage("感谢您使用货达通！请您仔细阅读并充分理解《用户协议》和《隐私政策》。"
                        + "我们会按照协议收集和使用您的手机号、设备信息和位置信息，用于登录、货源匹配和运输服务。"
                        + "点击“同意”即表示您已阅读并同意上述协议。")
                .setNegativeButton("不同意", (dialog, which) -> dispatch(disagreeListener, dialog, which))
                .setPositiveButton("同意", (dialog, which) -> dispatch(agreeListener, dialog, which))
                .create();
    }

    /**
     * With no listener the tap just closes the dialog, since AlertDialog buttons dismiss it after
     * their handler runs.
     */
    private void dispatch(View.OnClickListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, and getButton turns it into the tapped
            // Button view, so a View.OnClickListener written for ordinary buttons can be reused
            // here.
            listener.onClick(((AlertDialog) dialog).getButton(which));
        }
    }
}
