/*
 * Carries the driver certification screen's requests. Each public method posts one map, or the
 * params' toMap(), through the shared ApiService and hands the decoded response to a matching view
 * callback. The methods do not depend on one another, and every subscription is added to this
 * presenter's disposables.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.DriverCertificationData;
import io.dcloud.H5A74CF18.bean.DrivingLicenseRecognitionData;
import io.dcloud.H5A74CF18.bean.IdCardRecognitionData;
import io.dcloud.H5A74CF18.bean.ImageConfigData;
import io.dcloud.H5A74CF18.bean.UpImageData;
import io.dcloud.H5A74CF18.contract.view.DriverCertificationView;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.my.authentication3_0.DriverAuthRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Driver certification: image config, the stored record, image upload, ID card and driving
 * licence recognition, and the submission.
 */
public class DriverCertificationPresenter extends BasePresenter<DriverCertificationView, BaseModel> {
    /**
     * One service instance made with the presenter and reused by every request below.
     */
    private final ApiService api = ApiClient.getInstance().createService();

    public DriverCertificationPresenter(DriverCertificationView view) {
        this.view = view;
    }

    public void loadImageConfig() {
        // Sent with an empty map; the whole response, not just its data, goes to the view.
        api.getImageConfig(new HashMap<>()).compose(SchedulerTransformer.<BaseData<ImageConfigData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<ImageConfigData>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<ImageConfigData> data) {
                        if (view != null) view.onImageConfig(data);
                    }
                });
    }

    /** Looks the record up by mobile or by ID number, whichever is given. */
    public void getDriverInfo(String mobile, String idCard) {
        // A null argument is left out, so the server gets mobile, id_card, both or neither; an
        // empty string is still sent.
        Map<String, Object> map = new HashMap<>();
        if (mobile != null) map.put("mobile", mobile);
        if (idCard != null) map.put("id_card", idCard);
        api.getDriverInfo(map).compose(SchedulerTransformer.<BaseData<DriverCertificationData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<DriverCertificationData>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<DriverCertificationData> data) {
                        if (view != null) view.onDriverInfo(data);
                    }
                });
    }

    public void uploadImage(String base64) {
        Map<String, Object> map = new HashMap<>();
        map.put("img", base64);
        api.uploadCertImage(map).compose(SchedulerTransformer.<BaseData<UpImageData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<UpImageData>>(getDisposables()) {
                    // Each upload makes a new observer, so the flag starts false per request and
                    // is set only by onSuccess.
                    private boolean uploaded;

                    @Override
                    public void onSuccess(BaseData<UpImageData> data) {
                        uploaded = true;
                        if (view != null) view.onImageData(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Reaching completion without a success means no image data came back: the
                        // dialog is closed and the view is told the upload failed. On success the
                        // dialog is left for the view to close.
                        if (!uploaded && view != null) {
                            view.hideDialog();
                            view.onImageFailed();
                        }
                    }
                });
    }

    /** side is "front" or "back". */
    public void recognizeIdCard(String url, String side) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("side", side);
        api.recognizeIdCard(map).compose(SchedulerTransformer.<BaseData<IdCardRecognitionData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<IdCardRecognitionData>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<IdCardRecognitionData> data) {
                        // side is handed back unchanged, so the view knows which face of the card
                        // the result is for.
                        if (view != null) view.onIdCardRecognition(data, side);
                    }
                });
    }

    public void recognizeDrivingLicense(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        api.recognizeDrivingLicense(map).compose(SchedulerTransformer.<BaseData<DrivingLicenseRecognitionData>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<DrivingLicenseRecognitionData>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<DrivingLicenseRecognitionData> data) {
                        if (view != null) view.onDriverLicenseRecognition(data);
                    }
                });
    }

    public void submitAuth(DriverAuthRequestParams params) {
        // The loading dialog opens before the request and closes in onComplete; the response
        // itself goes to onDriverCert.
        if (view != null) view.showLoading("提交中...");
        // The raw BaseData type is used because the submission's data is not read here.
        api.submitDriverAuth(params.toMap()).compose(SchedulerTransformer.<BaseData>applySchedulers())
                .subscribe(new BaseObserver<BaseData>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData data) {
                        if (view != null) view.onDriverCert(data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (view != null) view.hideDialog();
                    }
                });
    }
}
