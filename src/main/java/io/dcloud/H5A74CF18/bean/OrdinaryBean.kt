/*
 * Wraps a list of ordinary cargo orders. The list defaults to null, so callers must handle null as
 * well as empty.
 */
package io.dcloud.H5A74CF18.bean

data class OrdinaryBean(
    //普通货源
    var list: ArrayList<Ordinary>? = null
)
