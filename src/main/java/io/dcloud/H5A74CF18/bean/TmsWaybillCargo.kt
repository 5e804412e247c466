/*
 * Holds goods and site ids, goods names, and box, volume, weight and item counts, all as
 * Serializable nullable strings defaulting to null.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

data class TmsWaybillCargo(
    var goods_id: String? = null,
    var site_id: String? = null,
    var goods_name: String? = null,
    var all_goods_name: String? = null,
    var box_count: String? = null,
    var volume: String? = null,
    var weight: String? = null,
    var item_count: String? = null
): Serializable
