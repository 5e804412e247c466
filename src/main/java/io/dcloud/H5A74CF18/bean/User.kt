package io.dcloud.H5A74CF18.bean

import java.io.Serializable

/**
 * The goods owner shown on a goods detail; cert values 1 mean certified.
 */
data class User(
    var picture: String? = null,
    var personal_cert_goods: Int = 0,
    var company_cert_goods: Int = 0
) : Serializable
