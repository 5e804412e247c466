package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/route/list (one car source): the car, start and arrive place names, load time,
 * return trip (1) and the carpool note.
 */
class CarSource(
    var id: Int = 0,
    var lincense_c: String? = null,
    var start: String? = null,
    var arrive: String? = null,
    var load_date_time: String? = null,
    var is_back: Int = 0,
    var carpool: String? = null
)
