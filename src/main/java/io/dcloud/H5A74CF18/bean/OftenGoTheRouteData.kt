/*
 * Holds one frequently travelled route: origin and destination at province, city and district
 * level with a search range, the required vehicle, and counts of matching cargo. Because the class
 * implements Serializable, a whole instance can go through Java serialization.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

data class OftenGoTheRouteData(
    var arrive: String?, // 目的地
    var arrive_city: String? , // 目的地所在市
    var arrive_distance: String? ,// 目的地范围
    var arrive_district: String? , // 目的地所在的区
    var arrive_province: String?, // 目的地所在省
    var car_length: String , // 车长
    var car_type: String , // 车型
    var car_type_id: String , // 车型id
    var id:Int,
    var is_read: Boolean , // 是否已读
    var listen: Int ,
    var match_num: Int , // 满足条件的货源数量
    var negative_match_num: Int ,
    var positive_match_num: Int ,
    var start: String?, // 出发地
    var start_city: String? , // 出发地所在市
    var start_distance: String? , // 出发地范围
    var start_district: String? , // 出发地所在的区
    var start_province: String? , // 出发地所在省
    var type: String ,
):Serializable {
    /**
     * Builds a blank route with every string empty, every number 0 and is_read false, so even the
     * nullable fields start non-null.
     */
    constructor() : this("", "", "", "", "", "", "", "", 0, false, 0, 0, 0, 0, "", "", "", "", "", "")
}
