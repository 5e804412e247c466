package io.dcloud.H5A74CF18.bean

/**
 * A wallet top-up bill.
 */
data class Recharge(var title: String? = null, var bill_no: String? = null)
