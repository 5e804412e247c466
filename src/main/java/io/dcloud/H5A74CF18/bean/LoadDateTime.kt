package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/base/load_date_time_v2; no screen reads its fields yet.
 */
class LoadDateTime
