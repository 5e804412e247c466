package io.dcloud.H5A74CF18.bean

/**
 * Answer of AppDriver/Message/get_help_list (one entry); no screen reads its fields yet.
 */
class Help
