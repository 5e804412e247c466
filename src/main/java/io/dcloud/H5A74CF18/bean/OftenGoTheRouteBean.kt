package io.dcloud.H5A74CF18.bean

/**
 * The driver's frequent routes.
 */
data class OftenGoTheRouteBean(var route: List<RouteBean>? = null) {
    data class RouteBean(var id: Int = 0)
}
