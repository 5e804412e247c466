package io.dcloud.H5A74CF18.bean

/**
 * A banner: image src, title and the page it opens.
 */
data class EventConfig(var src: String? = null, var event_title: String? = null, var href: String? = null)
