/*
 * Holds a required integer current and string status, with no defaults.
 */
package io.dcloud.H5A74CF18.bean

data class TabTodoInsurance(
    var current: Int,
    var status: String,
)
