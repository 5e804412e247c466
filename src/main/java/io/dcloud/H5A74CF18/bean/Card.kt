package io.dcloud.H5A74CF18.bean

/**
 * A bound bank card.
 */
data class Card(var id: Int = 0, var bank: String? = null, var number: String? = null)
