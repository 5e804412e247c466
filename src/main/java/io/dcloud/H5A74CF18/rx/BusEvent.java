/*
 * Pairs an integer code with an arbitrary payload for the bus.
 */
package io.dcloud.H5A74CF18.rx;

public class BusEvent {

    private int code;
    private Object data;

    public BusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public BusEvent() {
    }
}
