package io.dcloud.H5A74CF18.bean

/**
 * What recognition read from the front page of a vehicle licence.
 */
data class VehicleLicenseFrontData(var plate_no: String? = null, var owner: String? = null)
