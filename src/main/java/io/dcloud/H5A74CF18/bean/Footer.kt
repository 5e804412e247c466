/*
 * Holds one text value, which defaults to a loading-in-progress message.
 */
package io.dcloud.H5A74CF18.bean

data class Footer(
    var text:String = "正在努力加载..."
)
