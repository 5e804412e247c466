/*
 * Describes the user attached to a CargoItem and is serialized along with it.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

data class CargoItemUser(
    var id: String? = "",
    var picture: String? = "",
    var company_cert_goods: Int = 0,
    var personal_cert_goods: Int = 0
):Serializable
