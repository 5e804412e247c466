/*
 * One order with its owner, route, load time, price and payment fields, plus the vehicle in
 * carcert and the carriage. Text fields stay null until filled. JvmName fixes is_claim's getter to
 * getIs_claim, so Java callers use exactly that name.
 */
package io.dcloud.H5A74CF18.bean

/**
 * An order in detail; huidan "1" means a receipt is needed, pay_type 1 deposit paid, 2 freight paid.
 */
data class ShippingItem(
    var id: String? = null,
    var status: String? = null,
    var owner_name: String? = null,
    var owner_mobile: String? = null,
    var goods_type: String? = null,
    var start: String? = null,
    var arrive: String? = null,
    var load_date: String? = null,
    var load_hour: String? = null,
    var price: String? = null,
    var huidan: String? = null,
    var pay_type: String? = null,
    var pay: String? = null,
    var deposit_price: String? = null,
    @get:JvmName("getIs_claim") var is_claim: Int = 0,
    var carcert: CarcertBean? = null,
    var carriage: Carriage? = null
) {
    /**
     * CarcertBean holds the order's vehicle fields as text, each null when absent.
     */
    data class CarcertBean(
        var id: String? = null,
        var lincense_c: String? = null,
        var length: String? = null,
        var car_type: String? = null,
        var weight: String? = null
    )
}
