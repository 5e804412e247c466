/*
 * Runs the vehicle certification screen's requests and routes each reply to a single
 * CertificationView callback. Image upload and licence recognition feed the form. submitCarCert
 * checks the required photos locally before it posts the filled request. After the vehicle step,
 * continueGuide and loadFaceSignature chain to choose the face check, and one loading indicator
 * stays shown across both requests. Subscriptions go into getDisposables(), and each success
 * handler does nothing when the view is detached or the data is missing.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.VehicleLicenseBackData;
import io.dcloud.H5A74CF18.bean.VehicleLicenseFrontData;
import io.dcloud.H5A74CF18.bean.ImageConfigData;
import io.dcloud.H5A74CF18.bean.UpImageData;
import io.dcloud.H5A74CF18.bean.VehicleCertificationDetailData;
import io.dcloud.H5A74CF18.bean.VehicleCertificationRequestData;
import io.dcloud.H5A74CF18.common.face.FaceChannel;
import io.dcloud.H5A74CF18.common.face.FaceSignature;
import io.dcloud.H5A74CF18.contract.view.CertificationView;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Vehicle certification: image config, the record of a plate, image upload, vehicle licence
 * recognition, the submission, and the guide's next step (the face check).
 */
public class VehicleCertificationPresenter extends BasePresenter<CertificationView, BaseModel> {
    /**
     * Shared by every request of this presenter, including the chained face-check calls.
     */
    private final ApiService api = ApiClient.getInstance().createService();

    public VehicleCertificationPresenter(CertificationView view) {
        this.view = view;
    }

    /**
     * Builds a new one-entry map on each call, e.g. body("url", u) gives {url: u}.
     */
    private static Map<String, Object> body(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public void getImageConfig() {
        // Sends an empty map; the config reaches the view only when data is present, otherwise
        // nothing is called.
        api.getImageConfig(new HashMap<>()).compose(SchedulerTransformer.<BaseData<ImageConfigData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<ImageConfigData>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<ImageConfigData> data) {
                        if (view != null && data.getData() != null) view.onImageConfig(data.getData());
                    }
                });
    }

    public void getCarByLicense(String license) {
        api.getCarByLicense(body("license", license)).compose(SchedulerTransformer.<BaseData<VehicleCertificationDetailData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<VehicleCertificationDetailData>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<VehicleCertificationDetailData> data) {
                        if (view != null && data.getData() != null) view.onCarByLicenseOrIdDetail(data.getData());
                    }
                });
    }

    public void uploadImage(String base64) {
        api.uploadCertImage(body("img", base64)).compose(SchedulerTransformer.<BaseData<UpImageData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<UpImageData>>(getDisposables()) {
                    // Each call creates its own observer, so this flag belongs to a single upload.
                    private boolean uploaded;

                    @Override
                    public void onSuccess(BaseData<UpImageData> data) {
                        if (view != null && data.getData() != null) {
                            // Set only when the view received a non-null image result, so
                            // onComplete can tell a delivered image from an empty reply.
                            uploaded = true;
                            view.onUpImage(data.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // When the stream completes without a delivered image, e.g. a reply whose
                        // data is null, the loading indicator is closed and onImageFailed is
                        // called.
                        if (!uploaded && view != null) {
                            view.hideLoading();
                            view.onImageFailed();
                        }
                    }
                });
    }

    public void recognizeLicenseFront(String url) {
        // Sends the uploaded picture's url for front-side recognition; the result is handed to
        // onDriverLicenseFront.
        api.recognizeLicenseFront(body("url", url)).compose(SchedulerTransformer.<BaseData<VehicleLicenseFrontData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<VehicleLicenseFrontData>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<VehicleLicenseFrontData> data) {
                        if (view != null && data.getData() != null) view.onDriverLicenseFront(data.getData());
                    }
                });
    }

    public void recognizeLicenseBack(String url) {
        // The back-side counterpart, answered through onDriverLicenseBack.
        api.recognizeLicenseBack(body("url", url)).compose(SchedulerTransformer.<BaseData<VehicleLicenseBackData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<VehicleLicenseBackData>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<VehicleLicenseBackData> data) {
                        if (view != null && data.getData() != null) view.onDriverLicenseBack(data.getData());
                    }
                });
    }

    /**
     * yyzRequired and roadRequired say whether the road-transport licence and the vehicle photo
     * must be present.
     */
    public void submitCarCert(VehicleCertificationRequestData bean, boolean yyzRequired, boolean roadRequired) {
        VehicleCertificationRequestData.CarInfo car = bean.getCar_info();
        // A required image here that is null or empty stops with a toast; no loading is shown and
        // no request is made.
        if (yyzRequired && (car.getImg_yyz() == null || car.getImg_yyz().isEmpty())) {
            ToastUtil.show("请上传道路运输证");
            return;
        }
        // Checked only after the yyz image passes, so one attempt shows at most one toast: with
        // both missing and both required, only the first appears.
        if (roadRequired && (car.getImg_transport_permit() == null || car.getImg_transport_permit().isEmpty())) {
            ToastUtil.show("请上传车辆照片");
            return;
        }
        // Loading is shown only once validation passes, and is closed in onComplete below.
        if (view != null) view.showLoading("提交中...");
        api.submitCarCert(bean).compose(SchedulerTransformer.<BaseData>applySchedulers())
                .subscribe(new BaseObserver<BaseData>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData data) {
                        // The whole BaseData reply is passed on, not just its data.
                        if (view != null) view.onCarCert(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Closing the loading here ends it when the stream completes, whatever
                        // onSuccess did.
                        if (view != null) view.hideLoading();
                    }
                });
    }

    /** Skipping the vehicle step moves on to the same next step. */
    public void skipGuide() {
        continueGuide();
    }

    /**
     * Asks which face check applies: channel 1 needs a signature first, channel 2 uses the e-sign
     * page; without a face check the guide ends.
     */
    public void continueGuide() {
        // The indicator stays up through loadFaceSignature when channel 1 is chosen; every other
        // path hides it in onComplete.
        if (view != null) view.showLoading("请稍后");
        api.getFaceChannel(new HashMap<>()).compose(SchedulerTransformer.<BaseData<FaceChannel>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<FaceChannel>>(getDisposables()) {
                    // Stays null when no successful reply with data arrives, which onComplete
                    // treats as having no face check.
                    private String channel;

                    @Override
                    public void onSuccess(BaseData<FaceChannel> data) {
                        channel = data.getData() == null ? null : data.getData().getChannel();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (view == null) return;
                        // Trace: "1" chains loadFaceSignature without hiding loading; "2" hides it
                        // and calls onFaceEAuth; null or e.g. "3" hides it and calls onFailedAuth.
                        if ("1".equals(channel)) {
                            loadFaceSignature();
                            return;
                        }
                        view.hideLoading();
                        if ("2".equals(channel)) view.onFaceEAuth();
                        else view.onFailedAuth();
                    }
                });
    }

    private void loadFaceSignature() {
        // Called only from continueGuide with loading already shown; this handler is where it is
        // finally hidden.
        api.getFaceSignature(new HashMap<>()).compose(SchedulerTransformer.<BaseData<FaceSignature>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<FaceSignature>>(getDisposables()) {
                    // Null until a reply with data arrives; read once the stream completes.
                    private FaceSignature signature;

                    @Override
                    public void onSuccess(BaseData<FaceSignature> data) {
                        signature = data.getData();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (view == null) return;
                        view.hideLoading();
                        // A missing signature, whether from an empty reply or from no successful
                        // reply, ends the guide through onFailedAuth.
                        if (signature != null) view.onFaceAuth(signature);
                        else view.onFailedAuth();
                    }
                });
    }
}
