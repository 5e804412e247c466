package io.dcloud.H5A74CF18.bean

/**
 * A waybill to insure: insurance_status 0 means not insured yet.
 */
data class Tms(
    var waybill_sn: String? = null,
    var waybill_from: String? = null,
    var waybill_to: String? = null,
    var waybill_status: String? = null,
    var insurance_status: Int = 0,
    var insurance_url: String? = null
)
