package io.dcloud.H5A74CF18.bean

/**
 * An order's state: status_code 0 waits for the driver to accept; end_time (epoch seconds) ends
 * the wait, 0 for none.
 */
data class Detail(
    var status_code: Int = 0,
    var status_2: Int = 0,
    var status: String? = null,
    var end_time: Long = 0,
    var start: String? = null,
    var arrive: String? = null,
    var goods_type: String? = null,
    var mobile: String? = null
)
