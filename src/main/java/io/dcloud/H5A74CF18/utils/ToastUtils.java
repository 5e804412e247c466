/*
 * Shows a centered custom toast with a success or failure icon and an optional message. The
 * two-argument constructor prepares the inflater and the toast. showResult then inflates the
 * success_toast layout, fills it in and sets it as the toast's view, and show displays it. The
 * no-argument constructor leaves both fields null, so the chained calls depend on the other
 * constructor.
 */
package io.dcloud.H5A74CF18.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.dcloud.H5A74CF18.R;

public class ToastUtils {

    private LayoutInflater inflater;
    private Toast toast;

    public ToastUtils() {
    }

    public ToastUtils(Context context, int duration) {
        inflater = LayoutInflater.from(context);
        toast = new Toast(context);
        toast.setDuration(duration);
    }

    public ToastUtils showResult(boolean result, CharSequence msg) {
        View view = inflater.inflate(R.layout.success_toast, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.ic_image);
        TextView tip = (TextView) view.findViewById(R.id.tipTextView);
        if (result) {
            imageView.setImageResource(R.drawable.ic_success_toast);
        } else {
            imageView.setImageResource(R.drawable.ic_failure_toast);
        }
        // A null or empty message hides the text line, so only the icon is shown.
        if (EmptyUtils.isEmpty2(msg) || tip == null) {
            tip.setText("");
            tip.setVisibility(View.GONE);
        }else{
            tip.setText(msg);
        }
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return this;
    }

    public ToastUtils show() {
        toast.show();
        return this;
    }
}
