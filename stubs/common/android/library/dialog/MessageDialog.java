// Stand-in for the app maker's common.android.library.dialog.MessageDialog (message dialog with
// up to two buttons), written from its callers.
package common.android.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

public class MessageDialog extends DialogFragment {
    private String message;
    private String negativeText;
    private String positiveText = "确定";
    private View.OnClickListener positiveListener;
    private int gravity = -1;
    private int messageColor;
    private int buttonColor;

    public static MessageDialog create() {
        return new MessageDialog();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The negative button is shown only when it has a text. */
    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    /** Gravity of the message text. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMessageColor(int colorRes) {
        this.messageColor = colorRes;
    }

    public void setButtonColor(int colorRes) {
        this.buttonColor = colorRes;
    }

    public void show(FragmentManager manager) {
        show(manager, "MessageDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (positiveListener != null) {
                        positiveListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null && gravity >= 0) {
            messageView.setGravity(gravity);
        }
        if (messageView != null && messageColor != 0) {
            messageView.setTextColor(ContextCompat.getColor(getActivity(), messageColor));
        }
        if (buttonColor != 0) {
            int color = ContextCompat.getColor(getActivity(), buttonColor);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        }
    }
}
