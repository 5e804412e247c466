/*
 * Shows an AlertDialog holding a single EditText built in code. The hint and starting text travel
 * in the arguments Bundle, and 确定 passes the EditText and its current text to the listener before
 * the dialog closes.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * A text box that grows with its text (e.g. a remark), prefilled with the last text; 确定 hands
 * the view and the text to the confirm listener.
 */
public class AdaptiveEditTextDialog extends DialogFragment {
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm(View view, String text);
    }

    /**
     * The values go through arguments rather than fields, so they are still there if the framework
     * recreates the fragment; the listener is a plain field and is not kept.
     */
    public static AdaptiveEditTextDialog newInstance(String hint, String text) {
        AdaptiveEditTextDialog dialog = new AdaptiveEditTextDialog();
        Bundle args = new Bundle();
        args.putString("hint", hint);
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "AdaptiveEditTextDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText editText = new EditText(getActivity());
        editText.setHint(getArguments().getString("hint"));
        editText.setText(getArguments().getString("text"));
        // The box is at least three lines tall and grows beyond that as the text wraps.
        editText.setMinLines(3);
        // Puts the caret after the prefilled text so typing continues it.
        editText.setSelection(editText.getText().length());
        return new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) listener.onConfirm(editText, editText.getText().toString());
                })
                .create();
    }
}
