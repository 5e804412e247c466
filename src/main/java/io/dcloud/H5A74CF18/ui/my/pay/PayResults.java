/*
 * Shared helper for the pay result screens: each activity using activity_pay_result calls show
 * from initData with its state text and two detail lines.
 */
package io.dcloud.H5A74CF18.ui.my.pay;

import android.app.Activity;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.view.TitleColumn;

/**
 * Fills the pay result screens (activity_pay_result): title, state and two detail lines; 完成 closes.
 */
final class PayResults {
    private PayResults() {
    }

    static void show(Activity activity, String state, String line1, String line2) {
        TitleColumn title = activity.findViewById(R.id.mTitle);
        title.setTitle(state);
        ((TextView) activity.findViewById(R.id.state)).setText(state);
        ((TextView) activity.findViewById(R.id.line1)).setText(line1);
        ((TextView) activity.findViewById(R.id.line2)).setText(line2);
        // 完成 only finishes the calling activity.
        activity.findViewById(R.id.done).setOnClickListener(v -> activity.finish());
    }

    static String text(String value) {
        // Turns a missing extra into an empty string, so the line reads "支付方式：" rather than
        // "支付方式：null".
        return value == null ? "" : value;
    }
}
