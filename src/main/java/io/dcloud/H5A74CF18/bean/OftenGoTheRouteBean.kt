package io.dcloud.H5A74CF18.bean

/**
 * The driver's frequent routes.
 */
data class OftenGoTheRouteBean(var route: List<RouteBean>? = null) {
    /** One route: place names, car type and length names, and how many goods match it. */
    data class RouteBean(
        var id: Int = 0,
        var start: String? = null,
        var arrive: String? = null,
        var car_type: String? = null,
        var car_length: String? = null,
        var match_num: Int = 0
    )
}
