package io.dcloud.H5A74CF18.bean

/**
 * A goods item in a list; you "1" marks a quality item, is_call 1 one already called.
 */
data class Supply(
    var id: String? = null,
    var you: String? = null,
    var owner_name: String? = null,
    var owner_mobile: String? = null,
    var start_province: String? = null,
    var start_city: String? = null,
    var start_district: String? = null,
    var arrive_province: String? = null,
    var arrive_city: String? = null,
    var arrive_district: String? = null,
    var mile: Int = 0,
    var goods_type: String? = null,
    var load_time: String? = null,
    var load_hour: String? = null,
    var is_call: Int = 0
)
