/*
 * Groups four nullable signing values into a mutable Serializable data class, so it can be passed
 * through an Intent or Bundle.
 */
package io.dcloud.H5A74CF18.common.face

import android.support.annotation.Keep

import java.io.Serializable

@Keep
data class FaceSignature (
    var randomStr : String?,
    var orderNo : String?,
    var webankUserId : String? ,
    var faceAuthSign : String?
) : Serializable
