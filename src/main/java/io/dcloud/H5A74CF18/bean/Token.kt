package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/user/login. sta 1: the account is being deactivated, 2: it is gone;
 * personal_cert_car 0 means the driver is not certified yet.
 */
data class Token(var token: String? = null, var sta: Int = 0, var personal_cert_car: Int = 0)
