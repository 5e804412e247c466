/*
 * Carries one ordinary order's details: load date and hour, route, owner contact, price, deposit
 * and payment amounts, status codes, and optional driver and vehicle records. Every field has a
 * null or zero default, so an instance can be built with no arguments.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

/**
 * carcert is a val, so unlike every other field it cannot be reassigned after construction.
 */
data class OrdinaryOrderDetail (
        var  id     :   Int = 0,
        var  goods_data_id  :   Int = 0,
        var  load_date      :   String? = null,
        var  load_hour    :   String? = null,
        var  huidan     :   Int = 0 ,
        var  price      :   Int = 0 ,
        var  pay_type    :   Int = 0 ,
        var  status     :   String? = null ,
        var  status_2     :   Int = 0 ,
        var  end_time     :   Long = 0 ,
        var  cancel_time   :   String? = null,
        var  start     :   String? = null,
        var  arrive    :   String? = null,
        var  owner_name  :   String? = null ,
        var  owner_mobile   :   String? = null ,
        var  goods_type   :   String? = null ,
        var  deposit_price  :   Double = 0.00 ,
        var  is_claim    :   Int = 0,
        var  pay     :   Double = 0.00,
        var  status_code :   Int = 0,
        var  carriage   :   OrdinaryOrderCarriage? = null  ,//    司机信息详情
        val  carcert   : OrdinaryOrderCarcert? = null //车辆详情

) : Serializable
