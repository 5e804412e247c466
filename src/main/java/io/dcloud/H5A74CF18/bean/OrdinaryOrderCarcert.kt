/*
 * Nullable string fields describing the vehicle on an ordinary order; Serializable so it can be
 * serialized inside the enclosing order detail.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

data class OrdinaryOrderCarcert (
        var id     :   String? = null,
        var lincense_c  :   String? = null,
        var weight      :   String? = null,
        var car_type    :   String? = null,
        var length      :   String? = null,
        var status     :   String? = null
):Serializable
