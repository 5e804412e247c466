package io.dcloud.H5A74CF18.bean

import java.io.Serializable

/**
 * One of the driver's cars; status 0 under review, 1 passed, other values failed.
 */
data class Car(var id: Int = 0, var lincense_c: String? = null, var status: String? = null) : Serializable
