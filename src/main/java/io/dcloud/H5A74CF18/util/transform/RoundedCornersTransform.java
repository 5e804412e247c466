/*
 * A Glide transformation that draws the source picture into a same-size bitmap, clipped to a
 * rounded rectangle inset by the margin on every side. The cache key, equals and hashCode are all
 * built from radius, margin and cornerType, so Glide treats two transforms with equal settings as
 * the same and keeps differently set ones apart.
 */
package io.dcloud.H5A74CF18.util.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a picture (radius in px), inset by a margin.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    public enum CornerType {
        ALL
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransform(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The output keeps the source's size, not outWidth and outHeight. Glide's pool.get returns
        // a bitmap with only transparent pixels, so everything outside the rounded rectangle stays
        // clear.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP shader maps source pixels one to one from the origin, so the picture is clipped
        // rather than scaled.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // For a 100x80 source with margin 5, the rectangle is (5,5)-(95,75); the 5 px border and
        // the rounded corners stay transparent.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key includes the settings, so pictures rounded with other settings are cached as
        // separate entries.
        messageDigest.update(("RoundedCornersTransform" + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).margin == margin && ((RoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return ("RoundedCornersTransform" + radius + margin + cornerType).hashCode();
    }
}
