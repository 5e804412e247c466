package com.belretra.esignsdk.data

import androidx.annotation.Keep

@Keep
data class CloseEvent(
    var result: String? = null
)
