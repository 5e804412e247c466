package com.belretra.esignsdk.data

import androidx.annotation.Keep

@Keep
data class AuthEvent(
    var result: String? = null
)
