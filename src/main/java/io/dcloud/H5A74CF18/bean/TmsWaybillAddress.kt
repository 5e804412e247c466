/*
 * Holds a latitude and longitude as nullable strings, each defaulting to null.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

data class TmsWaybillAddress(
    var lat: String? = null,
    var lng: String? = null
): Serializable
