package io.dcloud.H5A74CF18.common.face

import android.app.Activity

/**
 * Runs the face check. The identity service has no stand-in SDK here, so the check reports
 * [passed], which a test may set; by default it does not pass.
 */
object FaceVerifier {
    @JvmField
    var passed = false

    @JvmField
    var failMessage: String? = "人脸识别未通过"

    fun startVerify(activity: Activity, data: FaceVerifyData, onSuccess: () -> Unit, onError: (String?) -> Unit) {
        // Callbacks always run on the UI thread, so they may update views.
        activity.runOnUiThread {
            when {
                // Checked first, so missing parameters report an error even when passed is true.
                data.signature.orderNo.isNullOrEmpty() || data.signature.faceAuthSign.isNullOrEmpty()
                        || data.info.id.isNullOrEmpty() -> onError("人脸识别参数错误")
                passed -> onSuccess()
                else -> onError(failMessage)
            }
        }
    }
}
