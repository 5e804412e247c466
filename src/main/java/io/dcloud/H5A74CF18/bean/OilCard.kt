package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/user/oil_card_list (one card); no screen reads its fields yet.
 */
class OilCard
