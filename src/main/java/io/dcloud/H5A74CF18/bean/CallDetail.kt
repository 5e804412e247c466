package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/user/call_detail, not wrapped in BaseData: one call record.
 */
data class CallDetail(var code: Int = 0, var msg: String? = null, var data: DataBean? = null) {
    /**
     * Every field has a default, so Kotlin also gives DataBean a no-argument constructor.
     */
    class DataBean(
        var id: Int = 0,
        var owner_name: String? = null,
        var owner_mobile: String? = null,
        var start: String? = null,
        var arrive: String? = null,
        var goods_type: String? = null,
        var count: Int = 0,
        var add_time: String? = null
    )
}
