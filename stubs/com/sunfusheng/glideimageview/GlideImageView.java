// Stand-in for GlideImageView: an ImageView that loads through Glide and, for shape type 1, clips
// to a rounded rectangle (radius in dp) with a border (width in dp, colour resource).
package com.sunfusheng.glideimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private int shapeType;
    private int borderWidth;
    private int radius;

    public GlideImageView(Context context) {
        this(context, null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(@ColorRes int colorRes) {
        borderPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public GlideImageView load(String url, RequestOptions options) {
        Glide.with(this).load(url).apply(options).into(this);
        return this;
    }

    public GlideImageView load(int resId, RequestOptions options) {
        Glide.with(this).load(resId).apply(options).into(this);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeType != 1) {
            super.onDraw(canvas);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float r = radius * density;
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, r, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            float half = borderWidth * density / 2;
            borderPaint.setStrokeWidth(half * 2);
            rect.inset(half, half);
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }
}
