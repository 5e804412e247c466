package io.dcloud.H5A74CF18.bean

/**
 * The id of a recorded call, used to attach a remark to it.
 */
data class CallIdBean(var call_id: String? = null)
