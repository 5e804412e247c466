/*
 * Draws one dot per ViewPager page: grey dots, with the dot of the current page in orange.
 * setViewPager reads the page count and position and registers a listener that moves the highlight
 * on each page change. onMeasure and onDraw both lay out the dots from count, radius and gap.
 */
package io.dcloud.H5A74CF18.view.circleindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per pager page; the dot of the current page is highlighted.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int current;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 4 dp radius and 8 dp gap, e.g. 8 px and 16 px at density 2.
        radius = 4 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        // A pager without an adapter gives zero dots; the count is read only here, so the dots do
        // not follow later adapter changes.
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        // requestLayout because the count sets the wanted width; invalidate for the colours.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All diameters plus the gaps between them: three pages at density 2 give 3*16 + 2*16 = 80
        // px plus padding; max(0, …) keeps zero pages at zero gaps.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * gap;
        // Centres the row in the view; x is the first dot's centre.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#FE9324") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(x + i * (2 * radius + gap), y, radius, paint);
        }
    }
}
