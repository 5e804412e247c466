package io.dcloud.H5A74CF18.bean

import java.io.Serializable

// 单据详情
data class TmsOrderDetail(
    var waybill: TmsWaybill? = null,
    // 运单
    var list: List<TmsWaybillDetail>? = null,
    //运单详情
):Serializable
