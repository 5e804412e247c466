package io.dcloud.H5A74CF18.bean

/**
 * What recognition read from the back page of a vehicle licence; remark holds the inspection
 * validity date.
 */
data class VehicleLicenseBackData(
    var plate_no: String? = null,
    var weight: String? = null,
    var remark: String? = null
)
