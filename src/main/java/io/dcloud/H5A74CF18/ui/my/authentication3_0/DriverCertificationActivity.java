/*
 * Runs a driver identity verification screen where the user supplies photos of an ID card front
 * and back, a driving licence and, when configured, a headshot. Each picked photo is compressed,
 * base64-encoded and uploaded through the presenter, and the returned URL is stored in the shared
 * authParams object and sent for recognition. Recognition callbacks store the parsed card data in
 * authParams, warn by toast about unreadable fields, past dates or mismatched names, and
 * re-evaluate whether the submit button is enabled. When a mobile number arrives in the intent, an
 * existing record is fetched and prefilled, which locks the name and ID fields. On submit, renewal
 * checks for expiring documents run, checkDataConsistency may mark the audit status "0", and
 * authParams is posted.
 */
package io.dcloud.H5A74CF18.ui.my.authentication3_0;

import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import compress.image.listener.UploadCallback;
import io.dcloud.H5A74CF18.contract.view.DriverCertificationView;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.DriverCertificationData;
import io.dcloud.H5A74CF18.bean.DrivingLicenseRecognitionData;
import io.dcloud.H5A74CF18.bean.IdCardRecognitionData;
import io.dcloud.H5A74CF18.bean.ImageConfigData;
import io.dcloud.H5A74CF18.bean.UpImageData;
import io.dcloud.H5A74CF18.mvp.presenter.DriverCertificationPresenter;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.login.LoginActivity;
import io.dcloud.H5A74CF18.utils.FileEncodeUtil;
import io.dcloud.H5A74CF18.utils.ImagePickerUtil;
import io.dcloud.H5A74CF18.utils.SessionUtil;
import io.dcloud.H5A74CF18.utils.ToastUtil;
import io.dcloud.H5A74CF18.utils.ViewHelper;
import io.dcloud.H5A74CF18.view.keyboard.KeyboardHelper;
import io.dcloud.H5A74CF18.view.keyboard.KeyboardUtil;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the presenter's view: upload, recognition, config, driver-info and submit results come
 * back through the on* callbacks, and the activity also routes its own taps through onClick.
 */
public class DriverCertificationActivity extends BaseActivity<DriverCertificationPresenter> implements DriverCertificationView, View.OnClickListener {
    private ImageView frontIdImage, backIdImage, licenseImage, headshotView;
    private EditText nameEdit, idNumberEdit;
    private ImageView statusImage;
    private TextView skipView;
    private View bottomLayout;
    private KeyboardHelper keyboardHelper;
    private TextView headshotLabel, headshotMarkView;
    private Button submitButton;
    private TextView remarkView;
    private ButtonStateWatcher buttonWatcher;
    private ViewHelper viewHelper;
    private IdCardWatcher idCardWatcher;
    /**
     * Holds the "isShowSkip" extra. When non-empty it shows the skip button, turns off the renewal
     * checks on submit and keeps the submit button visible; the value "login" makes the back
     * button return to the login screen.
     */
    private String skipFlag;
    /**
     * Last record passed to fillCertificationData; onIdCardRecognition compares its username with
     * a renewed front ID.
     */
    private DriverCertificationData certificationData;
    OnResultCallbackListener mediaCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            List<String> temp = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                String path = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    path = result.get(i).getAndroidQToPath();
                } else {
                    if (result.get(i).getRealPath() != null) {
                        path = result.get(i).getRealPath();
                    } else {
                        path = result.get(i).getPath();
                    }
                }
                if (path != null && path.contains("content://")) {
                    path = ImagePickerUtil.getPathFromUri(Uri.parse(path));
                }
                temp.add(path);
            }
            // Disables the tapped slot so it cannot be reopened while compression and upload run.
            // The slot is re-enabled in onError, onImageData or onImageFailed; a headshot (type 4)
            // is not affected because setCurrentImageEnabled ignores that type.
            setCurrentImageEnabled(false);
            compressAndUpload(temp);
        }

        @Override
        public void onCancel() {
        }
    };
    /**
     * Slot the current pick belongs to: 1 ID front, 2 ID back, 3 licence, 4 headshot, and 0 before
     * any tap. onClick sets it before opening the source dialog, and it is not reset after an
     * upload, so onImageData routes by the last tapped slot.
     */
    int pendingImageType = 0;
    /**
     * selectedFilePath is the local compressed file shown as a preview after upload. The three
     * *ImageUrl fields keep the server URLs from the prefilled record so submit can tell whether
     * an image was replaced. frontIdName and drivingLicenseName come from recognition and are used
     * for name cross-checks.
     */
    private String selectedFilePath = null, licenseImageUrl, faceImageUrl, backImageUrl, mobile, frontIdName, drivingLicenseName;
    /**
     * Per-image status codes from the server record. They stay 0 until fillCertificationData runs,
     * and the value 4 switches on the renewal checks in onClick.
     */
    private int faceImageStatus = 0, backImageStatus, licenseImageStatus;
    /**
     * Request body built up across callbacks. initView creates its driver_info, and every later
     * getDriver_info() call relies on that.
     */
    private final DriverAuthRequestParams authParams = new DriverAuthRequestParams();
    /**
     * Full ID number from the server. The edit box shows only a masked copy, so submit uses this
     * value whenever it is present.
     */
    private String authId = null;

    /**
     * Needs a trimmed name, a trimmed ID number and uploaded URLs for the front, back and licence.
     * The headshot URL is also needed only when the required star is visible, which onImageConfig
     * turns on. Recognition results are not consulted, so a photo that failed recognition still
     * lets the button enable.
     */
    private boolean canSubmit() {
        Log.d("------------", "checkEnable");
        boolean isHeadshotRequired = headshotMarkView.getVisibility() == View.VISIBLE;
        if (isEmpty(nameEdit.getText().toString().trim()) || isEmpty(idNumberEdit.getText().toString().trim()) ||
                isEmpty(authParams.getDriver_info().getAuthid_face_img())
                || isEmpty(authParams.getDriver_info().getAuthid_back_img()) || isEmpty(authParams.getDriver_info().getLicense_img())) {
            return false;
        }
        // A hidden star means the headshot is optional, so an empty headshot URL does not block
        // submission.
        if (isHeadshotRequired) {
            // 如果头像必填，但字段为空，无法提交
            if (isEmpty(authParams.getDriver_info().getHeadshot_img())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles only slots 1 to 3; for 0 or 4 it does nothing.
     */
    private void setCurrentImageEnabled(boolean isEnabled) {
        switch (pendingImageType) {
            case 1:
                frontIdImage.setEnabled(isEnabled);
                break;
            case 2:
                backIdImage.setEnabled(isEnabled);
                break;
            case 3:
                licenseImage.setEnabled(isEnabled);
                break;
        }
    }

    /**
     * Every write here sets the system audit status to "0", so the method can only downgrade the
     * status and otherwise leaves the existing value in place. It never blocks submission; onClick
     * posts authParams right after calling it.
     */
    private void checkDataConsistency() {
        // If any of the three recognition results is missing, the status drops to "0" and the
        // method returns. All code below can therefore assume that the front, back and licence
        // data are non-null.
        if (authParams.getFront_id_card_data() == null || authParams.getBack_id_card_data() == null ||
                authParams.getDriving_catch_data() == null) {
            authParams.getDriver_info().setSystem_aduit_status("0");
            return;
        }
        if (authParams.getDriving_catch_data() != null) {
            if (isEmpty(authParams.getDriving_catch_data().getValid_period_last())) {
                authParams.getDriver_info().setSystem_aduit_status("0");
            }
            if (isEmpty(authParams.getDriving_catch_data().getName())) {
                authParams.getDriver_info().setSystem_aduit_status("0");
            }
        }
        if (authParams.getFront_id_card_data() != null) {
            if (isEmpty(authParams.getFront_id_card_data().getName())) {
                authParams.getDriver_info().setSystem_aduit_status("0");
            }
            if (isEmpty(authParams.getFront_id_card_data().getId_card())) {
                authParams.getDriver_info().setSystem_aduit_status("0");
            }
        }

        if (authParams.getBack_id_card_data() != null) {
            if (isEmpty(authParams.getBack_id_card_data().getExpire_date())) {
                authParams.getDriver_info().setSystem_aduit_status("0");
            }
        }

        // Compares the name typed in the box with the name read from the ID front; the check is
        // skipped when either is empty.
        if (!isEmpty(frontIdName) && !isEmpty(nameEdit.getText().toString().trim())
                && !frontIdName.equals(nameEdit.getText().toString().trim())) {
            authParams.getDriver_info().setSystem_aduit_status("0");
        }

        // The recognized ID number is compared with driver_info's id_card, which onClick sets from
        // authId or the edit box just before calling this method.
        if (!isEmpty(authParams.getFront_id_card_data().getId_card()) && !isEmpty(idNumberEdit.getText().toString().trim())
                && !authParams.getFront_id_card_data().getId_card().equals(authParams.getDriver_info().getId_card())) {
            authParams.getDriver_info().setSystem_aduit_status("0");
        }
        if (authParams.getBack_id_card_data() != null) {
            if (!isEmpty(authParams.getBack_id_card_data().getExpire_date())) {
                // isPastDate uses android.icu.text.SimpleDateFormat, which exists only from API
                // 24, so the date checks are skipped on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isPastDate(authParams.getBack_id_card_data().getExpire_date())) {
                        authParams.getDriver_info().setSystem_aduit_status("0");
                    }
                }

                if (authParams.getDriving_catch_data() != null) {
                    if (!isEmpty(authParams.getDriving_catch_data().getValid_period_last())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (isPastDate(authParams.getDriving_catch_data().getValid_period_last())) {
                                authParams.getDriver_info().setSystem_aduit_status("0");
                            }
                        }
                    }
                }

                if (authParams.getDriving_catch_data() != null && authParams.getFront_id_card_data() != null) {
                    if (!isEmpty(authParams.getFront_id_card_data().getName()) && !isEmpty(authParams.getDriving_catch_data().getName())) {
                        if (!authParams.getFront_id_card_data().getName().equals(authParams.getDriving_catch_data().getName())) {
                            authParams.getDriver_info().setSystem_aduit_status("0");
                        }
                    }
                }
            }
        }
    }

    /**
     * Status 0 leaves the icon as it is. Statuses 1 (success) and 2 (under review) lock the photo
     * so it cannot be retaken. Statuses 3 (failed) and 4 (expiring) unlock it. Any other non-zero
     * value shows the icon with whatever image it already had.
     */
    private void updateStateIcon(int iconId, int status, ImageView photoView) {
        if (status != 0) {
            ImageView icon = findViewById(iconId);
            icon.setVisibility(View.VISIBLE);
            switch (status) {
                case 1:
                    icon.setEnabled(false);
                    photoView.setEnabled(false);
                    icon.setImageResource(R.mipmap.ic_certification_success);
                    break;
                case 2:
                    icon.setEnabled(false);
                    photoView.setEnabled(false);
                    icon.setImageResource(R.mipmap.ic_certification_now);
                    break;
                case 3:
                    icon.setEnabled(true);
                    photoView.setEnabled(true);
                    icon.setImageResource(R.mipmap.ic_certification_faired);
                    break;
                case 4:
                    icon.setEnabled(true);
                    photoView.setEnabled(true);
                    icon.setImageResource(R.mipmap.ic_certification_soon_expired);
                    break;


            }
        }
    }

    /**
     * Statuses 1, 2 and 0 each pick an overall badge. Any other value keeps the current image but
     * still makes the badge visible.
     */
    private void updateStatusIcon(int status) {
        if (status == 1) {
            statusImage.setImageResource(R.mipmap.im_status_all_success);
        } else if (status == 2) {
            statusImage.setImageResource(R.mipmap.im_status_all);
        } else if (status == 0) {
            statusImage.setImageResource(R.mipmap.im_status_all_ing);
        }
        statusImage.setVisibility(View.VISIBLE);
    }

    /**
     * Called after a new upload to hide that slot's overlay and its old review-state icon.
     */
    private void setLucencyVisibility(int lucencyViewId, int stateIconId, int visibility) {
        findViewById(lucencyViewId).setVisibility(visibility);
        findViewById(stateIconId).setVisibility(visibility);
    }

    /**
     * Prefills the screen from a server record: it masks and locks the identity fields, loads
     * existing photos, copies their URLs into authParams, shows per-image and overall status, and
     * decides whether submit is needed at all.
     */
    private void fillCertificationData(DriverCertificationData driverCertificationData) {
        certificationData = driverCertificationData;
        // The watcher is detached before setText. The masked text is 18 characters long, so
        // IdCardWatcher would otherwise fire and request driver info again.
        if (idCardWatcher != null) {
            idNumberEdit.removeTextChangedListener(idCardWatcher);
        }
        authId = driverCertificationData.getAuth_id();
        nameEdit.setText(driverCertificationData.getUsername());
        // The mask keeps the first and last characters with 16 stars between them, whatever the
        // length. For example, "ABCDE" becomes "A****************E", which is 18 characters. IDs
        // of length 2 or less are shown unmasked.
        if (!isEmpty(authId) && authId.length() > 2)
            idNumberEdit.setText(authId.substring(0, 1) + "****************" + authId.substring(authId.length() - 1, authId.length()));
        else
            idNumberEdit.setText(authId);
        // Identity now comes from the server record, so both boxes are made read-only.
        nameEdit.setEnabled(false);
        nameEdit.setClickable(false);
        idNumberEdit.setClickable(false);
        idNumberEdit.setEnabled(false);
        faceImageStatus = driverCertificationData.getAuthid_face_image_status();
        backImageStatus = driverCertificationData.getAuthid_back_image_status();
        licenseImageStatus = driverCertificationData.getLicense_image_status();
        if (!isEmpty((driverCertificationData.getAuthid_face_img()))) {
            faceImageUrl = driverCertificationData.getAuthid_face_img();
            Glide.with(this)
                    .load(driverCertificationData.getAuthid_face_img())
                    .into(frontIdImage);
        }
        if (!isEmpty((driverCertificationData.getAuthid_back_img()))) {
            backImageUrl = driverCertificationData.getAuthid_back_img();
            Glide.with(this)
                    .load(driverCertificationData.getAuthid_back_img())
                    .into(backIdImage);
        }
        if (!isEmpty((driverCertificationData.getLicence_img()))) {
            licenseImageUrl = driverCertificationData.getLicence_img();
            Glide.with(this)
                    .load(driverCertificationData.getLicence_img())
                    .into(licenseImage);
        }


        if (!isEmpty((driverCertificationData.getHeadshot_img()))) {
            Glide.with(this)
                    .load(driverCertificationData.getHeadshot_img())
                    .into(headshotView);
        }
        // The server URLs go into authParams so canSubmit passes without re-uploading. A later
        // upload in onImageData overwrites the matching field.
        authParams.getDriver_info().setAuthid_back_img(driverCertificationData.getAuthid_back_img());
        authParams.getDriver_info().setAuthid_face_img(driverCertificationData.getAuthid_face_img());
        authParams.getDriver_info().setLicense_img(driverCertificationData.getLicence_img());
        authParams.getDriver_info().setHeadshot_img(driverCertificationData.getHeadshot_img());
        authParams.getDriver_info().setUsername(driverCertificationData.getUsername());

        authParams.getDriver_info().setId_card(driverCertificationData.getAuth_id());

        updateStateIcon(R.id.iv_certification_state1, driverCertificationData.getAuthid_face_image_status(), frontIdImage);
        updateStateIcon(R.id.iv_certification_state2, driverCertificationData.getAuthid_back_image_status(), backIdImage);
        updateStateIcon(R.id.iv_certification_state3, driverCertificationData.getLicense_image_status(), licenseImage);

        updateStateIcon(R.id.iv_certification_state4, driverCertificationData.getHeadshot_image_status(), headshotView);


        updateStatusIcon(driverCertificationData.getStatus());
        // A rejected record (status 2) with a remark shows the review opinion.
        if (driverCertificationData.getStatus() == 2 && !isEmpty(driverCertificationData.getRemark())) {
            remarkView.setText("审核意见：" + driverCertificationData.getRemark());
            remarkView.setVisibility(View.VISIBLE);
        }
        // When any image is expiring (status 4), this message replaces the review remark in the
        // same view.
        if (faceImageStatus == 4 || licenseImageStatus == 4 || backImageStatus == 4 || driverCertificationData.getHeadshot_image_status() == 4) {
            remarkView.setText("证件即将过期，请上传更新");
            remarkView.setVisibility(View.VISIBLE);
        }
        // A fresh watcher is attached only after the masked text is in place.
        idCardWatcher = new IdCardWatcher();
        idNumberEdit.addTextChangedListener(idCardWatcher);
        if (canSubmit()) {
            submitButton.setBackgroundResource(R.color.huangse);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.color.color_ffb273);
            submitButton.setEnabled(false);
        }

        // Without a skip flag, submit is hidden when the record is pending or approved (0 or 1),
        // all four images exist and none is expiring, because there is nothing to resubmit.
        if (isEmpty(skipFlag)) {
            if ((driverCertificationData.getStatus() == 0 || driverCertificationData.getStatus() == 1)
                    && !isEmpty(driverCertificationData.getAuthid_face_img())
                    && !isEmpty(driverCertificationData.getAuthid_back_img())
                    && !isEmpty(driverCertificationData.getLicence_img())
                    && !isEmpty(driverCertificationData.getHeadshot_img())

                    && driverCertificationData.getAuthid_face_image_status() != 4 &&
                    driverCertificationData.getAuthid_back_image_status() != 4 &&
                    driverCertificationData.getLicense_image_status() != 4
                    && driverCertificationData.getHeadshot_image_status() != 4
            ) {
                submitButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Looks up driver info by ID number once the box holds a full 18-character number.
     */
    private class IdCardWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs on every change that leaves exactly 18 characters, so editing within a
            // full number sends a new request each time. The mobile argument is null in this
            // lookup.
            if (idNumberEdit.getText().toString().length() == 18) {
                presenter.getDriverInfo(null, idNumberEdit.getText().toString());
                if (canSubmit()) {
                    submitButton.setBackgroundResource(R.color.huangse);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.color.color_ffb273);
                    submitButton.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Attached to both the name box and the ID box, so any typing re-evaluates the submit button.
     */
    private class ButtonStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (canSubmit()) {
                submitButton.setBackgroundResource(R.color.huangse);
                submitButton.setEnabled(true);
            } else {
                submitButton.setBackgroundResource(R.color.color_ffb273);
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Parses a yyyy-MM-dd date and tests whether it is before the current moment, time included. A
     * date equal to today parses to the start of that day, so it already counts as past. Empty and
     * unparseable strings return false, so such values pass every expiry check that uses this
     * method.
     */
    public static boolean isPastDate(String dateStr) {
        // 获取当前日期
        Date now = new Date();
        // 定义日期格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // 如果日期字符串为空，返回false
        if (dateStr == null || "".equals(dateStr)) {
            Log.d("DateCheck", "日期参数不可为空");
            return false;
        }

        // 将日期字符串转换为日期格式
        Date date;
        try {
            date = format.parse(dateStr);

            // 比较输入日期与当前日期
            boolean isPastDate = date.before(now);
            if (isPastDate) {
                // 输入日期早于当前日期
                Log.d("DateCheck", "该日期早于今日");
            } else {
                // 输入日期晚于当前日期
                Log.d("DateCheck", "该日期晚于今日");
            }
            return isPastDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * ImagePickerUtil compresses the files and reports back per file. Each successful file is
     * base64-encoded and uploaded; the result comes back in onImageData or onImageFailed.
     */
    private void compressAndUpload(List<String> filePaths) {
        ImagePickerUtil.compressImages(this, filePaths, new UploadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // A null file or an empty encoding sends no upload request.
                if (null != file) {
                    String fileBase = FileEncodeUtil.encodeToBase64(file);
                    if (fileBase != null && !"".equals(fileBase)) {
                        // The local path is kept so onImageData can show the picked photo instead
                        // of loading the uploaded URL. The loading dialog opened here is closed in
                        // onImageData or through hideDialog.
                        selectedFilePath = file.getAbsolutePath();
                        showLoading("请稍等...");
                        presenter.uploadImage(fileBase);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Compression failed, so the slot disabled in the media callback is unlocked
                // again.
                setCurrentImageEnabled(true);
            }
        });
    }

    /**
     * Opens the screen without extras, so no driver info is fetched, no skip button appears, and
     * "from" defaults to 0.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DriverCertificationActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        viewHelper = new ViewHelper(getWindow().getDecorView());
        idCardWatcher = new IdCardWatcher();
        buttonWatcher = new ButtonStateWatcher();
        viewHelper.setText(R.id.tv_title, "司机认证");
        // driver_info must exist before any watcher, click or callback calls getDriver_info().
        DriverAuthRequestParams.DriverInfo driverInfo = new DriverAuthRequestParams.DriverInfo();
        authParams.setDriver_info(driverInfo);
        frontIdImage = findViewById(R.id.img_shenfenzheng1);
        backIdImage = findViewById(R.id.img_shenfenzheng2);
        licenseImage = findViewById(R.id.img_shenfenzheng3);
        headshotView = findViewById(R.id.img_shenfenzheng4);
        nameEdit = findViewById(R.id.edt_xingming);
        nameEdit.addTextChangedListener(buttonWatcher);
        idNumberEdit = findViewById(R.id.edt_shenfenzheng);
        idNumberEdit.addTextChangedListener(buttonWatcher);
        skipView = findViewById(R.id.tv_right);
        statusImage = findViewById(R.id.iv_driver_status);
        bottomLayout = findViewById(R.id.ll_bottom);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        KeyboardUtil.setup(this);
        keyboardHelper = new KeyboardHelper(this);

        // The bottom bar is hidden while the custom keyboard is up and comes back when it hides.
        keyboardHelper.setOnHiddenListener(() -> {
            bottomLayout.setVisibility(View.VISIBLE);
        });
        // 为号码输入框设置焦点变化监听
        idNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 显示键盘
                    keyboardHelper.showKeyboard(idNumberEdit);
                    bottomLayout.setVisibility(View.GONE);
                    scrollView.postDelayed(() -> {
                        // 将 NestedScrollView 滚动到最底部
                        scrollView.scrollTo(0, scrollView.getHeight());
                    }, 50);
                } else {
                    // 隐藏键盘
                    keyboardHelper.hide();
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // 为号码输入框设置点击事件
        idNumberEdit.setOnClickListener(v -> {
            bottomLayout.setVisibility(View.GONE);

            // 如果键盘正在显示则隐藏，否则显示自定义键盘
            if (keyboardHelper.isShowing) {
                keyboardHelper.hideKeyboard();

            } else {
                // 显示自定义键盘
                keyboardHelper.showKeyboard(idNumberEdit);

            }
            scrollView.postDelayed(() -> {
                // 将 NestedScrollView 滚动到最底部
                scrollView.scrollTo(0, scrollView.getHeight());
            }, 50);
        });

        // This is the only place skipFlag is assigned, inside the condition itself.
        if (!isEmpty(skipFlag = getIntent().getStringExtra("isShowSkip"))) {
            skipView.setText("跳过");
            skipView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll).setVisibility(View.VISIBLE);
            // Skip goes straight to the main screen's second tab and closes this screen.
            skipView.setOnClickListener(v -> {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("targetFragment", R.id.main_tab_two);
                startActivity(intent);
                finish();
            });
        } else {
            skipView.setVisibility(View.GONE);
        }
        headshotLabel = findViewById(R.id.tv_big_head);
        headshotMarkView = findViewById(R.id.tv_xing);
        // The ID box now has both ButtonStateWatcher and IdCardWatcher attached.
        idNumberEdit.addTextChangedListener(idCardWatcher);
        frontIdImage.setOnClickListener(this::onClick);
        backIdImage.setOnClickListener(this::onClick);
        licenseImage.setOnClickListener(this::onClick);
        headshotLabel.setOnClickListener(this::onClick);
        submitButton = findViewById(R.id.tv_designate);
        submitButton.setOnClickListener(this::onClick);
        headshotView.setOnClickListener(this::onClick);
        // With from == 1 the button reads "submit", and onDriverCert closes this screen instead of
        // moving on to vehicle certification.
        if (getIntent().getIntExtra("from", 0) == 1) {
            submitButton.setText("提交");
        }
        findViewById(R.id.tv_left).setOnClickListener(this::onClick);
        remarkView = findViewById(R.id.tv_yijian);
        // The image config decides whether the headshot is required.
        presenter.loadImageConfig();
        // A mobile number means an existing record may exist, so it is fetched; the result arrives
        // in onDriverInfo.
        mobile = getIntent().getStringExtra("mobile");
        if (!isEmpty(mobile)) {
            presenter.getDriverInfo(mobile, null);
        }
    }

    @Override
    protected DriverCertificationPresenter onCreatePresenter() {
        return new DriverCertificationPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_certification;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void hideDialog() {
        hideLoading();
    }

    /**
     * 封装了一些方法来使用 {@link ImageSourceDialog} 对话框。
     */
    public void showImageSourceDialog(int resId) {
        // resId is the sample image the dialog shows for the tapped slot. Both camera and album
        // results end in mediaCallback. A denied permission does nothing, so the slot stays
        // enabled.
        ImageSourceDialog dialog = ImageSourceDialog.newInstance();
        dialog.setImageRes(resId);
        dialog.setListener(new ImageSourceDialog.ImageSourceListener() {
            @Override
            public void onCamera(String... permissions) {
                openCamera();
            }

            @Override
            public void onAlbum() {
                openGallery();
            }

            @Override
            public void onDenied(String... permissions) {

            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View view) {
        // Every click closes the custom keyboard and restores the bottom bar before it is handled.
        keyboardHelper.hide();
        bottomLayout.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            case R.id.tv_designate:
                // The prefilled authId is used instead of the box text, because the box holds the
                // masked copy; sending that copy would also fail the ID comparisons below.
                authParams.getDriver_info().setUsername(nameEdit.getText().toString().trim());
                authParams.getDriver_info().setId_card(isEmpty(authId) ? idNumberEdit.getText().toString().trim() : authId);

                // Renewal checks run only without a skip flag, and each applies only to an image
                // that was expiring (status 4), had a server URL and has since been re-uploaded to
                // a different URL.
                if (isEmpty(skipFlag)) {
                    // A renewed front must have a recognized name and ID, and both must equal the
                    // locked name and ID. onImageData clears the front data before recognition, so
                    // tapping submit before recognition returns shows the re-upload toast.
                    if (faceImageStatus == 4 && !isEmpty(faceImageUrl) && !faceImageUrl.equals(authParams.getDriver_info().getAuthid_face_img())) {
                        if ((authParams.getFront_id_card_data() == null) || isEmpty(authParams.getFront_id_card_data().getName())
                                || isEmpty(authParams.getFront_id_card_data().getId_card())) {
                            ToastUtil.showToast("请重新上传身份证正面");
                            return;
                        }

                        if (authParams.getFront_id_card_data() != null) {
                            if (!authParams.getDriver_info().getUsername().equals(authParams.getFront_id_card_data().getName())) {
                                ToastUtil.showToast("身份证信息被修改");
                                return;
                            }
                        }

                        if (authParams.getFront_id_card_data() != null) {

                            if (!authParams.getDriver_info().getId_card().equals(authParams.getFront_id_card_data().getId_card())) {
                                ToastUtil.showToast("身份证信息被修改");
                                return;
                            }

                        }

                    }

                    // A renewed back must have a recognized expiry date that is not in the past.
                    if (backImageStatus == 4 && !isEmpty(backImageUrl) && !backImageUrl.equals(authParams.getDriver_info().getAuthid_back_img())) {
                        if ((authParams.getBack_id_card_data() == null) || isEmpty(authParams.getBack_id_card_data().getExpire_date())
                        ) {
                            ToastUtil.showToast("请重新上传身份证反面");
                            return;
                        }

                        if (authParams.getBack_id_card_data() != null) {
                            // As in checkDataConsistency, the date is checked only on API 24 and
                            // above.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isPastDate(authParams.getBack_id_card_data().getExpire_date())) {
                                ToastUtil.showToast("请上传有效期大于当前时间的证件");
                                return;
                            }
                        }


                    }

                    // A renewed licence needs a recognized expiry date and name, the date must not
                    // be past, and the name must match the username.
                    if (licenseImageStatus == 4 && !isEmpty(licenseImageUrl) && !licenseImageUrl.equals(authParams.getDriver_info().getLicense_img())) {
                        if ((authParams.getDriving_catch_data() == null)
                                || isEmpty(authParams.getDriving_catch_data().getValid_period_last())
                                || isEmpty(authParams.getDriving_catch_data().getName())) {
                            ToastUtil.showToast("请重新上传驾驶证");
                            return;
                        }

                        if (authParams.getDriving_catch_data() != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isPastDate(authParams.getDriving_catch_data().getValid_period_last())) {
                                ToastUtil.showToast("请上传有效期大于当前时间的证件");
                                return;
                            }
                        }
                        if (authParams.getDriving_catch_data() != null) {
                            if (!authParams.getDriver_info().getUsername().equals(authParams.getDriving_catch_data().getName())) {
                                ToastUtil.showToast("身份证姓名与驾驶证姓名不一致");
                                return;
                            }
                        }

                    }
                }


                // Consistency problems only mark the audit status "0"; the request is posted
                // either way.
                checkDataConsistency();
                presenter.submitAuth(authParams);

                break;
            // Back closes the screen. When the skip flag is "login", it also opens the login
            // screen and clears the session.
            case R.id.tv_left:
                if (!isEmpty(skipFlag) && "login".equals(skipFlag)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    SessionUtil.clearSession();
                }
                finish();
                break;
            case R.id.img_shenfenzheng1:
                // The slot number is set before the dialog opens so the picker and upload results
                // go to this slot.
                pendingImageType = 1;
                showImageSourceDialog(R.mipmap.ic_card_dialog);
                break;
            case R.id.img_shenfenzheng2:
                pendingImageType = 2;
                showImageSourceDialog(R.mipmap.ic_card_back_dialog);
                break;
            case R.id.img_shenfenzheng3:
                pendingImageType = 3;
                showImageSourceDialog(R.mipmap.driver_license_dialog);
                break;
            case R.id.img_shenfenzheng4:
                pendingImageType = 4;
                showImageSourceDialog(R.mipmap.big_head_dialog);
                break;
        }
    }

    /**
     * With from == 1 this shows the server message and closes. Otherwise it moves to vehicle
     * certification and passes whether the skip button was visible; this screen stays on the back
     * stack.
     */
    @Override
    public void onDriverCert(BaseData result) {
        if (getIntent().getIntExtra("from", 0) == 1) {
            ToastUtil.showToast(result.getMsg());
            finish();
        } else {
            Intent intent = new Intent(DriverCertificationActivity.this, VehicleCertificationActivity.class);
            intent.putExtra("isShowguid", skipView.getVisibility() == View.VISIBLE);
            startActivity(intent);
        }
    }

    @Override
    public void onDriverInfo(BaseData<DriverCertificationData> driverInfoData) {
        // Records without a user_id are ignored, so a first-time user keeps editable, empty
        // fields.
        if (driverInfoData != null && driverInfoData.getData() != null && !isEmpty(driverInfoData.getData().getUser_id())) {
            fillCertificationData(driverInfoData.getData());
        }

    }

    /**
     * The licence data is stored even when its fields are empty. All warnings here are toasts that
     * do not block, and an unreadable result surfaces at submit through the renewal checks or the
     * audit status.
     */
    @Override
    public void onDriverLicenseRecognition(BaseData<DrivingLicenseRecognitionData> licenseRecognitionData) {
        if (licenseRecognitionData != null && licenseRecognitionData.getData() != null) {
            DrivingLicenseRecognitionData datas = licenseRecognitionData.getData();
            drivingLicenseName = datas.getName();
            authParams.setDriving_catch_data(datas);
            if (isEmpty(drivingLicenseName) || isEmpty(datas.getValid_period_last())) {
                ToastUtil.showToast("驾驶证识别失败");
            }

            if (!isEmpty(datas.getValid_period_last())) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isPastDate(datas.getValid_period_last())) {
                        ToastUtil.showToast("请上传有效期大于当前时间的证件");
                    }
                }
            }

            // The cross-check needs both names; whichever recognition arrives second triggers it.
            if (!isEmpty(frontIdName) && !isEmpty(drivingLicenseName) && !frontIdName.equals(drivingLicenseName)) {
                ToastUtil.showToast("身份证姓名与驾驶证姓名不一致");
            }
        }
        // The button is re-evaluated even when the response had no data.
        if (canSubmit()) {
            submitButton.setBackgroundResource(R.color.huangse);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.color.color_ffb273);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onIdCardRecognition(BaseData<IdCardRecognitionData> idCardRecognitionData, String side) {
        IdCardRecognitionData datas = idCardRecognitionData.getData();
        if (datas != null) {
            // Front or back is the side that was sent for recognition, so another slot tapped
            // while recognition is pending does not change where the result goes.
            if ("front".equals(side)) {
                frontIdName = datas.getName();
                authParams.setFront_id_card_data(datas);

                if (isEmpty(frontIdName) || isEmpty(datas.getId_card())) {
                    ToastUtil.showToast("身份证识别失败");
                }

                if (!isEmpty(frontIdName) && !isEmpty(drivingLicenseName) && !frontIdName.equals(drivingLicenseName)) {
                    ToastUtil.showToast("身份证姓名与驾驶证姓名不一致");
                }

                // Status 0 means no prior record, so the recognized ID and name fill the boxes.
                // Because the ID is usually 18 characters, that setText also fires IdCardWatcher's
                // driver-info lookup.
                if (faceImageStatus == 0) {
                    // 第一次认证
                    idNumberEdit.setText(datas.getId_card());
                    nameEdit.setText(datas.getName());
                }

                // For a renewal the new name is compared with the server username, but only a
                // toast results.
                if (faceImageStatus == 4) {
                    if (certificationData != null && !isEmpty(certificationData.getUsername()) && !certificationData.getUsername().equals(frontIdName)) {
                        ToastUtil.showToast("身份证与原有的身份证不符");
                    }
                }
            } else {
                // Any side other than "front" is treated as the back.
                authParams.setBack_id_card_data(datas);
                if (isEmpty(datas.getExpire_date())) {
                    ToastUtil.showToast("身份证识别失败");
                }
                if (!TextUtils.isEmpty(datas.getExpire_date())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (isPastDate(datas.getExpire_date())) {
                            ToastUtil.showToast("请上传有效期大于当前时间的证件");
                        }
                    }
                }
            }
        }
        if (canSubmit()) {
            submitButton.setBackgroundResource(R.color.huangse);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.color.color_ffb273);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onImageConfig(BaseData<ImageConfigData> imageConfigData) {
        // The headshot becomes required only when the response code is 1 and img_head is 1. The
        // star is what canSubmit checks, and the button state is not refreshed here.
        if (imageConfigData.getData() != null && imageConfigData.getCode() == 1) {
            if (imageConfigData.getData().getImg_head() == 1) {
                headshotLabel.setText("大头照");
                headshotMarkView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onImageData(BaseData<UpImageData> upImageData) {
        hideLoading();
        // The upload finished, so the slot disabled in the media callback is unlocked whatever the
        // outcome.
        setCurrentImageEnabled(true);
        if (upImageData != null && upImageData.getData() != null && upImageData.getData().getUrl() != null) {
            String path = upImageData.getData().getUrl();
            // With type 0 nothing was tapped, so the URL is dropped.
            if (pendingImageType != 0) {
                if (pendingImageType == 1) {
                    Glide.with(this).load(selectedFilePath).into(frontIdImage);
                    setLucencyVisibility(R.id.lucency_view1, R.id.iv_certification_state1, View.GONE);
                    // The old recognition result and name are cleared before the new request. A
                    // stale result can then never pair with the new photo, and
                    // canSubmit-independent checks see null until recognition returns.
                    authParams.setFront_id_card_data(null);
                    authParams.getDriver_info().setAuthid_face_img(path);
                    frontIdName = null;
                    presenter.recognizeIdCard(path, "front");
                } else if (pendingImageType == 2) {
                    Glide.with(this).load(selectedFilePath).into(backIdImage);
                    setLucencyVisibility(R.id.lucency_view2, R.id.iv_certification_state2, View.GONE);
                    authParams.getDriver_info().setAuthid_back_img(path);
                    authParams.setBack_id_card_data(null);
                    // The back slot has no name to clear; only its recognition data is reset.
                    presenter.recognizeIdCard(path, "back");
                } else if (pendingImageType == 3) {
                    Glide.with(this).load(selectedFilePath).into(licenseImage);
                    setLucencyVisibility(R.id.lucency_view3, R.id.iv_certification_state3, View.GONE);
                    authParams.setDriving_catch_data(null);
                    authParams.getDriver_info().setLicense_img(path);
                    drivingLicenseName = null;
                    presenter.recognizeDrivingLicense(path);
                } else if (pendingImageType == 4) {
                    // Headshots are not sent for recognition, so storing the URL is enough.
                    authParams.getDriver_info().setHeadshot_img(path);
                    setLucencyVisibility(R.id.lucency_view4, R.id.iv_certification_state4, View.GONE);
                    if (canSubmit()) {
                        submitButton.setBackgroundResource(R.color.huangse);
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setBackgroundResource(R.color.color_ffb273);
                        submitButton.setEnabled(false);
                    }
                }
            }
        }
        // The button is re-evaluated after every upload response, including failures with no URL.
        if (canSubmit()) {
            submitButton.setBackgroundResource(R.color.huangse);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.color.color_ffb273);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onImageFailed() {
        // Upload failed, so the slot is unlocked for another try.
        setCurrentImageEnabled(true);
    }

    public void openCamera() {
        // The camera result goes through the same mediaCallback as the album.
        ImagePickerUtil.openCamera(this, mediaCallback);
    }

    public void openGallery() {
        ImagePickerUtil.openGallery(this, false, 1, 1, mediaCallback);

    }


    /**
     * Passes a mobile number so initView fetches and prefills the existing record.
     */
    public static void startActivity(Context context, String mobile) {
        Intent intent = new Intent(context, DriverCertificationActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    /**
     * Adds "from"; the value 1 changes the button text and makes a successful submit close this
     * screen.
     */
    public static void startActivity(Context context, String mobile, int from) {
        Intent intent = new Intent(context, DriverCertificationActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Adds the skip flag, which shows the skip button, relaxes the renewal checks and, when it is
     * "login", sends back to the login screen.
     */
    public static void startActivity(Context context, String mobile, String isShowSkip) {
        Intent intent = new Intent(context, DriverCertificationActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("isShowSkip", isShowSkip);
        context.startActivity(intent);
    }
    @Override
    public boolean isEditTextKeyboard() {
        return false;
    }
}
