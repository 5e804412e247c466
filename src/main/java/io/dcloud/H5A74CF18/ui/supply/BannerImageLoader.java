package io.dcloud.H5A74CF18.ui.supply;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import io.dcloud.H5A74CF18.view.image.ImageOptions;

/**
 * Loads an event banner's picture (its src url) into a banner page.
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path goes to Glide as it is. The load follows the lifecycle of the given context.
        Glide.with(context).load(path).apply(ImageOptions.defaultOptions()).into(imageView);
    }
}
