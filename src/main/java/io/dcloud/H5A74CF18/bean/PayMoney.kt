package io.dcloud.H5A74CF18.bean

/**
 * A payment to make: total_fee in fen.
 */
data class PayMoney(var title: String? = null, var total_fee: Int = 0, var bill_no: String? = null)
