package io.dcloud.H5A74CF18.bean

/**
 * A page of orders. is_es 1 marks an e-signed order; status_code is numeric text.
 */
data class WaitOrders(var list: List<ListBean> = ArrayList()) {
    /**
     * status_code is text here but an Int in Detail, so comparing the two needs a conversion.
     */
    data class ListBean(
        var id: String? = null,
        @get:JvmName("getIs_es") var is_es: Int = 0,
        var status_2: Int = 0,
        var status_code: String? = null,
        var status: String? = null,
        var start: String? = null,
        var arrive: String? = null,
        var load_time_str: String? = null,
        var goods_type: String? = null
    )
}
