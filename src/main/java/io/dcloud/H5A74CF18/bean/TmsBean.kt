/*
 * Wraps a nullable mutable list of Tms, null unless one is supplied.
 */
package io.dcloud.H5A74CF18.bean

data class TmsBean(var list : ArrayList<Tms>? = null)
