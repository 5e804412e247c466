package io.dcloud.H5A74CF18.bean

/**
 * The stored vehicle certification. Image statuses: 4 means the image was rejected; status 0/1
 * pending or passed, 2 rejected with remark.
 */
data class VehicleCertificationDetailData(
    var license: String? = null,
    var weight: String? = null,
    var car_owner: String? = null,
    var car_type: String? = null,
    var car_type_name: String? = null,
    var length: String? = null,
    var img_dlt: String? = null,
    var img_license_second: String? = null,
    var img_license_seal: String? = null,
    var img_yyz: String? = null,
    var img_transport_permit: String? = null,
    var license_first_status: Int = 0,
    var license_second_status: Int = 0,
    var license_seal_status: Int = 0,
    var yyz_img_status: Int = 0,
    var transport_permit_status: Int = 0,
    var status: Int = 0,
    var remark: String? = null
)
