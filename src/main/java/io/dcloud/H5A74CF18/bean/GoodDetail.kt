package io.dcloud.H5A74CF18.bean

import java.io.Serializable

/**
 * A goods item in detail. goods_volume is "l*w*h", load_date_time epoch seconds (0 any time);
 * is_carpool and invoice are 1 when set.
 */
data class GoodDetail(
    var id: String = "",
    var order_id: String = "",
    var user_id: Int = 0,
    val user: User? = null,
    var owner_name: String = "",
    var owner_mobile: String = "",
    var issue_time: String = "",
    var mile: String = "",
    var mile_point: String = "",
    var start_province: String = "",
    var start_city: String = "",
    var start_district: String = "",
    var start_address: String = "",
    var arrive_province: String = "",
    var arrive_city: String = "",
    var arrive_district: String = "",
    var arrive_address: String = "",
    var load_time: String = "",
    var load_hour: String = "",
    var load_date_time: String = "",
    var goods_type: String = "",
    var goods_weight: String = "",
    var goods_volume: String = "",
    var goods_desc: String = "",
    var trunk_type: String = "",
    var trunk_length: String = "",
    @get:JvmName("getIs_carpool") var is_carpool: Int = 0,
    var invoice: Int = 0,
    var img: List<String> = ArrayList()
) : Serializable
