package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/user/oil_card_log (one entry); no screen reads its fields yet.
 */
class OilcardConsumeDetail
