/*
 * Holds one host view's badge state and paints the badge on that view's canvas. The host calls
 * drawBadge after its own drawing. Every setter, showTextBadge and hiddenBadge invalidate the
 * host, so the next draw picks up the change. Sizes are set in sp or dp and stored as pixels.
 */
package io.dcloud.H5A74CF18.view.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws the badge of a badge view: colours, text size and the margins from the view's top-right
 * corner; the badge shows after showTextBadge and goes with hiddenBadge.
 */
public class BGABadgeViewHelper {
    private final View badgeable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int badgeBgColor = Color.RED;
    private int badgeTextColor = Color.WHITE;
    private float badgeTextSize;
    private float badgeVerticalMargin;
    private float badgeHorizontalMargin;
    /**
     * Fixed at 4 dp with no setter; it adds to the height and to each side of the text.
     */
    private final float badgePadding;
    private String badgeText;
    private boolean showBadge;

    BGABadgeViewHelper(View badgeable) {
        this.badgeable = badgeable;
        // Defaults are 10 sp text and 4 dp from the top and right edges; the host must already
        // have resources for these conversions.
        badgeTextSize = sp(10);
        badgeVerticalMargin = dp(4);
        badgeHorizontalMargin = dp(4);
        badgePadding = dp(4);
    }

    public void setBadgeBgColorInt(int color) {
        badgeBgColor = color;
        badgeable.invalidate();
    }

    public void setBadgeTextColorInt(int color) {
        badgeTextColor = color;
        badgeable.invalidate();
    }

    public void setBadgeTextSizeSp(int size) {
        badgeTextSize = sp(size);
        badgeable.invalidate();
    }

    public void setBadgeVerticalMarginDp(int margin) {
        badgeVerticalMargin = dp(margin);
        badgeable.invalidate();
    }

    /**
     * The text is kept as given; trimming and the choice of a dot happen at draw time.
     */
    void showTextBadge(String text) {
        badgeText = text;
        showBadge = true;
        badgeable.invalidate();
    }

    void hiddenBadge() {
        showBadge = false;
        badgeable.invalidate();
    }

    void drawBadge(Canvas canvas) {
        if (!showBadge) {
            return;
        }
        paint.setTextSize(badgeTextSize);
        // Null and blank text both become "", which draws a dot.
        String text = badgeText == null ? "" : badgeText.trim();
        // E.g. density 2: 10 sp is 20 px and the padding 8 px, so the height is 28.
        float height = badgeTextSize + badgePadding;
        // Width is never below height, so short text gives a circle; text measuring 30 px gives 30
        // + 16 = 46, a pill.
        float width = text.isEmpty() ? height : Math.max(height, paint.measureText(text) + badgePadding * 2);
        // The right edge is inset from the host's right side; the horizontal margin has no setter,
        // so it stays 4 dp.
        float right = badgeable.getWidth() - badgeHorizontalMargin;
        if (text.isEmpty()) {
            // a dot: half the size of a text badge
            width = height = height / 2;
        }
        rect.set(right - width, badgeVerticalMargin, right, badgeVerticalMargin + height);
        paint.setColor(badgeBgColor);
        // A corner radius of half the height rounds the ends fully.
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        if (!text.isEmpty()) {
            paint.setColor(badgeTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // drawText takes a baseline, so subtracting half of ascent plus descent centres the
            // glyphs vertically.
            canvas.drawText(text, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, badgeable.getResources().getDisplayMetrics());
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, badgeable.getResources().getDisplayMetrics());
    }
}
