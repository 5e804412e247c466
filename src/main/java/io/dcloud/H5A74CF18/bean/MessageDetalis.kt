package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/message/detail; no screen reads its fields yet.
 */
class MessageDetalis
