package io.dcloud.H5A74CF18.helper

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.dcloud.H5A74CF18.R

/**
 * Loads the picture at url with rounded corners, grey while loading or when there is none.
 */
fun ImageView.loadRoundCorners(url: String?) {
    // Glide.with(this) ties the load to the view's lifecycle. The 8 is the corner radius in
    // pixels, and the grey colour serves as both placeholder and error image.
    Glide.with(this).load(url)
        .apply(RequestOptions.bitmapTransform(RoundedCorners(8)).placeholder(R.color.colorGray).error(R.color.colorGray))
        .into(this)
}
