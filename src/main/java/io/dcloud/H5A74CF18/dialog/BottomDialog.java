/*
 * Builds a ListView of caller-given items inside an AlertDialog pinned to the bottom of the
 * screen. Tapping a row hands the listener the dialog, row view, position, id and item text, then
 * dismisses; the cancel button only closes the dialog.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 底部选项框：一列选项和一个取消按钮（按钮文字由调用方给出）；点选项回调其位置与文字后关闭。
 */
public class BottomDialog extends DialogFragment {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(BottomDialog dialog, View view, int position, long id, String name);
    }

    public static BottomDialog newInstance(String cancelText, String[] items) {
        BottomDialog dialog = new BottomDialog();
        Bundle args = new Bundle();
        args.putString("cancel", cancelText);
        // Items and the cancel text go in arguments and are read back from there in
        // onCreateDialog.
        args.putStringArray("items", items);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = getArguments().getStringArray("items");
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The text comes from the same array that fills the adapter, so position indexes it
            // directly. dismiss runs after the callback whether or not a listener is set.
            if (listener != null) listener.onItemClick(this, view, position, id, items[position]);
            dismiss();
        });
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(list)
                .setNegativeButton(getArguments().getString("cancel"), null)
                .create();
        // The window can be null; gravity is then left unchanged.
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
