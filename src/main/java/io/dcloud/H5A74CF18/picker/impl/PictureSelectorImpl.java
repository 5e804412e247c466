/*
 * Adapts PictureSelector for camera, gallery and preview calls, reusing one selector while calls
 * keep coming from the same activity. release() drops that cached selector and activity.
 */
package io.dcloud.H5A74CF18.picker.impl;

import android.app.Activity;
import android.content.Context;

import com.luck.picture.lib.PictureSelector;

import java.util.List;

/**
 * Picks and previews images with PictureSelector; the results come back to the activity's
 * onActivityResult under the given request code (read them with PictureSelector.obtainMultipleResult).
 */
public class PictureSelectorImpl {
    private PictureSelector selector;
    private Activity activity;

    private PictureSelector with(Activity activity) {
        // Compared by identity: the first call, or a different activity, builds a new selector
        // bound to that activity.
        if (selector == null || this.activity != activity) {
            selector = PictureSelector.create(activity);
            this.activity = activity;
        }
        return selector;
    }

    public void openCamera(Activity activity, int requestCode) {
        with(activity).openCamera(true, requestCode);
    }

    public void openGallery(Activity activity, boolean compress, int maxCount, int minCount, int requestCode) {
        // The argument order differs from this method's: the counts come first, then compress,
        // then the request code.
        with(activity).openGallery(maxCount, minCount, compress, requestCode);
    }

    public void previewImages(Activity activity, int position, List<String> images) {
        with(activity).externalPicturePreview(position, images);
    }

    public void clearCache(Context context) {
        PictureSelector.clearCache(context);
    }

    public void release() {
        // Dropping both references lets the activity be collected; the next call rebuilds the
        // selector.
        selector = null;
        activity = null;
    }
}
