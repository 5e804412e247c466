package io.dcloud.H5A74CF18.bean

/**
 * The driver who carries an order.
 */
data class Carriage(var carriage: String? = null)
