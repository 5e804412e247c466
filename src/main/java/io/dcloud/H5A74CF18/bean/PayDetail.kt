package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/wallet/log: the wallet's records, newest first (money signed, in yuan).
 */
data class PayDetail(var list: List<Item> = ArrayList()) {
    /**
     * Every field is nullable text; money must be parsed before any arithmetic.
     */
    data class Item(var title: String? = null, var money: String? = null, var create_time: String? = null)
}
