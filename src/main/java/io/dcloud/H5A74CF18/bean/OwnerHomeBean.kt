/*
 * Holds the data for an owner's home page: the company, the owner's info, a list of goods and a
 * goods total kept as a string. The nested classes are plain mutable holders whose fields default
 * to null or 0 until assigned.
 */
package io.dcloud.H5A74CF18.bean

/**
 *
 * 货主主页数据类
 */
class OwnerHomeBean{
    /**
     * Reading any of these four lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var company: CompanyBean
    lateinit var info: InfoBean
    lateinit var goods: List<GoodsBean>
    lateinit var goods_total:String


   class CompanyBean {
       var company_name: String? = null

       var company_tel: String? = null

       var address: String? = null

       var region: String? = null

        var img: List<String>? = null


    }

   class InfoBean {
       var nick_name: String? = null
       var picture: String? = null
       var user_id: String? = null
       var mobile: String? = null
       /**
        * Cert counters start at 0 until assigned.
        */
       var company_cert_goods = 0
       var personal_cert_goods = 0
    }

   class GoodsBean {
       var id: String? = null
       var start_province: String? = null
       var start_city: String? = null
       var start_district: String? = null
       var arrive_province: String? = null
       var arrive_city: String? = null
       var arrive_district: String? = null
       /**
        * mile and you are integers here, defaulting to 0, while the other goods fields are
        * nullable strings.
        */
       var mile = 0
       var goods_type: String? = null
       var load_time: String? = null
       var load_hour: String? = null
       var owner_name: String? = null
       var is_carpool: String? = null
       var trunk_type: String? = null
       var invoice: String? = null
       var owner_mobile: String? = null
       var goods_volume: String? = null
       var goods_weight: String? = null
       var you = 0
       /**
        * Null until assigned, so readers must handle a goods entry without user cert data.
        */
       var user: UserBean? = null

        class UserBean {
            var company_cert_goods = 0
            var personal_cert_goods = 0
        }


    }
}
