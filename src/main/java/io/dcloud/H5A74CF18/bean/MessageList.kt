/*
 * One page of message summaries; the list starts empty and mutable.
 */
package io.dcloud.H5A74CF18.bean

/**
 * A page of messages.
 */
data class MessageList(var list: MutableList<ListBean> = ArrayList()) {
    class ListBean(var id: String? = null, var title: String? = null, var create_time: String? = null)
}
