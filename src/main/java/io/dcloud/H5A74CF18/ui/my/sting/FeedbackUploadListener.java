package io.dcloud.H5A74CF18.ui.my.sting;

import io.dcloud.H5A74CF18.adapter.listener.Listeners;
import io.dcloud.H5A74CF18.utils.ToastUtil;

/**
 * Takes an uploaded feedback image into the grid, in front of the add tile (which goes once three
 * images are there), then goes on with the next queued image.
 */
class FeedbackUploadListener implements Listeners.ResultListener {
    private static final int MAX_IMAGES = 3;
    private final ReleaseFeedbackActivity activity;

    FeedbackUploadListener(ReleaseFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultDetailed(String url, int code, String message) {
        // When the add tile is missing (already dropped at three images) the url is appended at
        // the end instead.
        int at = activity.selectedImages.indexOf(ReleaseFeedbackActivity.addImage);
        activity.selectedImages.add(at < 0 ? activity.selectedImages.size() : at, url);
        // With two images and the add tile, a third upload makes four entries, so the tile is
        // dropped and three images remain.
        if (activity.selectedImages.size() > MAX_IMAGES) {
            activity.selectedImages.remove(ReleaseFeedbackActivity.addImage);
        }
        activity.imageAdapter.setItems(activity.selectedImages);
        activity.imageAdapter.notifyDataSetChanged();
        next();
    }

    @Override
    public void onResult(String path) {
        ToastUtil.show("图片上传失败");
        next();
    }

    /**
     * Runs after success and failure alike, so one failed image never stalls the rest of the
     * queue.
     */
    private void next() {
        activity.uploadIndex++;
        activity.uploadNextImage();
    }
}
