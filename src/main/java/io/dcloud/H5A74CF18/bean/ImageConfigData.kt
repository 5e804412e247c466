package io.dcloud.H5A74CF18.bean

/**
 * Which certification photos are required: 1 means required.
 */
data class ImageConfigData(
    var img_head: Int = 0,
    var img_yyz: Int = 0,
    var img_road: Int = 0,
    var img_face: Int = 0
)
