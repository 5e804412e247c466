package io.dcloud.H5A74CF18.bean

import java.io.Serializable

/**
 * 城市
 */
data class AddressCity(var region_id: String? = null,
                       var parent_id: String? = null,
                       var region_name: String? = null,
                       var region_type: String? = null,
                       var district: List<AddressArea>? = null) : Serializable
