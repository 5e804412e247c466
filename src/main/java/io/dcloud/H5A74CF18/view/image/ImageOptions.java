package io.dcloud.H5A74CF18.view.image;

import com.bumptech.glide.request.RequestOptions;

import io.dcloud.H5A74CF18.R;

/**
 * Glide options shared by the app's image views: centre-cropped, grey while loading or on error.
 */
public class ImageOptions {

    /**
     * Returns a new instance on every call, so a caller that adds options does not change them for
     * others.
     */
    public static RequestOptions defaultOptions() {
        return new RequestOptions().centerCrop().placeholder(R.color.colorGray).error(R.color.colorGray);
    }
}
