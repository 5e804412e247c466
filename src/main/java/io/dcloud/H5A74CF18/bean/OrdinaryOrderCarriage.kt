/*
 * Nullable driver name and mobile pair, carried inside an order detail.
 */
package io.dcloud.H5A74CF18.bean

import java.io.Serializable

data class OrdinaryOrderCarriage (
        var carriage_mobile   :   String? = null,
        var carriage      :   String? = null
):Serializable
