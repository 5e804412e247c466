package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/route/list (one route); no screen reads its fields yet.
 */
class CarSource
