package io.dcloud.H5A74CF18.base;

/**
 * Marker for MVP models (the repositories under remote/impl).
 */
public interface BaseModel {
}
