/*
 * Describes one ordinary cargo order's loading time, route and status flags. Every property
 * defaults to null or 0, so the no-argument form gives an empty record.
 */
package io.dcloud.H5A74CF18.bean

data class Ordinary(
    var id:String? = null,
    var order_type: String? = null,
    var load_date: String? = null,
    var load_hour: String? = null,
    var load_time_str:String? = null,
    var status: String? = null,
    var status_2: Int = 0,
    var goods_type: String? = null
    ,var start: String? = null,
    var arrive: String? = null,
    var is_claim: String? = null,
    var status_code: String? = null,
    var es_driver: String? = null,
    var is_es: Int = 0
)
