/*
 * Builds a bottom sheet in code: one white row per string in the "items" argument, then a cancel
 * row set apart by a larger gap. A plain title-less Dialog holds the rows, and its window fills
 * the width at the bottom of the screen. Either setter fills the one listener field, which a
 * choice row calls after dismissing the dialog. The cancel row only dismisses.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.H5A74CF18.adapter.listener.Listeners;

/**
 * Bottom sheet of choices (e.g. 拍照 / 相册选取) above a cancel row. A tapped choice closes the
 * dialog and is reported with its text and index.
 */
public class PhotoDialog extends DialogFragment {
    /**
     * Holds whichever callback was set last, because both setters write this field.
     */
    private Listeners.OnItemLongClickListener<Object> listener;

    public static PhotoDialog newInstance(String cancel, String[] items) {
        PhotoDialog dialog = new PhotoDialog();
        Bundle args = new Bundle();
        args.putString("cancel", cancel);
        args.putStringArray("items", items);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnItemLongClickListener(Listeners.OnItemLongClickListener<Object> listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(Listeners.ItemClickListener<String> listener) {
        // Adapts the typed click listener to the long-click shape; the String cast holds because
        // every item comes from the String array in the arguments.
        this.listener = (view, item, position) -> listener.onItemClick(view, (String) item, position);
    }

    public void show(FragmentManager manager) {
        show(manager, "PhotoDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The array must be present, so the dialog has to be made through newInstance.
        String[] items = getArguments().getStringArray("items");
        for (int i = 0; i < items.length; i++) {
            // A per-iteration copy of i, so each row's lambda reports its own index.
            int position = i;
            root.addView(row(items[i], v -> {
                // Dismisses before the callback runs, so a listener that opens a camera or gallery
                // screen does so with the sheet already closing.
                dismiss();
                if (listener != null) {
                    listener.onItemLongClick(v, items[position], position);
                }
            }));
        }
        // The extra top margin is half the row padding, for example 28 px at density 2 giving a 14
        // px gap; the gray window background shows through it.
        TextView cancel = row(getArguments().getString("cancel"), v -> dismiss());
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = cancel.getPaddingTop() / 2;
        root.addView(cancel);
        Dialog dialog = new Dialog(getContext());
        // Called before setContentView, so no title area takes space above the rows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Shows through the 1 px bottom margins between the white rows as divider lines.
        window.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView row(String text, View.OnClickListener onClick) {
        TextView row = new TextView(getContext());
        // Truncated rather than rounded: 14 at density 1.5 gives 21 px.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        row.setText(text);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(0, padding, 0, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 1;
        row.setLayoutParams(params);
        row.setOnClickListener(onClick);
        return row;
    }
}
