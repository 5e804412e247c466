/*
 * Builds a two-button AlertDialog from four strings stored in the fragment arguments. The cancel
 * button has no handler and just closes the dialog. The confirm button calls the ConfirmListener,
 * and the AlertDialog then closes itself.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * A question with a cancel and a confirm button; confirming calls the ConfirmListener.
 */
public class MessageDialog extends DialogFragment {
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Only the strings go into the arguments; the listener is a plain field set through
     * setConfirmListener.
     */
    public static MessageDialog newInstance(String title, String message, String cancel, String confirm) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("cancel", cancel);
        args.putString("confirm", confirm);
        MessageDialog dialog = new MessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the arguments exist, so the fragment has to be made through newInstance.
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString("message"))
                .setNegativeButton(args.getString("cancel"), null)
                .setPositiveButton(args.getString("confirm"), (d, which) -> {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                });
        // A null or empty title leaves the dialog with no title bar.
        if (!TextUtils.isEmpty(args.getString("title"))) {
            builder.setTitle(args.getString("title"));
        }
        return builder.create();
    }
}
