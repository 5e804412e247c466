package io.dcloud.H5A74CF18.bean

/**
 * The stored personal certification.
 */
data class PerCert(
    var username: String? = null,
    var authid: String? = null,
    var headshot_img: String? = null,
    var authid_face_img: String? = null,
    var authid_back_img: String? = null,
    var authid_all_img: String? = null,
    var licence_img: String? = null
)
