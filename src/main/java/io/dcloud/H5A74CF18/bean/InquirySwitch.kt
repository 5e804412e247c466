/*
 * Wraps a single integer status, which is zero when none is given.
 */
package io.dcloud.H5A74CF18.bean

data class InquirySwitch(
    var status: Int = 0
)
