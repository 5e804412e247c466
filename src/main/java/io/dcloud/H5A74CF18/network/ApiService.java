/*
 * Declares the driver-side HTTP API as a Retrofit interface. Each method is a POST whose body is a
 * prebuilt RequestBody, a Map or a request bean, turned into the wire format by the converter
 * registered in ApiClient. The reply is decoded into the declared type. Every method returns an
 * RxJava 2 Observable, so nothing is sent until a subscriber attaches, and each new subscription
 * sends the request again. Replies arrive as BaseData or BaseResponse envelopes, as raw JsonObject
 * trees or as bare beans, and failures reach onError, where ExceptionHandler.handleException can
 * map them to codes.
 */
package io.dcloud.H5A74CF18.network;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.AddressBean;
import io.dcloud.H5A74CF18.bean.Bank;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.BaseObjectData;
import io.dcloud.H5A74CF18.bean.BaseResponse;
import io.dcloud.H5A74CF18.bean.CallDetail;
import io.dcloud.H5A74CF18.bean.CallIdBean;
import io.dcloud.H5A74CF18.bean.CallRecord;
import io.dcloud.H5A74CF18.bean.Car;
import io.dcloud.H5A74CF18.bean.CarSource;
import io.dcloud.H5A74CF18.bean.CarSting;
import io.dcloud.H5A74CF18.bean.CarType;
import io.dcloud.H5A74CF18.bean.CargoItem;
import io.dcloud.H5A74CF18.bean.Card;
import io.dcloud.H5A74CF18.bean.Contact;
import io.dcloud.H5A74CF18.bean.Detail;
import io.dcloud.H5A74CF18.bean.EventConfig;
import io.dcloud.H5A74CF18.bean.GoodDetail;
import io.dcloud.H5A74CF18.bean.LoadDateTime;
import io.dcloud.H5A74CF18.bean.InquirySwitch;
import io.dcloud.H5A74CF18.bean.Help;
import io.dcloud.H5A74CF18.bean.MessageDetails;
import io.dcloud.H5A74CF18.bean.MessageList;
import io.dcloud.H5A74CF18.bean.OftenGoTheRouteBean;
import io.dcloud.H5A74CF18.bean.OilCard;
import io.dcloud.H5A74CF18.bean.OilcardConsumeDetail;
import io.dcloud.H5A74CF18.bean.OwnerHomeBean;
import io.dcloud.H5A74CF18.bean.PayDetail;
import io.dcloud.H5A74CF18.bean.PopUpAd;
import io.dcloud.H5A74CF18.bean.QrCode;
import io.dcloud.H5A74CF18.bean.QueryWayBill;
import io.dcloud.H5A74CF18.bean.Recharge;
import io.dcloud.H5A74CF18.bean.ShippingDetails;
import io.dcloud.H5A74CF18.bean.ShippingItem;
import io.dcloud.H5A74CF18.bean.Supply;
import io.dcloud.H5A74CF18.bean.TabTodoInsurance;
import io.dcloud.H5A74CF18.bean.TmsBean;
import io.dcloud.H5A74CF18.bean.TmsOrderDetail;
import io.dcloud.H5A74CF18.bean.Token;
import io.dcloud.H5A74CF18.bean.UploadBridge;
import io.dcloud.H5A74CF18.bean.Verified;
import io.dcloud.H5A74CF18.bean.WaitOrders;
import io.dcloud.H5A74CF18.bean.Wallet;
import io.dcloud.H5A74CF18.bean.WaybillDetailBean;
import io.dcloud.H5A74CF18.bean.litepal.QueryAuthentication;
import io.dcloud.H5A74CF18.bean.litepal.TagHot;
import io.dcloud.H5A74CF18.bean.DriverCertificationData;
import io.dcloud.H5A74CF18.bean.VehicleLicenseBackData;
import io.dcloud.H5A74CF18.bean.VehicleLicenseFrontData;
import io.dcloud.H5A74CF18.bean.DrivingLicenseRecognitionData;
import io.dcloud.H5A74CF18.bean.ESignFaceData;
import io.dcloud.H5A74CF18.bean.IdCardRecognitionData;
import io.dcloud.H5A74CF18.bean.ImageConfigData;
import io.dcloud.H5A74CF18.bean.UpImageData;
import io.dcloud.H5A74CF18.bean.VehicleCertificationDetailData;
import io.dcloud.H5A74CF18.bean.VehicleCertificationRequestData;
import io.dcloud.H5A74CF18.common.face.FaceChannel;
import io.dcloud.H5A74CF18.common.face.FaceInfo;
import io.dcloud.H5A74CF18.common.face.FaceSignature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Base for every relative path below. Paths without a leading slash are appended to the whole
     * base, path part included. The two paths that start with a slash (driver/order/pay and
     * driver/user/qr_invite) replace the base's path and resolve against its host root, so they
     * differ from the others only if BASE_URL has a path segment. A base with a path part must end
     * in a slash or Retrofit rejects it when building.
     */
    String BASE_URL = AppConfig.BASE_URL;

    /**
     * 配置信息
     */
    @POST("driver/base/event_config")
    Observable<BaseData<ArrayList<EventConfig>>> getEventConfig(@Body RequestBody requestBody);

    /**
     * 开启定位服务
     */
    @POST("driver/base/lbs_open")
    Observable<BaseData> openLbs(@Body RequestBody requestBody);

    /**
     * 常跑路线匹配的货源列表
     */
    @POST("driver/route/match_list")
    Observable<BaseData<ArrayList<Supply>>> getMatchList(@Body RequestBody requestBody);

    /**
     * 车辆匹配的货源列表
     */
    @POST("driver/route/car_match_list")
    Observable<BaseData<ArrayList<Supply>>> getCarMatchList(@Body RequestBody requestBody);

    /**
     * 常跑路线匹配的货源，分页 {route_id, page}
     */
    @POST("driver/route/match_list")
    Observable<BaseData<ArrayList<CargoItem>>> getRouteMatchCargo(@Body RequestBody requestBody);

    /**
     * 车辆匹配的货源，分页 {car_id, page}
     */
    @POST("driver/route/car_match_list")
    Observable<BaseData<ArrayList<CargoItem>>> getCarMatchCargo(@Body RequestBody requestBody);

    /**
     * 提交卡信息
     */
    @POST("driver/user/card_submit")
    Observable<BaseData> submitCard(@Body RequestBody requestBody);

    /**
     * 油卡列表
     */
    @POST("driver/user/oil_card_list")
    Observable<BaseData<ArrayList<OilCard>>> getOilCardList(@Body RequestBody requestBody);

    /**
     * 油卡充值
     */
    @POST("driver/user/oil_recharge")
    Observable<BaseData> getOilRecharge(@Body RequestBody requestBody);

    /**
     * 油卡消费记录
     */
    @POST("driver/user/oil_card_log")
    Observable<BaseData<ArrayList<OilcardConsumeDetail>>> getOilCardLog(@Body RequestBody requestBody);

    /**
     * 设置运单成员
     */
    @POST("driver/order/member_set")
    Observable<BaseData> submitOrderMemberSet(@Body RequestBody requestBody);

    /**
     * 银行列表
     */
    @POST("driver/base/bank_list_new")
    Observable<BaseData<ArrayList<Bank>>> listBanks(@Body RequestBody requestBody);

    /**
     * 绑定银行卡
     */
    @POST("driver/wallet/card_add")
    Observable<BaseData<ArrayList<String>>> addWalletCard(@Body RequestBody requestBody);

    /**
     * 绑定卡列表
     */
    @POST("driver/wallet/card")
    Observable<BaseData<ArrayList<Card>>> getCard(@Body RequestBody requestBody);

    /**
     * 删除银行卡
     */
    @POST("driver/wallet/card_del")
    Observable<BaseData<ArrayList<String>>> deleteWalletCard(@Body RequestBody requestBody);

    /**
     * 查询认证信息，请求地址由调用方传入
     */
    @POST
    Observable<BaseData<QueryAuthentication>> queryAuthentication(@Url String url, @Body RequestBody requestBody);

    /**
     * 地址
     */
    @POST("driver/base/address")
    Observable<BaseResponse<List<AddressBean>>> getarea(@Body RequestBody requestBody);

    /**
     * 钱包信息
     */
    @POST("driver/wallet/info")
    Observable<BaseData<Wallet>> getWalletInfo(@Body RequestBody requestBody);

    /**
     * 钱包充值
     */
    @POST("driver/wallet/recharge")
    Observable<BaseData<Recharge>> getWalletRecharge(@Body RequestBody requestBody);

    /**
     * 钱包流水
     */
    @POST("driver/wallet/log")
    Observable<BaseData<PayDetail>> getWalletLog(@Body RequestBody requestBody);

    /**
     * 提现
     */
    @POST("driver/wallet/withdraw")
    Observable<BaseData> getWalletWithDraw(@Body RequestBody requestBody);

    /**
     * 添加运单成员
     */
    @POST("driver/order/member_add")
    Observable<BaseData> getOrderMemberAdd(@Body RequestBody requestBody);

    /**
     * 查询运单，请求地址由调用方传入
     */
    @POST
    Observable<BaseData<QueryWayBill>> getQueryWayBill(@Url String url, @Body RequestBody requestBody);

    /**
     * 添加车辆
     */
    @POST("driver/car/add")
    Observable<BaseData> getCaradd(@Body RequestBody requestBody);

    /**
     * 删除车辆
     */
    @POST("driver/car/del")
    Observable<BaseData> getCar_del(@Body RequestBody requestBody);

    /**
     * 个人认证详情
     */
    @POST("driver/user/per_cert_detail")
    Observable<JsonObject> getPerCertDetail(@Body RequestBody requestBody);

    /**
     * 个人认证提交
     */
    @POST("driver/user/per_cert_submit")
    Observable<BaseData> submitPerCertSubmit(@Body RequestBody requestBody);

    /**
     * 提交油卡
     */
    @POST("driver/user/oil_card_submit")
    Observable<BaseData<OilCard>> getOilCardSubmit(@Body RequestBody requestBody);

    /**
     * 企业认证提交
     */
    @POST("driver/user/company_cert_submit")
    Observable<BaseData<ArrayList<String>>> submitCompanyCert(@Body RequestBody requestBody);

    /**
     * 企业认证详情
     */
    @POST("driver/user/company_cert_detail")
    Observable<JsonObject> companyCertDetail(@Body RequestBody requestBody);

    /**
     * 货主信息
     */
    @POST("driver/goods/shipper_info")
    Observable<BaseData<OwnerHomeBean>> getShipperInfo(@Body RequestBody requestBody);

    /**
     * 运单详情
     */
    @POST("driver/order/detail")
    Observable<BaseData<List<Detail>>> getOrderDetail(@Body RequestBody requestBody);

    /**
     * 运单详情
     */
    @POST("driver/order/detail")
    Observable<BaseData<ShippingDetails>> getOrderDetails(@Body RequestBody requestBody);

    /**
     * 运单详情
     */
    @POST("driver/order/detail")
    Observable<BaseData<ArrayList<ShippingItem>>> getOrderShippingList(@Body RequestBody requestBody);

    /**
     * 普通订单详情
     */
    @POST("driver/order/detail")
    Observable<BaseData<ArrayList<io.dcloud.H5A74CF18.bean.OrdinaryOrderDetail>>> getOrdinaryOrderDetail(@Body RequestBody requestBody);

    /**
     * 打电话
     */
    @POST("driver/goods/call")
    Observable<BaseData<String>> callGoods(@Body RequestBody requestBody);

    /**
     * 获取通话id
     */
    @POST("driver/goods/call_id")
    Observable<BaseData<CallIdBean>> getCallId(@Body RequestBody requestBody);

    /**
     * 车友邀请
     */
    @POST("driver/base/invite")
    Observable<BaseData> inviteUser(@Body RequestBody requestBody);

    /**
     * 处理运单
     */
    @POST("driver/order/handle")
    Observable<BaseData> getOrderHandle(@Body RequestBody requestBody);

    /**
     * 通讯录
     */
    @POST("driver/user/contacts_list_v2")
    Observable<BaseData<List<List<Contact>>>> getContactList(@Body RequestBody requestBody);

    /**
     * 删除通讯录
     */
    @POST("driver/user/contacts_del")
    Observable<BaseData> getContactDel(@Body RequestBody requestBody);

    /**
     * 确认运单
     */
    @POST("driver/order/confirm")
    Observable<BaseData<ArrayList>> confirmOrder(@Body RequestBody requestBody);

    /**
     * 消息详情
     */
    @POST("driver/message/detail")
    Observable<MessageDetails> getMessageDetail(@Body RequestBody requestBody);

    /**
     * 车辆列表
     */
    @POST("driver/car/list")
    Observable<BaseData<List<Car>>> getCarList(@Body RequestBody requestBody);

    /**
     * 运单列表
     */
    @POST("driver/order/list")
    Observable<BaseData<WaitOrders>> listOrders(@Body RequestBody requestBody);

    /**
     * 上传所需要的地址
     */
    @POST("driver/base/upload_bridge")
    Observable<BaseData<UploadBridge>> getUploadBridge(@Body RequestBody requestBody);

    /**
     * 退出登录
     */
    @POST("driver/user/login_out")
    Observable<BaseResponse<ArrayList>> loginOut(@Body RequestBody requestBody);

    /**
     * 拨打电话
     */
    @POST("driver/base/call")
    Observable<BaseResponse<ArrayList>> clickPhone(@Body RequestBody requestBody);

    /**
     * 货源列表
     */
    @POST("driver/goods/list")
    Observable<BaseData<ArrayList<Supply>>> listGoods(@Body RequestBody requestBody);

    /**
     * 装货时间
     */
    @POST("driver/base/load_date_time")
    Observable<JsonObject> getLoadDateTime(@Body RequestBody requestBody);

    /**
     * 装货时间
     */
    @POST("driver/base/load_date_time_v2")
    Observable<LoadDateTime> loadDateTimeV2(@Body RequestBody requestBody);

    /**
     * 车型
     */
    @POST("driver/base/car_type_v2")
    Observable<BaseData<CarType>> getCarType(@Body RequestBody requestBody);

    /**
     * 通话记录删除
     */
    @POST("driver/user/call_delete")
    Observable<JsonObject> getCallDelete(@Body RequestBody requestBody);

    /**
     * 通话记录备注
     */
    @POST("driver/user/call_remark")
    Observable<BaseData> getCallRemark(@Body RequestBody requestBody);

    /**
     * 通话记录
     */
    @POST("driver/user/call_list")
    Observable<BaseResponse<BaseObjectData<CallRecord>>> getCallList(@Body RequestBody requestBody);

    /**
     * 通话记录详情
     */
    @POST("driver/user/call_detail")
    Observable<CallDetail> getCallDetails(@Body RequestBody requestBody);

    /**
     * 记录通话
     */
    @POST("driver/user/call_log_call")
    Observable<BaseData<ArrayList>> logCall(@Body RequestBody requestBody);

    /**
     * 消息列表
     */
    @POST("driver/message/list")
    Observable<BaseData<MessageList>> getMessageList(@Body RequestBody requestBody);

    /**
     * 删除消息
     */
    @POST("driver/message/delete")
    Observable<BaseData<ArrayList>> getMessageDel(@Body RequestBody requestBody);

    /**
     * 货源投诉
     */
    @POST("driver/goods/complaint")
    Observable<BaseData<ArrayList>> getComplaint(@Body RequestBody requestBody);

    /**
     * 货源详情
     */
    @POST("driver/goods/detail")
    Observable<BaseData<GoodDetail>> getGoodDetail(@Body RequestBody requestBody);

    /**
     * 查询运单详情，请求地址由调用方传入
     */
    @POST
    Observable<BaseData<WaybillDetailBean>> getWaybillDetail(@Url String url, @Body RequestBody requestBody);

    /**
     * 查询认证状态，请求地址由调用方传入
     */
    @POST
    Observable<BaseData<Verified>> getIsverified(@Url String url, @Body RequestBody requestBody);

    /**
     * 路线列表
     */
    @POST("driver/route/list")
    Observable<BaseData<List<CarSource>>> listRoutes(@Body RequestBody requestBody);

    /**
     * 请求地址由调用方传入
     */
    @POST
    Observable<BaseData> getRouteStatus(@Url String url, @Body RequestBody requestBody);

    /**
     * 请求地址由调用方传入
     */
    @POST
    Observable<BaseData> getIsGps(@Url String url, @Body RequestBody requestBody);

    /**
     * 删除路线
     */
    @POST("driver/route/del")
    Observable<BaseData<ArrayList>> getRouteDel(@Body RequestBody requestBody);

    /**
     * 添加路线
     */
    @POST("driver/route/add")
    Observable<JsonObject> getRouteAdd(@Body RequestBody requestBody);

    /**
     * 路线设置
     */
    @POST("driver/route/setting")
    Observable<BaseData<CarSting>> getRouteSetting(@Body RequestBody requestBody);

    /**
     * 常跑路线删除
     */
    @POST("driver/route/setting_del")
    Observable<BaseData> getRouteSettingDel(@Body RequestBody requestBody);

    /**
     * 常跑路线编辑
     */
    @POST("driver/route/setting_edit")
    Observable<JsonObject> getRouteSettingEdit(@Body RequestBody requestBody);

    /**
     * 设置常跑线路
     */
    @POST("driver/route/setting_add")
    Observable<BaseData<String>> getSettingAdd(@Body RequestBody requestBody);

    /**
     * 常跑线路
     */
    @POST("driver/route/setting")
    Observable<BaseData<OftenGoTheRouteBean>> getSettingRoute(@Body RequestBody requestBody);

    /**
     * 智能匹配声音通知开关状态
     */
    @POST("driver/route/switch")
    Observable<BaseData<InquirySwitch>> getSwitch(@Body Map<String, Object> params);

    /**
     * 设置智能匹配声音通知开关 {switch: 1 开 | 0 关}
     */
    @POST("driver/route/switch_edit")
    Observable<BaseData> setSwitch(@Body Map<String, Object> params);

    /**
     * 运单支付
     */
    @POST("/driver/order/pay")
    Observable<JsonObject> submitPay(@Body RequestBody requestBody);

    /**
     * 二维码
     */
    @POST("driver/user/qrcode")
    Observable<QrCode> submitQrCode(@Body RequestBody requestBody);

    /**
     * 二维码邀请
     */
    @POST("/driver/user/qr_invite")
    Observable<BaseData> qrInvite(@Body RequestBody requestBody);

    /**
     * 获取用户信息
     */
    @POST("driver/user/info")
    Observable<JsonObject> loadUserInfo(@Body RequestBody requestBody);

    /**
     * 登录
     */
    @POST("driver/user/login")
    Observable<BaseData<Token>> submitLogin(@Body RequestBody requestBody);

    /**
     * 发送验证码 {mobile, type 1 短信 | 2 语音, validate}
     */
    @POST("driver/user/send_sms")
    Observable<BaseData> getVerifyCode(@Body Map<String, Object> params);

    /**
     * 请求地址由调用方传入
     */
    @POST
    Observable<BaseData> postData(@Url String url, @Body RequestBody requestBody);

    /**
     * 热门标签
     */
    @POST("driver/base/tag_hot")
    Observable<BaseData<TagHot>> getTagHot(@Body RequestBody requestBody);

    /**
     * 获取弹窗广告
     */
    @POST("AppDriver/Message/pop_up_ad")
    Observable<BaseData<PopUpAd>> getAd(@Body RequestBody requestBody);

    /**
     * 帮助列表
     */
    @POST("AppDriver/Message/get_help_list")
    Observable<BaseData<ArrayList<Help>>> getHelpList(@Body RequestBody requestBody);

    /**
     * 认证图片配置：img_head、img_yyz、img_road、img_face 为 1 时必传
     */
    @POST("driver/auth/image_config")
    Observable<BaseData<ImageConfigData>> getImageConfig(@Body Map<String, Object> params);

    /**
     * 司机认证信息 {mobile | id_card}
     */
    @POST("driver/auth/driver_info")
    Observable<BaseData<DriverCertificationData>> getDriverInfo(@Body Map<String, Object> params);

    /**
     * 上传认证图片 {img: base64}，返回图片地址
     */
    @POST("driver/auth/upload_image")
    Observable<BaseData<UpImageData>> uploadCertImage(@Body Map<String, Object> params);

    /**
     * 身份证识别 {url, side: front | back}
     */
    @POST("driver/auth/ocr_id_card")
    Observable<BaseData<IdCardRecognitionData>> recognizeIdCard(@Body Map<String, Object> params);

    /**
     * 驾驶证识别 {url}
     */
    @POST("driver/auth/ocr_driving_license")
    Observable<BaseData<DrivingLicenseRecognitionData>> recognizeDrivingLicense(@Body Map<String, Object> params);

    /**
     * 提交司机认证 {driver_info, front_id_card_data, back_id_card_data, driving_catch_data}
     */
    @POST("driver/auth/driver_submit")
    Observable<BaseData> submitDriverAuth(@Body Map<String, Object> params);

    /**
     * 车辆认证信息 {license}
     */
    @POST("driver/auth/car_info")
    Observable<BaseData<VehicleCertificationDetailData>> getCarByLicense(@Body Map<String, Object> params);

    /**
     * 行驶证正页识别 {url}
     */
    @POST("driver/auth/ocr_vehicle_front")
    Observable<BaseData<VehicleLicenseFrontData>> recognizeLicenseFront(@Body Map<String, Object> params);

    /**
     * 行驶证副页识别 {url}
     */
    @POST("driver/auth/ocr_vehicle_back")
    Observable<BaseData<VehicleLicenseBackData>> recognizeLicenseBack(@Body Map<String, Object> params);

    /**
     * 提交车辆认证 {car_info, front_car_data, back_car_data}
     */
    @POST("driver/auth/car_submit")
    Observable<BaseData> submitCarCert(@Body VehicleCertificationRequestData data);

    /**
     * 人脸识别渠道：1 人脸核身，2 e签宝
     */
    @POST("driver/auth/face_channel")
    Observable<BaseData<FaceChannel>> getFaceChannel(@Body Map<String, Object> params);

    /**
     * 人脸核身签名
     */
    @POST("driver/auth/face_signature")
    Observable<BaseData<FaceSignature>> getFaceSignature(@Body Map<String, Object> params);

    /**
     * 人脸核身用户信息
     */
    @POST("driver/auth/face_info")
    Observable<BaseData<FaceInfo>> getFaceInfo(@Body Map<String, Object> params);

    /**
     * e签宝刷脸地址
     */
    @POST("driver/auth/esign_face")
    Observable<BaseData<ESignFaceData>> getESignFace(@Body Map<String, Object> params);

    /**
     * 保存人脸识别结果 {type, flowId}
     */
    @POST("driver/auth/face_save")
    Observable<BaseData<Object>> saveFaceInfo(@Body Map<String, Object> params);

    /**
     * TMS运单详情（运单与各站点），请求地址由调用方传入 {waybill_sn}
     */
    @POST
    Observable<BaseData<TmsOrderDetail>> getTmsOrderDetail(@Url String url, @Body RequestBody requestBody);

    /**
     * 可购买保险的运单，请求地址由调用方传入
     */
    @POST
    Observable<BaseData<TmsBean>> getTmsWaybills(@Url String url, @Body TabTodoInsurance insurance);

    /**
     * 分享联系人 {mobile}
     */
    @POST("driver/base/share")
    Observable<BaseData> shareContact(@Body RequestBody requestBody);

    /**
     * 意见反馈 {question, img: 图片地址的 JSON 数组}
     */
    @POST("driver/user/feedback")
    Observable<BaseData> submitFeedback(@Body Map<String, Object> params);
}
