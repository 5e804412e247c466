/*
 * A title bar built in code: a FrameLayout in the primary colour holding three white TextViews,
 * placed left, centre and right by layout gravity. The constructor creates them in that order. The
 * setters only change one view's text or its left drawable. getBackView and getRightView hand the
 * views out so callers can attach click listeners.
 */
package io.dcloud.H5A74CF18.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;

/**
 * 标题栏：左侧返回（图标或文字）、居中标题、右侧文字按钮
 */
public class TitleColumn extends FrameLayout {
    private final TextView backView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // Layout gravity places each view; START and END follow the layout direction.
        backView = addText(Gravity.START | Gravity.CENTER_VERTICAL, 15);
        titleView = addText(Gravity.CENTER, 18);
        rightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, 15);
    }

    private TextView addText(int gravity, int sp) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Text gravity centres the content inside each view, which spans the bar's full height.
        view.setGravity(Gravity.CENTER);
        // 12 dp of side padding, e.g. 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        // MATCH_PARENT height makes each view as tall as the bar, so its whole height takes
        // clicks.
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public View setBackIcon(int resId) {
        // The icon goes left of any back text; 0 on the other sides means no drawable there.
        backView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        // Returned so a caller can set a click listener in the same expression.
        return backView;
    }

    public void setLeftImage(int resId) {
        setBackIcon(resId);
    }

    public void setBackText(String text) {
        backView.setText(text);
    }

    public void setRight(String text) {
        rightView.setText(text);
    }

    public View getBackView() {
        return backView;
    }

    public View getRightView() {
        return rightView;
    }
}
