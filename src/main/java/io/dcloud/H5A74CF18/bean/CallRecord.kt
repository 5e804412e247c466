package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/user/call_list (one record): the goods called about, its owner and route, how
 * many calls and the last one's time.
 */
class CallRecord(
    var id: Int = 0,
    var goods_id: String? = null,
    var owner_name: String? = null,
    var owner_mobile: String? = null,
    var start: String? = null,
    var arrive: String? = null,
    var goods_type: String? = null,
    var count: Int = 0,
    var add_time: String? = null
)
