package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/base/address (one region); read by dialog.AddressForHttp.
 */
class AddressBean(var region_id: String? = null, var region_name: String? = null)
