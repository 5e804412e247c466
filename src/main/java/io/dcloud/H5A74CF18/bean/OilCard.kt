package io.dcloud.H5A74CF18.bean

/**
 * One of the driver's oil cards (driver/user/oil_card_list, oil_card_submit); balance in yuan.
 */
data class OilCard(var id: Int = 0, var number: String? = null, var balance: String? = null)
