package io.dcloud.H5A74CF18.bean.litepal;

import org.litepal.crud.DataSupport;

/**
 * A call made to a goods owner, kept until it is uploaded; data_id is the goods id, sort the kind
 * of call (0 from a goods row).
 */
public class Call extends DataSupport {
    /**
     * Assigned by LitePal when the row is saved; 0 before that.
     */
    private long id;
    private String data_id;
    private String phone;
    /**
     * An unset sort saves as 0, the goods-row kind.
     */
    private int sort;

    public long getId() {
        return id;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
