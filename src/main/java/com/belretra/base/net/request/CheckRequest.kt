package com.belretra.base.net.request

import androidx.annotation.Keep

@Keep
data class CheckRequest(
        var pituLicense: String?,
        var bundleId: String?,
        var platform: String?,
        var timestamp: String?,
        var deviceId: String?,
        var signature: String?
)
