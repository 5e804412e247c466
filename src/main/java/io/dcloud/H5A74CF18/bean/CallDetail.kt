package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/user/call_detail, not wrapped in BaseData.
 */
data class CallDetail(var code: Int = 0, var msg: String? = null, var data: DataBean? = null) {
    class DataBean
}
