package io.dcloud.H5A74CF18.bean

import java.io.Serializable

/**
 * 省份
 */
data class AddressProvince(var region_id: String? = null,
                      var parent_id: String? = null,
                      var region_name: String? = null,
                      var region_type: String? = null,
                      var city: List<AddressCity>? = null) : Serializable
