/*
 * One local text note per goods item as a LitePal row, matched by supplyId, with a getter and
 * setter for each field.
 */
package io.dcloud.H5A74CF18.bean.litepal;

import org.litepal.crud.DataSupport;

/**
 * The user's own remark on a goods item.
 */
public class RemarkSQL extends DataSupport {
    private String supplyId;
    private String text;

    public String getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
