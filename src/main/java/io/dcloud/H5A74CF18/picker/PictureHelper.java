/*
 * Forwards each photo action to the PictureSelectorImpl given at construction, adding only a
 * fragment overload for preview. The picker it holds keeps state across calls until release().
 */
package io.dcloud.H5A74CF18.picker;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import io.dcloud.H5A74CF18.picker.impl.PictureSelectorImpl;

import java.util.List;

/**
 * Entry point for taking, choosing and previewing photos; the work is done by the picker it wraps.
 */
public class PictureHelper {
    private final PictureSelectorImpl picker;

    public PictureHelper(PictureSelectorImpl picker) {
        this.picker = picker;
    }

    public void openCamera(Activity activity, int requestCode) {
        picker.openCamera(activity, requestCode);
    }

    public void openGallery(Activity activity, boolean compress, int maxCount, int minCount, int requestCode) {
        picker.openGallery(activity, compress, maxCount, minCount, requestCode);
    }

    public void previewImages(Activity activity, int position, List<String> images) {
        picker.previewImages(activity, position, images);
    }

    public void previewImages(Fragment fragment, int position, List<String> images) {
        // Uses the fragment's host activity, so the fragment must be attached when this is called.
        picker.previewImages(fragment.getActivity(), position, images);
    }

    public void clearCache(Context context) {
        picker.clearCache(context);
    }

    public void release() {
        // Call when the owning screen is done, so the picker lets go of the activity it holds.
        picker.release();
    }
}
