/*
 * Groups a vehicle certification submission into three parts, each null until set. A caller fills
 * car_info from the form and attaches both licence recognition results before sending.
 */
package io.dcloud.H5A74CF18.bean

/**
 * The vehicle certification request: the form, plus the recognition results of both licence pages.
 */
data class VehicleCertificationRequestData(
    var car_info: CarInfo? = null,
    var front_car_data: VehicleLicenseFrontData? = null,
    var back_car_data: VehicleLicenseBackData? = null
) {
    /**
     * Form values and image fields, all as text, plus system_audit_status.
     */
    data class CarInfo(
        var lincense_c: String? = null,
        var weight: String? = null,
        var car_type: String? = null,
        var length: String? = null,
        var car_owner: String? = null,
        var img_dlt: String? = null,
        var img_license_second: String? = null,
        var img_license_seal: String? = null,
        var img_yyz: String? = null,
        var img_transport_permit: String? = null,
        var system_audit_status: String? = null
    )
}
