package io.dcloud.H5A74CF18.bean;

/**
 * The server's reply: code (1 = success), msg and the payload in data.
 */
public class BaseData<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * code and msg have no setters, so only the payload can be replaced after parsing.
     */
    public void setData(T data) {
        this.data = data;
    }
}
