package io.dcloud.H5A74CF18.bean

/**
 * Answer of AppDriver/Message/pop_up_ad; no screen reads its fields yet.
 */
class PopUpAd
