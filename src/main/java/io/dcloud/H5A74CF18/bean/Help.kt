package io.dcloud.H5A74CF18.bean

/**
 * One entry of AppDriver/Message/get_help_list: a question and its answer.
 */
data class Help(var title: String? = null, var content: String? = null)
