package io.dcloud.H5A74CF18.network;

/**
 * Paths of the waybill (TMS) requests whose ApiService methods take the address from the caller
 * (@Url), relative to the server address.
 */
public final class ApiUrls {
    /** 实名认证状态 {} → {result: 0 未认证 | 1 已认证} */
    public static final String QUERY_AUTHENTICATION = "driver/user/query_authentication";
    /** 运单列表 {status: 1 待接单 | 2 运输中 | 3 已完成 | 4 取消/赔偿} */
    public static final String QUERY_WAYBILL = "driver/waybill/list";
    /** 运单详情 {waybill_sn} */
    public static final String WAYBILL_DETAIL = "driver/waybill/detail";
    /** 接单或拒单 {waybill_sn, status: 1 接单 | 2 拒单} */
    public static final String WAYBILL_STATUS = "driver/waybill/status";
    /** 提交站点提货或送达信息 {site_id, type, upload_x_y, goods_code, remark, upload_location, upload_image} */
    public static final String SUBMIT_BILL = "driver/waybill/site_submit";
    /** 给收货人发送收货码 {site_id} */
    public static final String SEND_CODE = "driver/waybill/send_code";
    /** 评价运单 {waybill_sn, type, star, content} */
    public static final String EVALUATE = "driver/waybill/evaluate";
    /** 可购买保险的运单 {current, status} */
    public static final String INSURANCE_LIST = "driver/waybill/insurance_list";

    /**
     * No instances: the class only holds constants. The paths have no leading slash because they
     * are resolved against a base address ending in "/".
     */
    private ApiUrls() {
    }
}
