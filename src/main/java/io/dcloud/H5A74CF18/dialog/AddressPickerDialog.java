/*
 * Region columns come from the local table zyb_region, each queried by the id picked in the column
 * before, with an optional trailing column of fixed distances. The column count is read from the
 * visibility flags, so those must be set before the dialog is created.
 */
package io.dcloud.H5A74CF18.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.H5A74CF18.bean.sql.DBHelper;

/**
 * 地址选择：省（可选"全国"，id 为 all）、市、区县（可隐藏）取自本地地区库 zyb_region；
 * 最后一列（street，可隐藏）为周边距离（公里数，"不限"为空）。
 * 回调的名称与 id 按列排列，未选的列为空串；距离列的名称即公里数。
 */
public class AddressPickerDialog extends ColumnPickerDialog {
    private static final String ALL = "all";
    /**
     * Codes of the distance column in kilometres; the empty code is the no-limit choice.
     */
    private static final String[] DISTANCES = {"", "50", "100", "200", "300", "500"};
    private boolean countyVisible = true;
    private boolean streetVisible;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelected(ArrayList<String> datas, ArrayList<String> dataIds);
    }

    public static AddressPickerDialog newInstance() {
        AddressPickerDialog dialog = new AddressPickerDialog();
        // An empty Bundle is set here so setTitle can write into the arguments.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setTitle(String title) {
        getArguments().putString("title", title);
    }

    public void setCountyVisible(boolean visible) {
        countyVisible = visible;
    }

    public void setStreetVisible(boolean visible) {
        streetVisible = visible;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getColumnCount() {
        // Province and city are always present: 4 columns with both optional ones, 2 with neither.
        return 2 + (countyVisible ? 1 : 0) + (streetVisible ? 1 : 0);
    }

    @Override
    protected boolean isTerminal(int column, String[] item) {
        return ALL.equals(item[0]);
    }

    private boolean isDistanceColumn(int column) {
        return streetVisible && column == getColumnCount() - 1;
    }

    @Override
    protected void loadColumn(int column, String[] parent) {
        List<String[]> list = new ArrayList<>();
        if (isDistanceColumn(column)) {
            // Distance items do not depend on the parent; for example "50" shows as 50公里.
            for (String km : DISTANCES) list.add(new String[]{km, km.isEmpty() ? "不限" : km + "公里"});
        } else {
            if (column == 0) list.add(new String[]{ALL, "全国"});
            // A helper is opened on each column load. The cursor closes through try-with-resources
            // and the database closes in finally.
            SQLiteDatabase db = new DBHelper(getActivity(), "zyb", null, 2).getReadableDatabase();
            try (Cursor cursor = db.rawQuery("select region_id, region_name from zyb_region where parent_id = ?",
                    new String[]{parent == null ? "100000" : parent[0]})) {
                while (cursor.moveToNext()) list.add(new String[]{cursor.getString(0), cursor.getString(1)});
            } finally {
                db.close();
            }
        }
        setColumnItems(column, list);
    }

    @Override
    protected void onPicked(List<String[]> picked) {
        ArrayList<String> datas = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < getColumnCount(); i++) {
            // Columns left unpicked, as after choosing 全国, are padded with an empty id and name,
            // so both lists have one entry per column.
            String[] item = i < picked.size() ? picked.get(i) : new String[]{"", ""};
            ids.add(item[0]);
            datas.add(isDistanceColumn(i) ? item[0] : item[1]);
        }
        // Example with county hidden and street shown: picking 全国 gives names ["全国","",""] and ids
        // ["all","",""].
        if (listener != null) listener.onSelected(datas, ids);
    }
}
