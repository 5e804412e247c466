package io.dcloud.H5A74CF18.bean

import java.io.Serializable

//TMS运单（车辆运输详情） 数据bean
data class TmsWaybillDetail(
        var site_id: Int = 0,
        var site_status: Int = 0,
        var site_sn_cqt: String? = null,
        var waybill_sn: String? = null,
        var waybill_sn_cqt: String? = null,
        var site_contacts: String? = null,
        var site_contacts_mobile: String? = null,
        var load_time: String? = null,
        var load_area: String? = null,
        var load_address: String? = null,
        var type: Int = 0,
        var status: Int = 0,
        var goods_code: Any? = null,
        var remark: String? = null,
        var upload_image: List<String>? = null,
        var upload_location: String? = null,
        var upload_x_y: String? = null,
        var upload_time: String? = null,
        var address_start: TmsWaybillAddress? = null,
        var address_end: TmsWaybillAddress? = null,
        var mile: String? = null,
        var goods_name: List<TmsWaybillCargo>? = null
) : Serializable
