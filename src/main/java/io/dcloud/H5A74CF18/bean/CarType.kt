package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/base/car_type_v2: car types and car lengths; read by dialog.CarTypeDialog.
 */
class CarType(var type: List<Item>? = null, var length: List<Item>? = null) {
    /**
     * Both lists use this shape; id and name may each be null.
     */
    class Item(var id: String? = null, var name: String? = null)
}
