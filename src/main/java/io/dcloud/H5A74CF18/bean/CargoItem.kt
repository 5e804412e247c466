/*
 * Holds one cargo listing as mutable fields, including a nested CargoItemUser; every field has a
 * default, so an instance can be built with no arguments.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

/**
 * Serializing this class works only because CargoItemUser is Serializable too; mark, mile, is_call
 * and you are Int, while the other scalars are nullable strings.
 */
data class CargoItem(
    var mark: Int = 0,
    var id: String? = "",
    var goods_type: String? = "",
    var goods_weight: String? = "",
    var goods_volume: String? = "",
    var load_time: String? = "",
    var load_hour: String? = "",
    var user_id: String? = "",
    var mile: Int = 0,
    var owner_name: String? = "",
    var owner_mobile: String? = "",
    var trunk_length: String? = "",
    var trunk_type: String? = "",
    var start_province: String? = "",
    var start_city: String? = "",
    var start_district: String? = "",
    var arrive_province: String? = "",
    var arrive_city: String? = "",
    var arrive_district: String? = "",
    var is_great: String? = "",
    var load_date_time: String? = "",
    var user: CargoItemUser? = null,
    var is_call: Int = 0,
    var you: Int = 0,
    var call_remak: String? = "",
    var add_date: String? = ""
) : Serializable
