/*
 * Lists two share targets in an AlertDialog and reports the tapped one as a 1-based number to both
 * optional listeners. A cancel button closes the dialog without any callback.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * Share choices: 1 微信好友, 2 微信朋友圈; the chosen number goes to the listener.
 */
public class ShareDialog extends DialogFragment {
    /**
     * The array order fixes the numbers passed to the listeners.
     */
    private static final String[] TARGETS = {"微信好友", "微信朋友圈"};
    private OnShareListener shareListener;
    private OnShareItemClickListener itemClickListener;

    public interface OnShareListener {
        void onShare(int type);
    }

    public interface OnShareItemClickListener {
        void onSelect(int pos);
    }

    public void setOnShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    public void setOnItemClickListener(OnShareItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "ShareDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("分享到")
                .setItems(TARGETS, (d, which) -> {
                    // which is 0-based, so the first row gives 1 and the second gives 2; both
                    // listeners get the same number, and the list then closes the dialog.
                    if (shareListener != null) shareListener.onShare(which + 1);
                    if (itemClickListener != null) itemClickListener.onSelect(which + 1);
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
