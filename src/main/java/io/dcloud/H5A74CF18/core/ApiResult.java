package io.dcloud.H5A74CF18.core;

/**
 * The outcome of a request as a screen shows it.
 */
public class ApiResult {
    /**
     * On failure it is never null or empty; on success it is the reply's message.
     */
    public final String message;

    public ApiResult(String message) {
        this.message = message;
    }
}
