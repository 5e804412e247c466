/*
 * Holds one nullable channel string; @Keep keeps the class when code is shrunk.
 */
package io.dcloud.H5A74CF18.common.face

import android.support.annotation.Keep

@Keep
data class FaceChannel(
    val channel: String?,
)
