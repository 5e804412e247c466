package io.dcloud.H5A74CF18.bean

/**
 * Signed form-upload settings from driver/base/upload_bridge: files go to host, named under dir.
 */
data class UploadBridge(
    var host: String = "",
    var dir: String = "",
    var policy: String = "",
    var accessid: String = "",
    var signature: String = ""
)
