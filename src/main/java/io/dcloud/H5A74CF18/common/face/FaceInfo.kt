/*
 * Carries identity, account and bank fields in a mutable data class kept from shrinking.
 */
package io.dcloud.H5A74CF18.common.face

import android.support.annotation.Keep

@Keep
data class FaceInfo (
    var appId : String?,
    var name : String?,
    var id : String? ,
    var account : String? ,
    var certification_number : Int,
    var bank_number : String
)
