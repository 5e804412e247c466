package io.dcloud.H5A74CF18.preview.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a previewed picture (url or path) whole into its view.
 */
public class ImageLoader {
    /**
     * Glide ties the request to the view, so loading into a reused view drops its earlier request.
     */
    public void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
