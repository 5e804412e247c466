/*
 * Carries an int code and an optional payload as an event message; the one-argument constructor
 * leaves data null, and toString prints both values for logging.
 */
package io.dcloud.H5A74CF18.ui;

/**
 * 消息事件类
 */

public class MessageEvent {
    private int code;
    private Object data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageEvent{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
