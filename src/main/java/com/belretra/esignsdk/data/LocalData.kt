/*
 * Pairs a nullable AppDate with a nullable pituLicense string, both defaulting to null.
 */
package com.belretra.esignsdk.data

import android.support.annotation.Keep

@Keep
data class LocalData (
        var appDate: AppDate? = null,
        var pituLicense: String? = null
)
