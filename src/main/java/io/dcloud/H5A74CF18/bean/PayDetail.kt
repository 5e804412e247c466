package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/wallet/log; no screen reads its fields yet.
 */
class PayDetail
