/*
 * Holds two serializable counts, each defaulting to zero when not supplied.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

data class SmartMatchBadge(
    var ogr_count:Int = 0, // 智能匹配（承运商）注册但未委托数
    var cs_count: Int = 0  // 自动报价（货主）待解决次数
): Serializable
