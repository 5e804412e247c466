/*
 * Holds one waybill record (its driver, vehicle, route, goods, price and insurance fields) as a
 * mutable Kotlin data class that can be passed through Java serialization.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

/**
 * Only the first 25 parameters have defaults, so every caller must pass order_from through
 * invoice_company_id, and insurance_url, insurance_show_url, project_name and invoice_company_id
 * cannot be null. The generated equals and hashCode use all 32 properties, so two waybills with
 * the same waybill_id still differ if any field differs.
 */
data class TmsWaybill (
	/**
	 * 运单id
	 */
	var waybill_id : Int = 0,

	/**
	 * 电子运单号
	 */
	var waybill_sn: String? = null,

	/**
	 * 运单号
	 */
	var waybill_sn_cqt: String? = null,

	/**
	 * 货主id
	 */
	var shipper_user_id: Int = 0,

	/**
	 * 司机id
	 */
	var driver_user_id: Int = 0,

	/**
	 * 司机姓名
	 */
	var driver_name: String? = null,

	/**
	 * 司机电话
	 */
	var driver_mobile: String? = null,

	/**
	 * 车牌号
	 */
	var lincense_t: String? = null,

	/**
	 * 挂车车牌号
	 */
	var lincense_g: String? = null,

	/**
	 * 运单状态
	 */
	var waybill_status: String? = null,

	var site_desc: String? = null,

	/**
	 * 货物描述
	 */
	var waybill_desc: String? = null,

	/**
	 * 装货地
	 */
	var waybill_from: String? = null,

	/**
	 * 目的地
	 */
	var waybill_to: String? = null,

	/**
	 * 里程km
	 */
	var mile: String? = null,

	/**
	 * 货物名称
	 */
	var goods_name: String? = null,

	/**
	 * 货物属性
	 */
	var goods_attribute: String? = null,

	/**
	 * 运单金额
	 */
	var waybill_price: String? = null,

	/**
	 * 二级承运商
	 */
	var es_driver: String? = null,

	/**
	 * 二级承运商联系
	 */
	var es_driver_contact: String? = null,

	/**
	 * 联系电话
	 */
	var es_driver_contact_mobile: String? = null,

	var waybill_img: List<String>? = null,

	/**
	 * 收货位置备注信息
	 */
	var remarks: String? = null,

	var add_time: Int = 0,

	var create_time: Int = 0,

	/**
	 * 订单来源
	 */
	var order_from: String?,

	/**
	 * 是否提交过保险
	 */
	var insurance_status :Int,

	/**
	 * 保险单照片地址
	 */
	var insurance_url:String,

	/**
	 * 保险单照片地址
	 */
	var insurance_show_url:String,

	/**
	 * 保险订单显示状态
	 */
	var insurance_show_status:Int,

	/**
	 * 项目名称
	 */
	var project_name:String,

	/**
	 * 代开公司id
	 */
	var invoice_company_id:String
) : Serializable
