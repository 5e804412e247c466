package io.dcloud.H5A74CF18.base;

/**
 * Marker for MVP views; each contract declares the callbacks its presenter uses. A screen whose
 * presenter calls nothing back uses the marker itself as its view type.
 */
public interface BaseView {
}
