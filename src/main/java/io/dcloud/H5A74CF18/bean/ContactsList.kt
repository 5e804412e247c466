package io.dcloud.H5A74CF18.bean

/**
 * A contact read from the phone.
 */
data class ContactsList(var name: String? = null, var phoneNumber: String? = null)
