/*
 * Collects a plate number and one driving licence photo, then starts the upload in
 * ImageUploadPresenter. The presenter reads formData and getParams through the inner UploadView
 * and reports back through it. The photo comes from the picker started with LICENSE_PHOTO; its
 * local path goes into formData and is shown in the ImageView. On success the activity returns
 * RESULT_ADDED to its caller and finishes.
 */
package io.dcloud.H5A74CF18.ui.my.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.contract.UploadContract;
import io.dcloud.H5A74CF18.dialog.ProgressDialog;
import io.dcloud.H5A74CF18.picker.PictureHelper;
import io.dcloud.H5A74CF18.picker.impl.PictureSelectorImpl;
import io.dcloud.H5A74CF18.presenter.ImageUploadPresenter;

/**
 * 添加车辆：车牌号和行驶证照片，照片上传后提交
 */
public class AddCarActivity extends BaseActivity<ImageUploadPresenter> {
    /** 车辆列表等待的结果码 */
    public static final int RESULT_ADDED = 41;
    /**
     * Request code that ties the picker result to the licence photo.
     */
    private static final int LICENSE_PHOTO = 1;
    /**
     * Also owns the picker's cache, which is cleared in onDestroy.
     */
    private final PictureHelper imgPicker = new PictureHelper(new PictureSelectorImpl());
    /**
     * Filled only by a picked photo, so an empty map means no licence photo yet; the submit check
     * relies on that.
     */
    private final Map<String, Object> formData = new HashMap<>();
    private EditText plate;
    private ImageView license;
    private ProgressDialog progress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_car;
    }

    @Override
    protected ImageUploadPresenter createPresenter() {
        return new ImageUploadPresenter(new UploadView());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        plate = findViewById(R.id.et_plate);
        license = findViewById(R.id.iv_license);
        license.setOnClickListener(v -> imgPicker.openGallery(this, true, 1, 1, LICENSE_PHOTO));
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // The checks run in order, plate first and then photo; the upload starts only when
            // both are present.
            if (TextUtils.isEmpty(plate.getText().toString().trim())) {
                showToast("请输入车牌号");
            } else if (formData.isEmpty()) {
                showToast("请上传行驶证照片");
            } else {
                presenter.uploadImages();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
        if (requestCode == LICENSE_PHOTO && resultCode == RESULT_OK && !media.isEmpty()) {
            LocalMedia m = media.get(0);
            // The compressed file is preferred when the picker produced one.
            String path = m.isCompressed() ? m.getCompressPath() : m.getPath();
            // The key is the same every time, so picking again replaces the earlier photo.
            formData.put("img_dlt", path);
            Glide.with(this).load(path).into(license);
        }
    }

    /**
     * The upload view lives apart from the activity: its getParams() would clash with Context's.
     */
    private class UploadView implements UploadContract.UploadView {
        @Override
        public Map<String, Object> getFormData() {
            return formData;
        }

        @Override
        public Map<String, Object> getParams() {
            // Built fresh on each call from the current plate text.
            Map<String, Object> params = new HashMap<>();
            params.put("lincense_c", plate.getText().toString().trim());
            return params;
        }

        @Override
        public void showResult(boolean success, String message) {
            // The progress dialog is hidden before the toast on both outcomes; only success
            // returns RESULT_ADDED and closes the screen.
            hideLoading();
            AddCarActivity.this.showToast(message);
            if (success) {
                setResult(RESULT_ADDED);
                finish();
            }
        }

        @Override
        public void showError(String err) {
            hideLoading();
            AddCarActivity.this.showToast(err);
        }

        @Override
        public void showLoading() {
            showProgress("提交中...");
        }

        @Override
        public void showProgress(String msg) {
            if (progress == null) {
                // Created on first use and reused for later messages; it is cancelable, so the
                // user can close it while the upload runs.
                progress = new ProgressDialog.Builder(AddCarActivity.this).setCancelable(true).create();
            }
            progress.setMessage(msg);
            progress.show();
        }

        @Override
        public void hideLoading() {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive its window when the activity is destroyed
        // during an upload.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        imgPicker.clearCache(this);
        super.onDestroy();
    }
}
