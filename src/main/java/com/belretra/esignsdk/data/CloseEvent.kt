/*
 * Carries one nullable result string, defaulting to null, shaped like AuthEvent.
 */
package com.belretra.esignsdk.data

import android.support.annotation.Keep

@Keep
data class CloseEvent(
    var result: String? = null
)
