/*
 * Wraps one nullable result string, null unless set at construction.
 */
package com.belretra.esignsdk.data

import android.support.annotation.Keep

@Keep
data class AuthEvent(
    var result: String? = null
)
