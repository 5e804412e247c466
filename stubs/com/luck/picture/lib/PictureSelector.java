// Stand-in for PictureSelector: camera and gallery hand back small JPEGs that
// PictureSelectorActivity writes in the cache dir; the preview is PicturePreviewActivity's pager.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT = "picture_selector_result";
    static OnResultCallbackListener<LocalMedia> pending;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public void openCamera(boolean compress, int requestCode) {
        activity.startActivityForResult(intent(1, compress), requestCode);
    }

    /**
     * No picker is shown, and exactly min(maxCount, max(1, minCount)) images come back: maxCount 9
     * and minCount 0 give one image, with no choice by the user.
     */
    public void openGallery(int maxCount, int minCount, boolean compress, int requestCode) {
        activity.startActivityForResult(intent(Math.min(maxCount, Math.max(1, minCount)), compress), requestCode);
    }

    /**
     * The listener's onCancel is never called, because the screen always reports straight back
     * through onResult.
     */
    public void openCamera(boolean compress, OnResultCallbackListener<LocalMedia> listener) {
        pending = listener;
        activity.startActivity(intent(1, compress));
    }

    public void openGallery(int maxCount, int minCount, boolean compress, OnResultCallbackListener<LocalMedia> listener) {
        pending = listener;
        activity.startActivity(intent(Math.min(maxCount, Math.max(1, minCount)), compress));
    }

    public void externalPicturePreview(int position, List<String> paths) {
        activity.startActivity(new Intent(activity, PicturePreviewActivity.class)
                .putExtra("position", position).putStringArrayListExtra("paths", new ArrayList<>(paths)));
    }

    private Intent intent(int count, boolean compress) {
        return new Intent(activity, PictureSelectorActivity.class).putExtra("count", count).putExtra("compress", compress);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return list == null ? new ArrayList<LocalMedia>() : list;
    }

    static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    public static void clearCache(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
