package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/wallet/info: the balance in yuan.
 */
data class Wallet(var balance: String? = null)
