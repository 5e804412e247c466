package io.dcloud.H5A74CF18.bean

import java.io.Serializable

/**
 * 县区
 */
data class AddressArea(var region_id: String? = null,
                       var parent_id: String? = null,
                       var region_name: String? = null,
                       var region_type: String? = null) : Serializable
