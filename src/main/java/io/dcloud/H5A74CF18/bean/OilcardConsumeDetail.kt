package io.dcloud.H5A74CF18.bean

/**
 * One record of an oil card (driver/user/oil_card_log): money signed, in yuan.
 */
data class OilcardConsumeDetail(var title: String? = null, var money: String? = null, var create_time: String? = null)
