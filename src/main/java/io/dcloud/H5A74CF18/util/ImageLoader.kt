/*
 * Glide extension functions for ImageView: the two basic loaders only build a request tied to the
 * view's context, and the other two add size or display options to such a request and start
 * loading into the same view.
 */
package io.dcloud.H5A74CF18.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import io.dcloud.H5A74CF18.util.transform.RoundedCornersTransform
import io.dcloud.H5A74CF18.R

/**
 * 加载本地资源图片
 */
fun ImageView.loadResource(resId: Int?): RequestBuilder<Drawable> {
    // Returns the request without starting it, so callers can add options; nothing shows until
    // into() is called.
    return Glide.with(context)
        .load(resId)
}

/**
 * 加载图片地址
 */
fun ImageView.loadUrl(url: String?): RequestBuilder<Drawable> {
    return Glide.with(context)
        .load(url)
}

/**
 * 显示本地 GIF 并设置尺寸
 */
fun ImageView.loadGif(
    resId: Int?,
    width: Int = 240,
    height: Int = 240
) {
    // Override fixes the size the image is decoded to, 240 by 240 pixels unless given.
    this.loadResource(resId)
        .apply(RequestOptions().override(width, height))
        .into(this)
}

/**
 * 显示圆角图片
 *
 * @param url 图片地址
 * @param radius 圆角半径
 * @param placeholderRes 加载占位图资源
 * @param errorRes 加载失败显示图资源
 * @param cornerType 圆角类型
 */
fun ImageView.loadRoundCorners(
    url: String?,
    radius: Int = 10,
    placeholderRes: Int = R.drawable.dialog_loading_img,
    errorRes: Int = R.mipmap.ic_image_shi_bai,
    cornerType: RoundedCornersTransform.CornerType = RoundedCornersTransform.CornerType.ALL
) {
    // The placeholder shows while loading and the error image if the load fails; the transform
    // gets the radius, 0 and the corner type.
    this.loadUrl(url)
        .apply(
            RequestOptions()
                .placeholder(placeholderRes)
                .error(errorRes)
                .transform(RoundedCornersTransform(radius, 0, cornerType))
        )
        .into(this)
}
