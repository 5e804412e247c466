/*
 * Checked throwable carrying a numeric business code beside its message; ExceptionHandler copies
 * both into its ApiException.
 */
package io.dcloud.H5A74CF18.network;

import android.support.annotation.Nullable;

//业务异常
public class BusinessException extends Throwable {
    private int code;

    public BusinessException() {
    }

    public BusinessException(@Nullable String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
