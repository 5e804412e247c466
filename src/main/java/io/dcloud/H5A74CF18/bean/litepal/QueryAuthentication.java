package io.dcloud.H5A74CF18.bean.litepal;

import org.litepal.crud.DataSupport;

/**
 * The user's verification state: result 0 not verified, 1 verified.
 */
public class QueryAuthentication extends DataSupport {
    /**
     * An unset result saves as 0, not verified.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
