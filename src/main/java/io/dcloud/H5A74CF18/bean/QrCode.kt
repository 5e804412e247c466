package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/user/qrcode; no screen reads its fields yet.
 */
class QrCode
