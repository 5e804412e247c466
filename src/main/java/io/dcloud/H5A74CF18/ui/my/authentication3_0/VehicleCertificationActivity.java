/*
 * Collects and submits a vehicle's certification: plate, owner, weight, type and length, plus five
 * document photos, of which the two licence pages are also run through recognition. A tapped photo
 * slot sets currentImage, and the picked file then goes through pictureCallback, uploadImages, the
 * presenter upload and onUpImage, which stores the returned URL in myBean and, for the front and
 * back pages, asks for recognition that answers in onDriverLicenseFront and onDriverLicenseBack.
 * Choosing or passing in a plate calls getCarByLicense, whose answer in onCarByLicenseOrIdDetail
 * fills the form, the per-page statuses and the saved page URLs. After each change the submit
 * button is enabled or disabled through isFormComplete. Submit checks replaced licence pages,
 * marks the audit flag in updateAuditStatus and hands myBean to the presenter.
 */
package io.dcloud.H5A74CF18.ui.my.authentication3_0;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import io.dcloud.H5A74CF18.contract.view.CertificationView;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.VehicleLicenseBackData;
import io.dcloud.H5A74CF18.bean.VehicleLicenseFrontData;
import io.dcloud.H5A74CF18.bean.ImageConfigData;
import io.dcloud.H5A74CF18.bean.UpImageData;
import io.dcloud.H5A74CF18.bean.VehicleCertificationDetailData;
import io.dcloud.H5A74CF18.bean.VehicleCertificationRequestData;
import io.dcloud.H5A74CF18.common.face.FaceSignature;
import io.dcloud.H5A74CF18.dialog.CarTypeDialog;
import io.dcloud.H5A74CF18.dialog.LicenseFragment;
import io.dcloud.H5A74CF18.mvp.presenter.VehicleCertificationPresenter;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.utils.ImagePickerUtil;
import io.dcloud.H5A74CF18.utils.ToastUtil;
import io.dcloud.H5A74CF18.utils.FileEncodeUtil;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 车辆认证
 */
public class VehicleCertificationActivity extends BaseActivity<VehicleCertificationPresenter> implements CertificationView,View.OnClickListener {
    /**
     * Request being built; setCar_info runs first in initView, so every later getCar_info() call
     * relies on it. It also holds the front and back recognition results used by the submit
     * checks.
     */
    private final VehicleCertificationRequestData myBean = new VehicleCertificationRequestData();
    /**
     * Kept as fields so onCarByLicenseOrIdDetail can detach them while it writes server values
     * into the fields, then attach fresh ones.
     */
    private WeightTextWatcher mWeightTextWatcher;
    private OwnerTextWatcher mOwnerTextWatcher;

    private ImageView img_xingshizheng1;
    private ImageView img_xingshizheng2;
    private ImageView img_xingshizheng3;
    private ImageView img_daoluyunshuzheng;
    private ImageView img_chetouzhao;
    private ImageView iv_status;

    private TextView edt_plate_no;
    private TextView edt_chechang;
    private EditText edt_zaizhong;
    private EditText edt_owner;

    private TextView tv_xing_dl;
    private TextView tv_xing_ct;
    private Button tv_commit;
    private TextView tv_yijian;
    private boolean isShowguid;
    /**
     * Photo slot that the pending pick belongs to: 1 front page, 2 back page, 3 stamp page, 4
     * permit, 5 the fifth photo, 0 none yet. It is read when the upload answers, so the slot
     * tapped last decides where the URL goes.
     */
    int currentImage = 0;
    /**
     * Per-page review statuses from the server record; 3 or 4 stop recognition from overwriting
     * the form, and 4 turns on the replaced-page check at submit.
     */
    private int frontPageStatus;
    private int backPageStatus;
    /**
     * Server URLs of the two licence pages, compared with car_info at submit to detect a replaced
     * image.
     */
    private String frontPageUrl;
    private String backPageUrl;

    /**
     * Opened without a plate: the plate stays selectable and no record is fetched at start.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context, VehicleCertificationActivity.class));
    }

    /**
     * The plate passed here is looked up in initView and the plate field is locked; it also
     * decides whether the submit button may be hidden.
     */
    public static void startActivity(Context context, String license){
        Intent intent = new Intent(context, VehicleCertificationActivity.class);
        intent.putExtra("license", license);
        context.startActivity(intent);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("车辆认证");
        mWeightTextWatcher = new WeightTextWatcher();
        mOwnerTextWatcher = new OwnerTextWatcher();
        // Must come before any listener is attached, since the watchers and dialogs write into
        // car_info.
        myBean.setCar_info(new VehicleCertificationRequestData.CarInfo());
        img_xingshizheng1 = findViewById(R.id.img_xingshizheng1);
        img_xingshizheng2 = findViewById(R.id.img_xingshizheng2);
        img_xingshizheng3 = findViewById(R.id.img_xingshizheng3);
        img_daoluyunshuzheng = findViewById(R.id.img_daoluyunshuzheng);
        img_chetouzhao = findViewById(R.id.img_chetouzhao);
        iv_status = findViewById(R.id.iv_status);
        img_xingshizheng1.setOnClickListener(this::onClick);
        img_xingshizheng2.setOnClickListener(this::onClick);
        img_xingshizheng3.setOnClickListener(this::onClick);
        img_daoluyunshuzheng.setOnClickListener(this::onClick);
        img_chetouzhao.setOnClickListener(this::onClick);
        tv_yijian = findViewById(R.id.tv_yijian);
        TextView tv_right = findViewById(R.id.tv_right);
        // Guide mode shows a skip button and the guide panel, bypasses the replaced-page checks at
        // submit, and continues the guide after a successful submit instead of closing.
        isShowguid = getIntent().getBooleanExtra("isShowguid", false);
        if (isShowguid) {
            tv_right.setText("跳过");
            tv_right.setOnClickListener(v -> {
                mPresenter.skipGuide();
            });
            findViewById(R.id.ll).setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_left).setOnClickListener(v -> {
            finish();
        });
        edt_plate_no = findViewById(R.id.edt_plate_no);
        edt_plate_no.setOnClickListener(this::onClick);
        edt_zaizhong = findViewById(R.id.edt_zaizhong);
        edt_zaizhong.addTextChangedListener(mWeightTextWatcher);
        edt_chechang = findViewById(R.id.edt_chechang);
        edt_owner = findViewById(R.id.edt_owner);
        edt_owner.addTextChangedListener(mOwnerTextWatcher);
        edt_chechang.setOnClickListener(this::onClick);
        tv_xing_dl = findViewById(R.id.tv_xing_dl);
        tv_xing_ct = findViewById(R.id.tv_xing_ct);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this::onClick);
        // With a license extra the record is fetched and the plate locked; otherwise the plate is
        // chosen through showPlateNoDialog.
        if(isEmpty(getIntent().getStringExtra("license"))){
            edt_plate_no.setEnabled(true);
        }else {
            mPresenter.getCarByLicense(getIntent().getStringExtra("license"));
            edt_plate_no.setEnabled(false);
        }
        // The answer shows tv_xing_dl and tv_xing_ct when those photos are required;
        // isFormComplete and submitCarCert read those visibilities.
        mPresenter.getImageConfig();
    }

    @Override
    public void onClick(View v) {
        // Each photo slot opens the source dialog with its own sample image and records its slot
        // number for the upload path.
        switch (v.getId()) {
            case R.id.img_xingshizheng1:
                showImageSourceDialog(R.mipmap.xingshizheng_dialog_front);
                currentImage = 1;
                break;
            case R.id.img_xingshizheng2:
                showImageSourceDialog(R.mipmap.xingshizheng_dialog_back);
                currentImage = 2;
                break;
            case R.id.img_xingshizheng3:
                showImageSourceDialog(R.mipmap.xingshizheng_dialog_stamp_);
                currentImage = 3;
                break;
            case R.id.img_daoluyunshuzheng:
                showImageSourceDialog(R.mipmap.daolu_dialog);
                currentImage = 4;
                break;
            case R.id.img_chetouzhao:
                showImageSourceDialog(R.mipmap.daoluxuke_dialog);
                currentImage = 5;
                break;
            case R.id.edt_plate_no:
                showPlateNoDialog();
                break;
            case R.id.edt_chechang:
                // means[0] becomes the car type and means[1] the length in car_info, and the
                // button state is re-evaluated right away.
                CarTypeDialog aDialog = CarTypeDialog.newInstance(new boolean[]{false, false});
                aDialog.setOnSelectListener((dialog, s, id, means) -> {
                    edt_chechang.setText(s);
                    myBean.getCar_info().setCar_type(means[0]);
                    myBean.getCar_info().setLength(means[1]);
                    if (isFormComplete()) {
                        tv_commit.setBackgroundResource(R.color.huangse);
                        tv_commit.setEnabled(true);
                    } else {
                        tv_commit.setBackgroundResource(R.color.color_ffb273);
                        tv_commit.setEnabled(false);
                    }
                });
                aDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.tv_commit:

                // Owner, weight and plate are re-read from the views, trimmed, so the request
                // matches what is on screen.
                myBean.getCar_info().setCar_owner(edt_owner.getText().toString().trim());
                myBean.getCar_info().setWeight(edt_zaizhong.getText().toString().trim());
                myBean.getCar_info().setLincense_c(edt_plate_no.getText().toString().trim());
                if (!isShowguid) {
                    // 如果行驶证图片被重新修改过，需要重新识别
                    if (frontPageStatus == 4 && !isEmpty(frontPageUrl) && !frontPageUrl.equals(myBean.getCar_info().getImg_dlt())) {
                        if (myBean.getFront_car_data() == null || isEmpty(myBean.getFront_car_data().getOwner()) || isEmpty(myBean.getFront_car_data().getPlate_no())) {
                            ToastUtil.show("请重新上传行驶证正页");
                            return;
                        } else {
                            if (!myBean.getCar_info().getLincense_c().equals(myBean.getFront_car_data().getPlate_no())) {
                                ToastUtil.show("车牌号不一致");
                                return;
                            } else {
                                if (!myBean.getCar_info().getCar_owner().equals(myBean.getFront_car_data().getOwner())) {
                                    ToastUtil.show("车辆所有人信息被修改");
                                    return;
                                }
                            }
                        }
                    }
                    // Same rule for the back page, keyed on backPageStatus and backPageUrl: the new
                    // image must yield a plate and a validity date, the plate must match, and the
                    // date must not be past. The date is checked only on API 24 and above.
                    if (backPageStatus == 4 && !isEmpty(backPageUrl) && !backPageUrl.equals(myBean.getCar_info().getImg_license_second())) {
                        if (myBean.getBack_car_data() == null || isEmpty(myBean.getBack_car_data().getPlate_no()) || isEmpty(myBean.getBack_car_data().getRemark())) {
                            ToastUtil.show("请重新上传行驶证副页");
                            return;
                        } else {
                            if (!myBean.getCar_info().getLincense_c().equals(myBean.getBack_car_data().getPlate_no())) {
                                ToastUtil.show("车牌号不一致");
                                return;
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if (isPastDate(myBean.getBack_car_data().getRemark())) {
                                        ToastUtil.show("请上传有效期大于当前时间的证件");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after the checks pass, so the audit flag reflects the final car_info values
                // sent with the request.
                updateAuditStatus();
                // The two booleans tell the presenter whether the permit and the fifth photo are
                // required, taken from the same visibilities isFormComplete uses.
                mPresenter.submitCarCert(myBean, tv_xing_dl.getVisibility() == View.VISIBLE, tv_xing_ct.getVisibility() == View.VISIBLE);
                break;
        }
    }

    @Override
    protected VehicleCertificationPresenter onCreatePresenter() {
        return new VehicleCertificationPresenter(this);
    }

    /**
     * id is the sample image shown in the dialog; camera and album both return through
     * pictureCallback, and a denied permission does nothing.
     */
    public void showImageSourceDialog(int id) {
        ImageSourceDialog aDialog = ImageSourceDialog.newInstance();
        aDialog.setImageRes(id);
        aDialog.setListener(new ImageSourceDialog.ImageSourceListener() {
            @Override
            public void onCamera(String... text) {
                openCamera();
            }

            @Override
            public void onAlbum() {
                openGallery();
            }

            @Override
            public void onDenied(String... text) {

            }
        });
        aDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Stores the recognised front page. When frontPageStatus is 3 or 4 the fields the user already
     * has are kept; otherwise the plate and owner are filled from recognition and the car record for
     * that plate is looked up.
     */
    @Override
    public void onDriverLicenseFront(VehicleLicenseFrontData data) {
        // Stored before any check so the cross-page comparison below and updateAuditStatus see the
        // new result.
        myBean.setFront_car_data(data);
        // For status 3 or 4 the plate and owner the user or server already has stay as they are.
        if (frontPageStatus == 3 || frontPageStatus == 4) {
        } else {
            edt_plate_no.setText(data.getPlate_no());
            edt_owner.setText(data.getOwner());
            myBean.getCar_info().setLincense_c(data.getPlate_no());
            // This lookup answers in onCarByLicenseOrIdDetail, which overwrites the form with the
            // server record for the plate.
            mPresenter.getCarByLicense(data.getPlate_no());
        }
        // Shown whatever the page status, whenever recognition returned no plate or no owner.
        if (isEmpty(data.getPlate_no()) || isEmpty(data.getOwner())) {
            ToastUtil.show("行驶证识别失败");
        }
        // Only a warning: a plate mismatch between the two pages does not block anything here;
        // updateAuditStatus handles it at submit.
        if (myBean.getBack_car_data() != null && myBean.getFront_car_data() != null) {
            if(!isEmpty(myBean.getFront_car_data().getPlate_no()) && !isEmpty(myBean.getBack_car_data().getPlate_no())){
                if (!myBean.getFront_car_data().getPlate_no().equals(myBean.getBack_car_data().getPlate_no())) {
                    ToastUtil.show("车牌号不一致");
                }
            }
        }
    }

    /**
     * Stores the recognised back page. Weight is filled from it unless backPageStatus is 3 or 4;
     * the validity date in remark is checked on API 24 and above and a toast warns if it is past.
     */
    @Override
    @SuppressLint("NewApi")
    public void onDriverLicenseBack(VehicleLicenseBackData data) {
        // Stored before the checks below; onUpImage had cleared the old result when the new back
        // page was uploaded.
        myBean.setBack_car_data(data);
        if (backPageStatus == 3 || backPageStatus == 4) {
        } else {
            // Recognised weight goes into the field, and the weight watcher copies it into
            // car_info.
            edt_zaizhong.setText(data.getWeight());
        }
        if (myBean.getBack_car_data() != null && myBean.getFront_car_data() != null) {
            if(!isEmpty(myBean.getFront_car_data().getPlate_no()) && !isEmpty(myBean.getBack_car_data().getPlate_no())) {
                if (!myBean.getFront_car_data().getPlate_no().equals(myBean.getBack_car_data().getPlate_no())) {
                    ToastUtil.show("车牌号不一致");
                }
            }
        }
        // An empty remark gets no warning here; updateAuditStatus still marks it at submit.
        if(!isEmpty(data.getRemark())){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isPastDate(data.getRemark())){
                ToastUtil.show("请上传有效期大于当前时间的证件");
            }
        }


    }

    @Override
    public void onFaceAuth(FaceSignature bean) {
        // Passes the face signature to the face check with faceType "1", then closes this screen.
        Intent intent = new Intent(this, FaceAuthActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("from", 1);
        intent.putExtra("faceType", "1");
        startActivity(intent);
        finish();
    }

    @Override
    public void onFaceEAuth() {
        // Same target with faceType "2" and no signature.
        Intent intent = new Intent(this, FaceAuthActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("faceType", "2");
        startActivity(intent);
        finish();
    }

    @Override
    public void onCarByLicenseOrIdDetail(VehicleCertificationDetailData data) {
        // Without detaching, each setText below would fire the watchers and re-evaluate the form
        // before car_info is filled.
        if (mWeightTextWatcher != null) {
            edt_zaizhong.removeTextChangedListener(mWeightTextWatcher);
        }
        if (mOwnerTextWatcher != null) {
            edt_owner.removeTextChangedListener(mOwnerTextWatcher);
        }
        frontPageStatus = data.getLicense_first_status();
        backPageStatus = data.getLicense_second_status();
        // Status 0 (in review) or 1 (passed) locks weight and type; the plate is locked for every
        // record.
        if (data.getStatus() == 1 || data.getStatus() == 0) {
            edt_zaizhong.setEnabled(false);
            edt_chechang.setEnabled(false);
            edt_zaizhong.setClickable(false);
        }
        edt_plate_no.setText(data.getLicense());
        edt_zaizhong.setText(data.getWeight());
        edt_owner.setText(data.getCar_owner());
        // Shown as type name, two spaces, then length, while car_info keeps the type code and
        // length separately.
        edt_chechang.setText(data.getCar_type_name() + "  " + data.getLength());
        edt_plate_no.setEnabled(false);
        edt_plate_no.setClickable(false);
        // The owner stays editable only for status 2, a failed review.
        if (data.getStatus() != 2) {
            edt_owner.setEnabled(false);
        }
        // Server values are mirrored into car_info so isFormComplete and the submit checks work
        // without any new upload.
        myBean.getCar_info().setLincense_c(data.getLicense());
        myBean.getCar_info().setWeight(data.getWeight());
        myBean.getCar_info().setCar_type(data.getCar_type());
        myBean.getCar_info().setLength(data.getLength());
        myBean.getCar_info().setCar_owner(data.getCar_owner());
        myBean.getCar_info().setImg_dlt(data.getImg_dlt());
        myBean.getCar_info().setImg_yyz(data.getImg_yyz());
        myBean.getCar_info().setImg_transport_permit(data.getImg_transport_permit());
        myBean.getCar_info().setImg_license_seal(data.getImg_license_seal());
        myBean.getCar_info().setImg_license_second(data.getImg_license_second());
        // Server URLs of the licence pages are kept in frontPageUrl and backPageUrl so submit can
        // tell whether the user replaced them.
        if (!isEmpty(data.getImg_dlt())) {
            frontPageUrl = data.getImg_dlt();
            Glide.with(this).load(data.getImg_dlt()).into(img_xingshizheng1);
        }
        if (!isEmpty(data.getImg_license_second())) {
            backPageUrl = data.getImg_license_second();
            Glide.with(this).load(data.getImg_license_second()).into(img_xingshizheng2);
        }
        if (!isEmpty(data.getImg_license_seal())) {
            Glide.with(this).load(data.getImg_license_seal()).into(img_xingshizheng3);
        }
        if (!isEmpty(data.getImg_yyz())) {
            Glide.with(this).load(data.getImg_yyz()).into(img_daoluyunshuzheng);
        }
        if (!isEmpty(data.getImg_transport_permit())) {
            Glide.with(this).load(data.getImg_transport_permit()).into(img_chetouzhao);
        }

        // 更新状态
        updateStatusIcon(R.id.iv_certification_state1, data.getLicense_first_status(), img_xingshizheng1);
        updateStatusIcon(R.id.iv_certification_state2, data.getLicense_second_status(), img_xingshizheng2);
        updateStatusIcon(R.id.iv_certification_state3, data.getLicense_seal_status(), img_xingshizheng3);
        updateStatusIcon(R.id.iv_certification_state4, data.getYyz_img_status(), img_daoluyunshuzheng);
        updateStatusIcon(R.id.iv_certification_state5, data.getTransport_permit_status(), img_chetouzhao);

        updateOverallStatus(data.getStatus());

        // The review remark is shown only for a failed record.
        if (data.getStatus() == 2 && !isEmpty(data.getRemark())) {
            tv_yijian.setText("审核意见：" + data.getRemark());
            tv_yijian.setVisibility(View.VISIBLE);
        }
        // Written after the remark, so on a record with an expiring page this message replaces the
        // remark in the same view.
        if (data.getLicense_first_status() == 4 || data.getLicense_second_status() == 4 || data.getLicense_seal_status() == 4 || data.getTransport_permit_status() == 4 || data.getYyz_img_status() == 4) {
            tv_yijian.setText("证件即将过期，请上传更新");
            tv_yijian.setVisibility(View.VISIBLE);
        }
        // New watchers are attached only after all fields are set, so later user edits again
        // update car_info and the button.
        mWeightTextWatcher = new WeightTextWatcher();
        mOwnerTextWatcher = new OwnerTextWatcher();
        edt_owner.addTextChangedListener(mOwnerTextWatcher);
        edt_zaizhong.addTextChangedListener(mWeightTextWatcher);
        // Computed from the server values just mirrored into car_info and the fields.
        if (isFormComplete()) {
            tv_commit.setBackgroundResource(R.color.huangse);
            tv_commit.setEnabled(true);
        } else {
            tv_commit.setBackgroundResource(R.color.color_ffb273);
            tv_commit.setEnabled(false);
        }
        // 不展示提交按钮
        if (!isEmpty(getIntent().getStringExtra("license")) && (data.getStatus() == 1 || data.getStatus() == 0) && !isEmpty(data.getImg_yyz()) && !isEmpty(data.getImg_transport_permit()) && !isEmpty(data.getImg_license_seal()) && !isEmpty(data.getImg_license_second()) && !isEmpty(data.getImg_dlt()) && data.getLicense_first_status() != 4 && data.getLicense_second_status() != 4 && data.getLicense_seal_status() != 4 && data.getYyz_img_status() != 4 && data.getTransport_permit_status() != 4) {
            tv_commit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCarCert(BaseData result) {
        // After a successful submit the server message is shown, then the guide continues or the
        // screen closes.
        ToastUtil.show(result.getMsg());
        if (isShowguid) {
            mPresenter.continueGuide();
        } else {
            finish();
        }

    }

    public void openCamera() {
        ImagePickerUtil.openCamera(this, pictureCallback);
    }

    OnResultCallbackListener pictureCallback = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            List<String> photos = new ArrayList<>();

            for (int i = 0; i < result.size(); i++) {

                String realPath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    realPath = result.get(i).getAndroidQToPath();
                } else {
                    if (result.get(i).getRealPath() != null) {
                        realPath = result.get(i).getRealPath();
                    } else {
                        realPath = result.get(i).getPath();
                    }

                }
                if (realPath != null && realPath.contains("content://")) {
                    realPath = ImagePickerUtil.getPathFromUri(Uri.parse(realPath));
                }
                photos.add(realPath);


            }

            // The slot is disabled while the upload runs; onUpImage, onImageFailed and a
            // compression error enable it again.
            setCurrentImageEnabled(false);
            uploadImages(photos);
        }

        @Override
        public void onCancel() {
        }
    };

    public void openGallery() {
        ImagePickerUtil.openGallery(this, false, 1, 1, pictureCallback);
    }

    /**
     * Plate, weight and owner are read from the views, but type, length and image URLs from
     * car_info. Example: with tv_xing_dl visible and img_yyz empty the result is false even if
     * everything else is filled.
     */
    private boolean isFormComplete() {
        boolean permitRequired = tv_xing_dl.getVisibility() == View.VISIBLE;
        boolean photoRequired = tv_xing_ct.getVisibility() == View.VISIBLE;
        VehicleCertificationRequestData.CarInfo car_info = myBean.getCar_info();
        if (isEmpty(edt_plate_no.getText().toString().trim()) || isEmpty(edt_zaizhong.getText().toString().trim()) || isEmpty(car_info.getCar_type()) || isEmpty(car_info.getLength()) || isEmpty(edt_owner.getText().toString().trim()) || isEmpty(car_info.getImg_dlt()) || isEmpty(car_info.getImg_license_second())) {
            return false;
        }
        if (permitRequired) {
            if (isEmpty(car_info.getImg_yyz())) {
                return false;
            }
        }
        if (photoRequired) {
            if (isEmpty(car_info.getImg_transport_permit())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only values 1 to 5 touch a view; 0 or any other value does nothing.
     */
    private void setCurrentImageEnabled(boolean enabled){
        switch (currentImage) {
            case 1:
                img_xingshizheng1.setEnabled(enabled);
                break;
            case 2:
                img_xingshizheng2.setEnabled(enabled);
                break;
            case 3:
                img_xingshizheng3.setEnabled(enabled);
                break;
            case 4:
                img_daoluyunshuzheng.setEnabled(enabled);
                break;
            case 5:
                img_chetouzhao.setEnabled(enabled);
                break;
        }
    }

    /**
     * Only ever sets the flag to "0" and never sets another value, so any earlier value in
     * car_info stays when no check fires. The checks mark a missing page result, empty recognised
     * plate, owner or validity date, a past date (API 24 and above), different plates on the two
     * pages, and form plate or owner differing from the front page.
     */
    private void updateAuditStatus(){
        if(myBean.getBack_car_data() == null || myBean.getFront_car_data() == null){
            myBean.getCar_info().setSystem_audit_status("0");
        }
        if (myBean.getFront_car_data() != null) {
            if (isEmpty(myBean.getFront_car_data().getPlate_no())) {
                myBean.getCar_info().setSystem_audit_status("0");
            }
            if (isEmpty(myBean.getFront_car_data().getOwner())) {
                myBean.getCar_info().setSystem_audit_status("0");
            }
        }
        if (myBean.getBack_car_data() != null) {
            if (isEmpty(myBean.getBack_car_data().getPlate_no())) {
                myBean.getCar_info().setSystem_audit_status("0");
            }
            if (isEmpty(myBean.getBack_car_data().getRemark())) {
                myBean.getCar_info().setSystem_audit_status("0");
            }
            if (!isEmpty(myBean.getBack_car_data().getRemark())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isPastDate(myBean.getBack_car_data().getRemark())) {
                        myBean.getCar_info().setSystem_audit_status("0");
                    }
                }
            }

        }
        // Both recognition results are non-null here, but their plate numbers may still be null;
        // a missing front plate has set the flag above already.
        if (myBean.getBack_car_data() != null && myBean.getFront_car_data() != null && !isEmpty(myBean.getFront_car_data().getPlate_no())) {
            if (!myBean.getFront_car_data().getPlate_no().equals(myBean.getBack_car_data().getPlate_no())) {
                myBean.getCar_info().setSystem_audit_status("0");
            }
        }
        // If recognition gave no plate, equals compares with null and is false, so the flag is set
        // to "0".
        if (!isEmpty(myBean.getCar_info().getLincense_c()) && myBean.getFront_car_data() != null) {
            if (!myBean.getCar_info().getLincense_c().equals(myBean.getFront_car_data().getPlate_no())) {
                myBean.getCar_info().setSystem_audit_status("0");
            }
        }
        if (!isEmpty(myBean.getCar_info().getCar_owner()) && myBean.getFront_car_data() != null) {
            if (!myBean.getCar_info().getCar_owner().equals(myBean.getFront_car_data().getOwner())) {
                myBean.getCar_info().setSystem_audit_status("0");
            }
        }
    }

    /**
     * Compresses the picked images, Base64-encodes the result and uploads it; an empty encoding
     * uploads nothing.
     */
    private void uploadImages(List<String> images) {

        ImagePickerUtil.compressImages(this, images, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    String base64 = FileEncodeUtil.encodeToBase64(file);
                    if (base64 != null && !"".equals(base64)) {
                        // The local path is kept so onUpImage can show the photo just taken
                        // instead of loading the uploaded URL.
                        currentImageFile = file.getAbsolutePath();
                        showLoading("请稍等...");
                        mPresenter.uploadImage(base64);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                setCurrentImageEnabled(true);
            }
        });
    }

    /**
     * On each edit the trimmed weight is copied into car_info and the button is recomputed, since
     * isFormComplete needs it.
     */
    private class WeightTextWatcher implements TextWatcher {
        public WeightTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            myBean.getCar_info().setWeight(edt_zaizhong.getText().toString().trim());
            if (isFormComplete()) {
                tv_commit.setBackgroundResource(R.color.huangse);
                tv_commit.setEnabled(true);
            } else {
                tv_commit.setBackgroundResource(R.color.color_ffb273);
                tv_commit.setEnabled(false);

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Same as the weight watcher but for the owner field.
     */
    private class OwnerTextWatcher implements TextWatcher {
        public OwnerTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            myBean.getCar_info().setCar_owner(edt_owner.getText().toString().trim());
            if (isFormComplete()) {
                tv_commit.setBackgroundResource(R.color.huangse);
                tv_commit.setEnabled(true);
            } else {
                tv_commit.setBackgroundResource(R.color.color_ffb273);
                tv_commit.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public void onUpImage(UpImageData data) {
        // Ends the loading shown in uploadImages and enables the slot again before routing the URL
        // by currentImage.
        hideLoading();
        setCurrentImageEnabled(true);
        String image_url = data.getUrl();
        switch (currentImage) {
            case 1:
                //正页
                Glide.with(this).load(currentImageFile).into(img_xingshizheng1);
                // The overlay and old status icon of the slot are hidden, since the new image has
                // not been reviewed yet.
                setLucencyVisibility(R.id.lucency_view1, R.id.iv_certification_state1, View.GONE);
                // The old recognition result is cleared so submit cannot compare against a page
                // that has been replaced; the new result arrives in onDriverLicenseFront.
                myBean.setFront_car_data(null);
                myBean.getCar_info().setImg_dlt(image_url);
                mPresenter.recognizeLicenseFront(image_url);
                break;
            case 2:
                //副页
                Glide.with(this).load(currentImageFile).into(img_xingshizheng2);
                setLucencyVisibility(R.id.lucency_view2, R.id.iv_certification_state2, View.GONE);
                // Cleared for the same reason; the new result arrives in onDriverLicenseBack.
                myBean.setBack_car_data(null);
                myBean.getCar_info().setImg_license_second(image_url);
                mPresenter.recognizeLicenseBack(image_url);
                break;
            case 3:
                Glide.with(this).load(currentImageFile).into(img_xingshizheng3);
                setLucencyVisibility(R.id.lucency_view3, R.id.iv_certification_state3, View.GONE);
                myBean.getCar_info().setImg_license_seal(image_url);
                break;
            case 4:
                //运营证
                Glide.with(this).load(currentImageFile).into(img_daoluyunshuzheng);
                setLucencyVisibility(R.id.lucency_view4, R.id.iv_certification_state4, View.GONE);
                myBean.getCar_info().setImg_yyz(image_url);
                break;
            case 5:
                //车头照
                Glide.with(this).load(currentImageFile).into(img_chetouzhao);
                setLucencyVisibility(R.id.lucency_view5, R.id.iv_certification_state5, View.GONE);
                myBean.getCar_info().setImg_transport_permit(image_url);
                break;
        }
        // Recomputed because the new URL may complete or still leave gaps in the required images.
        if (isFormComplete()) {
            tv_commit.setBackgroundResource(R.color.huangse);
            tv_commit.setEnabled(true);
        } else {
            tv_commit.setBackgroundResource(R.color.color_ffb273);
            tv_commit.setEnabled(false);
        }
    }

    /**
     * Absolute path of the last compressed file, written in uploadImages and read in onUpImage.
     */
    private String currentImageFile;

    @Override
    public void onFailedAuth() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("targetFragment", R.id.main_tab_one);
        startActivity(intent);
        finish();
    }

    @Override
    public void onImageConfig(ImageConfigData data) {
        if (data.getImg_yyz() == 1) {
            tv_xing_dl.setVisibility(View.VISIBLE);
        }
        if (data.getImg_road() == 1) {
            tv_xing_ct.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onImageFailed() {
        setCurrentImageEnabled(true);
    }

    /**
     * Status 0 leaves the icon untouched; 1 and 2 lock the slot, 3 and 4 allow a new upload; any
     * other value shows the icon without changing its image.
     */
    private void updateStatusIcon(int imgId, int status, ImageView iv) {
        if (status == 0)
            return;
        ImageView img_status = findViewById(imgId);
        img_status.setVisibility(View.VISIBLE);
        switch (status) {
            case 1:
                //验证成功
                iv.setEnabled(false);
                img_status.setEnabled(false);
                img_status.setImageResource(R.mipmap.ic_certification_success);
                break;
            case 2:
                //审核中
                iv.setEnabled(false);
                img_status.setEnabled(false);
                img_status.setImageResource(R.mipmap.ic_certification_now);
                break;
            case 3:
                //审核失败
                iv.setEnabled(true);
                img_status.setEnabled(true);
                img_status.setImageResource(R.mipmap.ic_certification_faired);
                break;
            case 4:
                //证件即将过期
                iv.setEnabled(true);
                img_status.setEnabled(true);
                img_status.setImageResource(R.mipmap.ic_certification_soon_expired);
                break;
        }
    }

    /**
     * Any other status still makes iv_status visible with whatever image it already had.
     */
    private void updateOverallStatus(int status) {
        if (status == 1) {
//            审核通过
            iv_status.setImageResource(R.mipmap.im_status_all_success);
        } else if (status == 2) {
//            审核失败
            iv_status.setImageResource(R.mipmap.im_status_all);
        } else if (status == 0) {
//          审核中
            iv_status.setImageResource(R.mipmap.im_status_all_ing);
        }
        iv_status.setVisibility(View.VISIBLE);
    }

    /**
     * Sets one visibility on both views, the slot overlay and its status icon.
     */
    private void setLucencyVisibility(int id1, int id2, int visibility) {
        findViewById(id1).setVisibility(visibility);
        findViewById(id2).setVisibility(visibility);
    }

    private void showPlateNoDialog() {
        // The dialog starts from the current plate text.
        LicenseFragment aDialog = LicenseFragment.newInstance("车头车牌号", edt_plate_no.getText().toString());
        aDialog.setLicenseListener(new LicenseFragment.LicensePlateListener() {
            @Override
            public void onLicenseSelected(String license) {
                // A chosen plate also triggers the record lookup, whose answer may overwrite the
                // form.
                edt_plate_no.setText(license);
                myBean.getCar_info().setLincense_c(license);
                mPresenter.getCarByLicense(license);
                if (isFormComplete()) {
                    tv_commit.setBackgroundResource(R.color.huangse);
                    tv_commit.setEnabled(true);
                } else {
                    tv_commit.setBackgroundResource(R.color.color_ffb273);
                    tv_commit.setEnabled(false);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        aDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 判断日期是否早于当前时间
     */
    public boolean isPastDate (String dateStr){
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        boolean result = false;
        if(dateStr != null && !"".equals(dateStr)){//不为空
            try {
                Date date = format.parse(dateStr);
                result = date.before(now);//日期是否已过，过期为true，没过期为false
                if(result){
                    Log.d("devtag","该日期早于今日");

                }else {
                    Log.d("devtag","该日期晚于今日");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            Log.d("devtag","日期参数不可为空");
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle_certification;
    }
}
