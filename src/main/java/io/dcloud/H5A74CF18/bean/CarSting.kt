/*
 * Groups a region, invoice flag, mobile number and Route list as read-only properties.
 */
package io.dcloud.H5A74CF18.bean

data class CarSting(
    val region: String,
    val is_invoice: Int,
    val mobile: String,
    val route: List<Route>
)
