package io.dcloud.H5A74CF18.bean.litepal;

import org.litepal.crud.DataSupport;

/**
 * A pending order the user was already told about, with the time it was stored.
 */
public class MyOrder extends DataSupport {
    /**
     * Matched against a pending order's id; a stored row means the user was already told.
     */
    private int order_id;
    private long addTime;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
