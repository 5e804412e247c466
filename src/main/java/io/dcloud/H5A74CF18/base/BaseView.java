package io.dcloud.H5A74CF18.base;

/**
 * Marker for MVP views; each contract declares the callbacks its presenter uses.
 */
public interface BaseView {
}
