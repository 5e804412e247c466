package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/order/detail (type 2); no screen reads its fields yet.
 */
class ShippingDetails
