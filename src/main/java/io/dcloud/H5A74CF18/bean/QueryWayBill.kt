/*
 * One page of waybill rows; list is null until set, so readers must handle a missing page.
 */
package io.dcloud.H5A74CF18.bean

/**
 * A page of waybills.
 */
data class QueryWayBill(var list: List<ListBean>? = null) {
    /**
     * Every field is nullable text except isMultipleSite, which defaults to false.
     */
    data class ListBean(
        var waybill_sn: String? = null,
        var waybill_price: String? = null,
        var waybill_desc: String? = null,
        var waybill_status: String? = null,
        var waybill_from: String? = null,
        var waybill_to: String? = null,
        var site_id_get: String? = null,
        var site_id_put: String? = null,
        var isMultipleSite: Boolean = false
    )
}
