/*
 * Subclasses give the column count, load each column and receive the result, while this class owns
 * the lists and the selection. items holds each column's loaded entries and picked holds the
 * choices from column 0 onward. Picking in a column drops every later pick and list and loads the
 * next column; 确定 checks completeness before handing picked over.
 */
package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 多列联动选择对话框：每列是一组 {id, 名称}，选中第 i 列后加载第 i+1 列；点"确定"时选择完整才回调。
 */
public abstract class ColumnPickerDialog extends DialogFragment {
    /**
     * Subclass requests register here so onDestroy can cancel them before a late reply touches the
     * views.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    private final List<ListView> columns = new ArrayList<>();
    private final List<List<String[]>> items = new ArrayList<>();
    private final List<String[]> picked = new ArrayList<>();

    protected abstract int getColumnCount();

    /** 加载第 column 列（parent 为上一列选中项，第 0 列为 null），结果交给 setColumnItems */
    protected abstract void loadColumn(int column, String[] parent);

    /** 选择完整时回调，picked 为从第 0 列起各列选中的 {id, 名称} */
    protected abstract void onPicked(List<String[]> picked);

    /** 选中后不再需要选择后面各列的项（如"不限"） */
    protected boolean isTerminal(int column, String[] item) {
        return false;
    }

    protected String getTitle() {
        return getArguments() == null ? null : getArguments().getString("title");
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        // Every column is 260 dp tall and shares the width equally through weight 1.
        int height = (int) (260 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < getColumnCount(); i++) {
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            final int column = i;
            list.setOnItemClickListener((parent, view, position, id) -> pick(column, items.get(column).get(position)));
            layout.addView(list, new LinearLayout.LayoutParams(0, height, 1));
            columns.add(list);
            // A null slot marks a column that is not loaded yet.
            items.add(null);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // The positive click is replaced once the dialog shows, so a tap no longer closes the
        // dialog on its own; confirm dismisses only when the selection is complete.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> confirm()));
        loadColumn(0, null);
        return dialog;
    }

    protected void setColumnItems(int column, List<String[]> list) {
        if (column >= columns.size()) return;
        items.set(column, list);
        List<String> names = new ArrayList<>();
        for (String[] item : list) names.add(item[1]);
        // simple_list_item_activated_1 highlights the checked row in single-choice mode.
        columns.get(column).setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, names));
    }

    /**
     * Re-picking column 0 in a three-column picker trims picked to empty, adds the new item,
     * blanks columns 1 and 2, and loads column 1.
     */
    private void pick(int column, String[] item) {
        while (picked.size() > column) picked.remove(picked.size() - 1);
        picked.add(item);
        for (int i = column + 1; i < columns.size(); i++) {
            items.set(i, null);
            columns.get(i).setAdapter(null);
        }
        // The last column and terminal items load nothing further.
        if (column + 1 < columns.size() && !isTerminal(column, item)) loadColumn(column + 1, item);
    }

    private void confirm() {
        int count = picked.size();
        // The first test catches count equal to the column count, so items.get(count) stays in
        // range. Example: province and city picked and the district list loaded empty gives count
        // 2 with items.get(2) empty, so the selection is complete.
        boolean complete = count == columns.size()
                || (count > 0 && isTerminal(count - 1, picked.get(count - 1)))
                || (count > 0 && items.get(count) != null && items.get(count).isEmpty());
        if (!complete) {
            Toast.makeText(getActivity(), "请选择完整", Toast.LENGTH_SHORT).show();
            return;
        }
        onPicked(new ArrayList<>(picked));
        dismiss();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
