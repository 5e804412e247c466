package io.dcloud.H5A74CF18.bean

/**
 * The stored driver certification. Image statuses: 4 means the image was rejected; status 0/1
 * pending or passed, 2 rejected with remark.
 */
data class DriverCertificationData(
    var user_id: String? = null,
    var username: String? = null,
    var auth_id: String? = null,
    var authid_face_img: String? = null,
    var authid_back_img: String? = null,
    var licence_img: String? = null,
    var headshot_img: String? = null,
    var authid_face_image_status: Int = 0,
    var authid_back_image_status: Int = 0,
    var license_image_status: Int = 0,
    var headshot_image_status: Int = 0,
    var status: Int = 0,
    var remark: String? = null
)
