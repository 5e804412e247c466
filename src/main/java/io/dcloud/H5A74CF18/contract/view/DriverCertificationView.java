package io.dcloud.H5A74CF18.contract.view;

import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.DriverCertificationData;
import io.dcloud.H5A74CF18.bean.DrivingLicenseRecognitionData;
import io.dcloud.H5A74CF18.bean.IdCardRecognitionData;
import io.dcloud.H5A74CF18.bean.ImageConfigData;
import io.dcloud.H5A74CF18.bean.UpImageData;

/**
 * View of the driver certification screen (ID card, driving licence, headshot).
 */
public interface DriverCertificationView extends BaseView {
    /**
     * Loading shows with msg and is closed through hideDialog.
     */
    void showLoading(String msg);

    void hideDialog();

    void onImageConfig(BaseData<ImageConfigData> data);

    void onDriverInfo(BaseData<DriverCertificationData> data);

    /**
     * Reply of an image upload; onImageFailed comes instead when the upload fails.
     */
    void onImageData(BaseData<UpImageData> data);

    /** The image upload failed. */
    void onImageFailed();

    /** side is "front" or "back", as sent for recognition. */
    void onIdCardRecognition(BaseData<IdCardRecognitionData> data, String side);

    void onDriverLicenseRecognition(BaseData<DrivingLicenseRecognitionData> data);

    /**
     * The certification submit returned; the reply carries no typed data.
     */
    void onDriverCert(BaseData data);
}
