/*
 * Plain mutable holder of six nullable strings, each defaulting to null, so an empty constructor
 * works.
 */
package com.belretra.esignsdk.data

import android.support.annotation.Keep

@Keep
data class AppDate(
        var bundleId: String? = null,
        var feature: String? = null,
        var platform: String? = null,
        var production: String? = null,
        var type: String? = null,
        var url: String? = null
)
