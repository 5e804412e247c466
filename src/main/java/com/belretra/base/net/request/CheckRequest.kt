/*
 * Six nullable strings, all mutable and without defaults, so every one must be given when
 * constructing.
 */
package com.belretra.base.net.request

import android.support.annotation.Keep

@Keep
data class CheckRequest(
        var pituLicense: String?,
        var bundleId: String?,
        var platform: String?,
        var timestamp: String?,
        var deviceId: String?,
        var signature: String?
)
