package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/user/qrcode: the envelope itself, with the driver's invite QR code image and
 * invite code as its data.
 */
class QrCode : BaseData<QrCode.Data>() {
    /**
     * Neither value has a default, so both must be passed; either may be null.
     */
    class Data(val qrcode: String?, val invite_code: String?)
}
