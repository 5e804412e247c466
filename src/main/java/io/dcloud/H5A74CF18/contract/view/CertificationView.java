package io.dcloud.H5A74CF18.contract.view;

import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.VehicleLicenseBackData;
import io.dcloud.H5A74CF18.bean.VehicleLicenseFrontData;
import io.dcloud.H5A74CF18.bean.ImageConfigData;
import io.dcloud.H5A74CF18.bean.UpImageData;
import io.dcloud.H5A74CF18.bean.VehicleCertificationDetailData;
import io.dcloud.H5A74CF18.common.face.FaceSignature;

/**
 * View of the vehicle certification screen and the guide step after it.
 */
public interface CertificationView extends BaseView {
    /**
     * msg is the text shown while the request runs; hideLoading closes it.
     */
    void showLoading(String msg);

    void hideLoading();

    void onImageConfig(ImageConfigData data);

    void onCarByLicenseOrIdDetail(VehicleCertificationDetailData data);

    void onUpImage(UpImageData data);

    /** The image upload failed. */
    void onImageFailed();

    /**
     * Recognised fields of the vehicle licence's front side; onDriverLicenseBack gets the back
     * side.
     */
    void onDriverLicenseFront(VehicleLicenseFrontData data);

    void onDriverLicenseBack(VehicleLicenseBackData data);

    /**
     * The certification submit returned; the guide step then comes through onFaceAuth, onFaceEAuth
     * or onFailedAuth.
     */
    void onCarCert(BaseData data);

    /** Next guide step: face check with this signature. */
    void onFaceAuth(FaceSignature signature);

    /** Next guide step: face check through the e-sign page. */
    void onFaceEAuth();

    /** No face check step: leave the guide. */
    void onFailedAuth();
}
