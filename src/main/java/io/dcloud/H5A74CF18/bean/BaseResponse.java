package io.dcloud.H5A74CF18.bean;

/**
 * Reply form of the list endpoints: code, msg and the payload in data.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    /**
     * There are no setters, so unlike BaseData the payload can't be replaced.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
