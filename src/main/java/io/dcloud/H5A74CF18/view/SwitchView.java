/*
 * A clickable view that draws an on/off switch from one boolean. performClick flips the state and
 * repaints, then hands on to the base click handling, and onDraw paints the track and knob from
 * the current state.
 */
package io.dcloud.H5A74CF18.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换开/关，点击监听里读到的已是切换后的状态
 */
public class SwitchView extends View {
    private boolean opened;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Flipping before super.performClick is what makes a click listener read the new state.
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track ends are semicircles; for 100 x 40, r is 20 and the
        // knob centre is at x 80 when on and 20 when off.
        float h = getHeight(), w = getWidth(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // r - 2 leaves a 2 px rim of track colour around the knob, radius 18 in the example above.
        canvas.drawCircle(opened ? w - r : r, r, r - 2, paint);
    }
}
