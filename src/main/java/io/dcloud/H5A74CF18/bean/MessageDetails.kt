package io.dcloud.H5A74CF18.bean

/**
 * Answer of driver/message/detail: the envelope itself, with one message as its data.
 */
class MessageDetails : BaseData<MessageDetails.Message>() {
    /**
     * All three values may be null, and none has a default.
     */
    class Message(val title: String?, val content: String?, val create_time: String?)
}
