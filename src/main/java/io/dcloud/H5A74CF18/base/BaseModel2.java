package io.dcloud.H5A74CF18.base;

/**
 * Marker used as the view type of screens whose presenter has no view callbacks.
 */
public interface BaseModel2 {
}
