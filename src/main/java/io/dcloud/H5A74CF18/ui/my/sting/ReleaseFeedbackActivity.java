/*
 * Collects a feedback message, shown with a 500-character counter, plus optional photos, and posts
 * it to the feedback API. Photos come from a camera/gallery dialog, have their paths resolved,
 * pass through two compression steps and are handed to ImageUploader. The grid and imageAdapter
 * share the selectedImages list, in which a static NewImage tile acts as the add button.
 * Submitting takes the tile out of that list, sends the text as "question" and the remaining items
 * as JSON under "img", and closes the screen on success.
 */
package io.dcloud.H5A74CF18.ui.my.sting;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import io.dcloud.H5A74CF18.preview.ImagePreviewer;
import io.dcloud.H5A74CF18.preview.loader.ImageLoader;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.adapter.AddImageViewBinder;
import io.dcloud.H5A74CF18.adapter.ImageViewBinder;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.NewImage;
import io.dcloud.H5A74CF18.dialog.PhotoDialog;
import io.dcloud.H5A74CF18.utils.ImagePickerUtil;
import io.dcloud.H5A74CF18.utils.ToastUtil;
import io.dcloud.H5A74CF18.utils.StorageUtil;
import io.dcloud.H5A74CF18.utils.GsonUtils;
import io.dcloud.H5A74CF18.utils.FileEncodeUtil;
import io.dcloud.H5A74CF18.upload.ImageUploader;

import io.reactivex.disposables.Disposable;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseFeedbackActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleText;
    private EditText contentEdit;
    private TextView countText;
    private RecyclerView recyclerView;
    private Button submitButton;
    private ImagePreviewer imagePreviewer;
    /**
     * Backing list of the image grid, handed to imageAdapter with setItems; it mixes path strings
     * with the addImage tile, so its size counts the tile whenever the tile is present.
     */
    Items selectedImages;
    MultiTypeAdapter imageAdapter;

    /**
     * A single placeholder object is added and removed everywhere, so contains and remove in this
     * class always look for the same instance.
     */
    static final NewImage addImage = new NewImage();

    /**
     * Turns the picker's result into local file paths, one per selected item and in picker order,
     * and passes the whole list to compressImages; a null path is added as it is.
     */
    OnResultCallbackListener mediaResultCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> list) {
            List filePaths = new ArrayList<String>();
            String path;

            for (int i = 0; i < list.size(); i++) {
                // On Android Q and later the picker's sandbox copy path is used; earlier versions
                // prefer the real path and fall back to getPath when it is null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = list.get(i).getAndroidQToPath();
                } else {
                    if (list.get(i).getRealPath() != null) {
                        path = list.get(i).getRealPath();
                    } else {
                        path = list.get(i).getPath();
                    }
                }
                // A path that is still a content URI is converted to a file path before
                // compression, since the later steps load files by path.
                if (path != null && path.contains("content://")) {
                    path = ImagePickerUtil.getPathFromUri(Uri.parse(path));
                }
                filePaths.add(path);
            }
            compressImages(filePaths);
        }

        @Override
        public void onCancel() {
            // 取消选择
        }
    };
    /**
     * Index into pendingImagePaths of the file uploadNextImage sends next; reset to 0 before each
     * upload run.
     */
    int uploadIndex = 0;
    private List<String> pendingImagePaths = null;

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        // Both conditions must hold: some text, and a non-empty list, which the add tile alone
        // already satisfies.
        boolean enable = contentEdit.getText().length() > 0 && selectedImages.size() > 0;
        if (enable) {
            submitButton.setBackgroundResource(R.color.colorOrange);
            submitButton.setClickable(true);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.color.colorOrange1);
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
        }
    }

    /**
     * 压缩并上传图片
     */
    private void compressImages(List<String> filePaths) {
        // The compressor calls onSuccess once per output file, and each call starts its own upload
        // run.
        ImagePickerUtil.compressImages(this, filePaths, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (file == null) return;
                String encoded = FileEncodeUtil.encodeToBase64(file);
                // A file that cannot be Base64-encoded, or encodes to nothing, is dropped without
                // an upload or a message.
                if (encoded == null || "".equals(encoded)) return;

                // The pending list is replaced, not appended to, so every run holds exactly this
                // one file and starts from index 0.
                pendingImagePaths = new ArrayList<>();
                pendingImagePaths.add(file.getAbsolutePath());
                showLoading("上传中...");
                uploadIndex = 0;
                uploadNextImage();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 上传下一张图片
     */
    final void uploadNextImage() {
        // An empty or missing queue ends the run at once: the button state is refreshed and the
        // loading dialog opened in onSuccess is closed.
        if (pendingImagePaths == null || pendingImagePaths.isEmpty()) {
            updateSubmitState();
            hideLoading();
            return;
        }

        // When the index has passed the last queued path, the run is finished and ends the same
        // way.
        if (uploadIndex >= pendingImagePaths.size()) {
            updateSubmitState();
            hideLoading();
            return;
        }

        String path = pendingImagePaths.get(uploadIndex);
        // Each file is compressed again with Luban before upload; FeedbackUploadListener receives
        // the upload's outcome with a reference to this activity.
        recompressImage(path, file -> {
            ImageUploader.upload(
                    file.getAbsolutePath(),
                    new FeedbackUploadListener(this)
            ).start();
        });
    }

    /**
     * 提交反馈信息
     */
    private void submitFeedback() {
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtil.show("请输入您要反馈的内容");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("question", contentEdit.getText().toString());
        // The add tile is a placeholder, not an image, and must not be serialized into the
        // request; it is removed here and put back if the request fails.
        final boolean hadAddTile = selectedImages.remove(addImage);
        // After removing the tile, an empty list means no "img" field is sent at all.
        if (selectedImages.size() > 0) {
            // Every ",{}" sequence is stripped from the JSON text, e.g. ["a.jpg",{}] becomes
            // ["a.jpg"].
            params.put("img", GsonUtils.toJson(selectedImages).replace(",{}", ""));
        }

        ApiClient.getInstance().createService().submitFeedback(params)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    public void onSubscribed(Disposable disposable) {
                        // The loading dialog is shown as soon as the request is subscribed;
                        // onFailure, onSuccess and onFinish all hide it.
                        showLoading(null);
                    }

                    @Override
                    public void onFailure(int code, Throwable e) {
                        ToastUtil.showError("提交反馈失败", code, e);
                        // The tile goes back at the end of the list so the user can keep adding
                        // images and retry.
                        if (hadAddTile) {
                            selectedImages.add(addImage);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        hideLoading();
                        ToastUtil.show(data.getMsg());
                        finish();
                    }

                    // Hides the loading dialog again as a fallback, whichever of success or
                    // failure ran first.
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.tv_title);
        contentEdit = findViewById(R.id.edit);
        countText = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.recyclerView);
        submitButton = findViewById(R.id.btn);

        toolbar.setNavigationOnClickListener(v -> finish());
        imagePreviewer = new ImagePreviewer(new ImageLoader());

        // 初始化图片列表
        selectedImages = new Items();
        imageAdapter = new MultiTypeAdapter();
        imageAdapter.register(NewImage.class, new AddImageViewBinder(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add tile goes through the permissions dispatcher instead of calling onCamera
                // directly.
                ReleaseFeedbackActivityPermissionsDispatcher.onCameraWithPermissionCheck(ReleaseFeedbackActivity.this);
            }
        }));

        imageAdapter.register(String.class, new ImageViewBinder(new ImageViewBinder.OnImageClickListener() {
            @Override
            public void onDeleteClick(View view, int position, String path) {
                // The tile is appended before the removal, so it lands after every image and the
                // clicked position still points at the image that was tapped.
                if (!selectedImages.contains(addImage)) {
                    selectedImages.add(addImage);
                }
                // The int overload removes by index; e.g. tapping delete on the second image
                // removes element 1.
                selectedImages.remove(position);
                imageAdapter.setItems(selectedImages);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onImageClick(View view, int position, String path) {
                List<String> urls = new ArrayList<>();
                urls.add(path);
                // Only the tapped image is previewed, so the start index is always 0.
                imagePreviewer.preview(ReleaseFeedbackActivity.this, 0, urls);
            }
        }));

        // Three columns with 12-pixel spacing, matching the column count given to
        // GridSpacingItemDecoration.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 12, true));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);

        // The list is still empty at this point, so the button starts disabled; it is refreshed on
        // each text change.
        updateSubmitState();

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
                // The counter turns red only when the length is exactly 500 and grey otherwise;
                // e.g. 12 characters shows "12/500" in grey.
                if (contentEdit.getText().length() == 500) {
                    countText.setTextColor(Color.parseColor("#FF4444"));
                } else {
                    countText.setTextColor(Color.parseColor("#999999"));
                }
                countText.setText(String.format("%1$s/500", contentEdit.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton.setOnClickListener(v -> submitFeedback());

        // The grid starts with only the add tile.
        selectedImages.clear();
        selectedImages.add(addImage);
        imageAdapter.setItems(selectedImages);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹出拍照/相册选择对话框
     */
    public void onCamera() {
        String[] items = {"拍照", "相册选取"};
        PhotoDialog dialog = PhotoDialog.newInstance("取消", items);
        dialog.setOnItemClickListener((view, title, position) -> {
            switch (position) {
                case 0:
                    ImagePickerUtil.openCamera(this, mediaResultCallback);
                    break;
                case 1:
                    // The gallery limit is 4 minus the list size, tile included: with only the
                    // tile it allows 3, with one image and the tile it allows 2.
                    ImagePickerUtil.openGallery(this, false, 4 - selectedImages.size(), 1, mediaResultCallback);
                    break;
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        return new BasePresenter<>();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the same dispatcher used by the add tile.
        ReleaseFeedbackActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_feedback;
    }

    /**
     * 压缩图片回调接口
     */
    private interface FileCallback {
        /**
         * Receives the Luban output file in recompressImage's onSuccess.
         */
        void onFileReady(File file);
    }

    /**
     * 压缩图片文件
     */
    public void recompressImage(String path, FileCallback callback) {
        Luban.Builder builder = Luban.with(this);
        builder.load(path);
        // ignoreBy sets Luban's size threshold in KB; files under 100 KB are not compressed again.
        builder.ignoreBy(100);
        builder.setTargetDir(StorageUtil.getCompressDir(this));
        builder.setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (callback != null) {
                    callback.onFileReady(file);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a compression error the callback never runs, so nothing is uploaded and only
                // the loading dialog is closed.
                hideLoading();
            }
        });
        builder.launch();
    }
}
