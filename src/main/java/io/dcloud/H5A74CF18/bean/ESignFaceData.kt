package io.dcloud.H5A74CF18.bean

/**
 * An e-sign face check flow: the page to open, its flow id and the checks made today.
 */
data class ESignFaceData(var authUrl: String = "", var flowId: String = "", var certification_number: Int = 0)
