package io.dcloud.H5A74CF18.bean;

import java.util.List;

/**
 * A page of records: the rows in data.
 */
public class BaseObjectData<T> {
    private List<T> data;

    /**
     * Returns the held list itself, not a copy.
     */
    public List<T> getData() {
        return data;
    }
}
