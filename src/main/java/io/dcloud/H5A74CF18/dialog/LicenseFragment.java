/*
 * Builds a plate-entry keyboard in code and shows it full width at the bottom of the screen. The
 * plate StringBuilder is the shared state: key taps append to it, delete trims it, and each change
 * calls refresh, which redraws the plate text and the key grid for the next position. Confirm
 * accepts at least 7 characters, hands the plate to onLicenseSelected and dismisses. Every close,
 * whether confirmed or not, then reaches the listener's onDismiss.
 */
package io.dcloud.H5A74CF18.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Plate-number picker: the province abbreviation first, then letters and digits (7 characters,
 * 8 for new-energy plates).
 */
public class LicenseFragment extends DialogFragment {
    /**
     * Offered only for the first character.
     */
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ1234567890";
    private LicensePlateListener listener;
    /**
     * The text entered so far; refresh decides from its length which keys to show.
     */
    private final StringBuilder plate = new StringBuilder();
    private TextView plateView;
    private LinearLayout keys;

    public interface LicensePlateListener {
        void onLicenseSelected(String license);

        void onDismiss();
    }

    /**
     * license pre-fills the plate; passing null starts it empty.
     */
    public static LicenseFragment newInstance(String title, String license) {
        LicenseFragment f = new LicenseFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("license", license);
        f.setArguments(args);
        return f;
    }

    public void setLicenseListener(LicensePlateListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fm) {
        show(fm, "LicenseFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        // An empty Bundle stands in when the fragment was made without newInstance, so title and
        // license both read as null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String current = args.getString("license");
        // Only leading and trailing blanks are removed; a pre-filled value of 1 to 7 characters
        // opens on the letter and digit keys.
        if (current != null) plate.append(current.trim());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(12), dp(12), dp(12), dp(12));
        TextView title = text(args.getString("title"), 16);
        root.addView(title);
        plateView = text("", 22);
        root.addView(plateView);
        keys = new LinearLayout(getContext());
        keys.setOrientation(LinearLayout.VERTICAL);
        root.addView(keys);
        LinearLayout actions = new LinearLayout(getContext());
        TextView delete = text("删除", 16);
        delete.setOnClickListener(v -> {
            // The guard stops deleteCharAt(-1) from throwing when the plate is already empty.
            if (plate.length() > 0) plate.deleteCharAt(plate.length() - 1);
            refresh();
        });
        TextView ok = text("确定", 16);
        ok.setTextColor(Color.parseColor("#FE9324"));
        ok.setOnClickListener(v -> {
            // Lengths 7 and 8 pass; at 8 refresh shows no keys, so the keyboard alone cannot make
            // the plate longer.
            if (plate.length() < 7) {
                Toast.makeText(getContext(), "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The callback runs before dismiss, so onLicenseSelected comes before the listener's
            // onDismiss.
            if (listener != null) listener.onLicenseSelected(plate.toString());
            dismiss();
        });
        actions.addView(delete, new LinearLayout.LayoutParams(0, dp(44), 1));
        actions.addView(ok, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(actions);
        // Needed once here because plateView and keys stay empty until the first refresh.
        refresh();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart because the dialog window exists by then; it fills the width
        // and sits at the bottom.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also runs after a confirm, so a caller that reacts to onDismiss sees it after
        // onLicenseSelected.
        if (listener != null) listener.onDismiss();
    }

    /** Shows the plate so far and the keys for its next character. */
    private void refresh() {
        plateView.setText(plate);
        keys.removeAllViews();
        // Length 0 gives the provinces, lengths 1 to 7 give CHARS, and length 8 gives an empty
        // set, which leaves only delete and confirm.
        String set = plate.length() == 0 ? PROVINCES : plate.length() < 8 ? CHARS : "";
        LinearLayout row = null;
        for (int i = 0; i < set.length(); i++) {
            // A new row starts every 8 keys, so the 34 CHARS fill rows of 8, 8, 8, 8 and 2.
            if (i % 8 == 0) {
                row = new LinearLayout(getContext());
                keys.addView(row);
            }
            // k is a fresh local on each pass, so every key's lambda appends its own character.
            String k = String.valueOf(set.charAt(i));
            TextView key = text(k, 16);
            key.setBackgroundColor(Color.parseColor("#EEEEEE"));
            key.setOnClickListener(v -> {
                plate.append(k);
                refresh();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(40), 1);
            lp.setMargins(dp(2), dp(2), dp(2), dp(2));
            row.addView(key, lp);
        }
        // Pads the last row with blank weight-1 views so its keys are as wide as those in full
        // rows: 34 CHARS leave 2 keys, so 6 spacers are added; 31 provinces leave 7, so 1 is
        // added; a full last row gives i = 0 and adds none.
        if (row != null) for (int i = set.length() % 8; i > 0 && i < 8; i++) row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, dp(40), 1));
    }

    private TextView text(String s, int sp) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(Color.BLACK);
        t.setGravity(Gravity.CENTER);
        t.setMinHeight(dp(36));
        return t;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel: 44 at density 2.625 is 115.5, plus 0.5
     * gives 116.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
