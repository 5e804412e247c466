package io.dcloud.H5A74CF18.bean

/**
 * The stored company certification; img_json_img holds the extra photos.
 */
data class CompanyBean(
    var username: String? = null,
    var authid: String? = null,
    var company_name: String? = null,
    var region: String? = null,
    var address: String? = null,
    var company_tel: String? = null,
    var headshot_img: String? = null,
    var authid_face_img: String? = null,
    var authid_back_img: String? = null,
    var authid_all_img: String? = null,
    var business_license_img: String? = null,
    var img_json_img: List<String>? = null
)
