package io.dcloud.H5A74CF18.bean.litepal;

import org.litepal.crud.DataSupport;

/**
 * Badge counts from driver/base/tag_hot; message is the unread message count.
 */
public class TagHot extends DataSupport {
    /**
     * Text as received; parse it before using it as a count.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
