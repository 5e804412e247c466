/*
 * Builds the key pad lazily on first show and adds it to the bottom of the activity's content
 * frame. Keys typed on the pad go into whichever EditText was last passed to showKeyboard.
 * showKeyboard turns off the system keyboard for that field and makes the pad visible. hide and
 * hideKeyboard only change its visibility; hideKeyboard also runs the hidden listener. isShowing
 * follows the visibility that these calls set.
 */
package io.dcloud.H5A74CF18.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * On-screen keyboard for ID-card numbers (digits, X and delete), shown at the bottom of the
 * activity in place of the system keyboard.
 */
public class KeyboardHelper {
    /**
     * build lays these out three per row in this order, so index 9 is X, 10 is 0 and 11 is the
     * delete key that press compares against.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0", "删除"};
    private final Activity activity;
    private LinearLayout keyboard;
    /**
     * Each showKeyboard call replaces this field, so one pad can serve several fields in turn.
     */
    private EditText target;
    private Runnable onHiddenListener;
    /**
     * Only showKeyboard and hide set this, so it changes only when the pad's visibility is changed
     * through this class.
     */
    public boolean isShowing;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void setOnHiddenListener(Runnable listener) {
        onHiddenListener = listener;
    }

    public void showKeyboard(EditText editText) {
        target = editText;
        // From API 21 the field keeps its input type and only stops opening the soft keyboard on
        // focus; on older versions its input type is replaced with TYPE_NULL to get the same
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) editText.setShowSoftInputOnFocus(false);
        else editText.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A keyboard that is already open is closed by the field's window token; a missing service
        // is skipped.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // The pad is built and added to the content frame once; later calls reuse and re-show the
        // same view.
        if (keyboard == null) keyboard = build();
        keyboard.setVisibility(View.VISIBLE);
        isShowing = true;
    }

    /** Hides the keyboard without telling the listener. */
    public void hide() {
        if (keyboard != null) keyboard.setVisibility(View.GONE);
        isShowing = false;
    }

    /** Hides the keyboard and tells the listener. */
    public void hideKeyboard() {
        hide();
        if (onHiddenListener != null) onHiddenListener.run();
    }

    private void press(String key) {
        if (target == null) return;
        Editable text = target.getText();
        // Selection ends may come in either order, or as -1 with no selection; min and max put
        // them in order and start is clamped to 0. Example: a selection of 5..2 gives start 2 and
        // end 5.
        int start = Math.max(0, Math.min(target.getSelectionStart(), target.getSelectionEnd()));
        int end = Math.max(target.getSelectionStart(), target.getSelectionEnd());
        // Delete removes the selected range if there is one, else the single character before the
        // cursor; at position 0 nothing happens.
        if (KEYS[11].equals(key)) {
            if (end > start) text.delete(start, end);
            else if (start > 0) text.delete(start - 1, start);
        } else {
            // Other keys replace the selection, or insert at the cursor when start equals end;
            // Math.max keeps end from falling below start, so start 0 and end -1 becomes an insert
            // at 0.
            text.replace(start, Math.max(start, end), key);
        }
    }

    private LinearLayout build() {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.parseColor("#D2D5DB"));
        // A clickable container takes taps that land between keys, so they don't reach the views
        // underneath.
        box.setClickable(true);
        TextView done = key("完成");
        done.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Done goes through hideKeyboard, so the hidden listener runs.
        done.setOnClickListener(v -> hideKeyboard());
        box.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(activity);
            for (int c = 0; c < 3; c++) {
                // Row r, column c maps to r * 3 + c; for example, row 2, column 0 is index 6, "7".
                // Each lambda captures its own k.
                String k = KEYS[r * 3 + c];
                TextView b = key(k);
                b.setBackgroundColor(Color.WHITE);
                b.setOnClickListener(v -> press(k));
                // Zero width with weight 1 splits each row into three equal keys.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(48), 1);
                lp.setMargins(dp(3), dp(3), dp(3), dp(3));
                row.addView(b, lp);
            }
            box.addView(row);
        }
        // The pad becomes the last child of the content FrameLayout, so it is drawn over the
        // activity's layout at the bottom.
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return box;
    }

    private TextView key(String text) {
        TextView t = new TextView(activity);
        t.setText(text);
        t.setTextSize(20);
        t.setTextColor(Color.BLACK);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(16), 0, dp(16), 0);
        return t;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.0, which becomes
        // 5.
        return (int) (v * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
