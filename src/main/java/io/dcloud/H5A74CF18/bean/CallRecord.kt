package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/user/call_list (one record); no screen reads its fields yet.
 */
class CallRecord
