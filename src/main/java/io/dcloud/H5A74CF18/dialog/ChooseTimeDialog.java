/*
 * Two independent columns, since loadColumn ignores the parent: seven dates from today, and the 24
 * hours. isTerminal is not overridden, so a no-limit date still needs a time pick before 确定 is
 * accepted.
 */
package io.dcloud.H5A74CF18.dialog;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 装货时间选择：日期（今天起 7 天，编码 yyyy-MM-dd）与时间（整点，编码 HH）。
 * withAll 为 true 时两列都可选"不限"（编码 all）。回调两个 {编码, 文字}。
 */
public class ChooseTimeDialog extends ColumnPickerDialog {
    private static final String[] DAY_NAMES = {"今天", "明天", "后天"};
    private OnTimeSelectedListener listener;

    public interface OnTimeSelectedListener {
        void onSelected(String[] date, String[] time);
    }

    public static ChooseTimeDialog newInstance(boolean withAll) {
        ChooseTimeDialog dialog = new ChooseTimeDialog();
        Bundle args = new Bundle();
        args.putString("title", "选择装货时间");
        args.putBoolean("withAll", withAll);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getColumnCount() {
        return 2;
    }

    @Override
    protected void loadColumn(int column, String[] parent) {
        List<String[]> list = new ArrayList<>();
        // When enabled, the no-limit entry heads both columns.
        if (getArguments().getBoolean("withAll")) list.add(new String[]{"all", "不限"});
        if (column == 0) {
            // Today is read when the date column loads, which happens as the dialog is created.
            Calendar day = Calendar.getInstance();
            SimpleDateFormat code = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            SimpleDateFormat name = new SimpleDateFormat("M月d日", Locale.CHINA);
            for (int i = 0; i < 7; i++) {
                // The first three days use the fixed names; from the fourth day on, the label is
                // the month and day.
                list.add(new String[]{code.format(day.getTime()), i < DAY_NAMES.length ? DAY_NAMES[i] : name.format(day.getTime())});
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            // Hour 9 becomes {"09","9点"}.
            for (int h = 0; h < 24; h++) list.add(new String[]{String.format(Locale.CHINA, "%02d", h), h + "点"});
        }
        setColumnItems(column, list);
    }

    @Override
    protected void onPicked(List<String[]> picked) {
        // Each array is the picked {code, label}, and both columns are picked by the time this
        // runs.
        if (listener != null) listener.onSelected(picked.get(0), picked.get(1));
    }
}
