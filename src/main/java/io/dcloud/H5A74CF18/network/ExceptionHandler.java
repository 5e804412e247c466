/*
 * Converts any failure from a network call into an ApiException with a numeric code and a
 * user-facing message. handleException tests the throwable against a fixed chain of types, and the
 * first match wins. HTTP errors keep their status code, and ServerException and BusinessException
 * pass through their own code and message. Parse, connection, SSL, timeout, cast and host-lookup
 * failures get fixed codes between 1001 and 1008, and anything else gets 1000. The original
 * throwable is kept as the cause of the returned exception.
 */
package io.dcloud.H5A74CF18.network;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandler {
    /*
     * 根据异常类型分发异常错误
     */
    public static ExceptionHandler.ApiException handleException(Throwable e) {
        ExceptionHandler.ApiException ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // 1003 is only a starting value: every switch branch, default included, overwrites
            // code with the HTTP status, so a 404 reply ends with code 404 and a 418 with code
            // 418.
            ex = new ExceptionHandler.ApiException(e, 1003); //HTTP错误
            switch (httpException.code()) {
                case 401:
                    ex.code = httpException.code();
                    ex.message = "";
                    break;
                case 403:
                    ex.code = httpException.code();
                    ex.message = "";
                    break;
                case 404:
                    ex.code = httpException.code();
                    ex.message = "";
                    break;
                case 408:
                    ex.code = httpException.code();
                    ex.message = "";
                    break;
                case 504:
                    ex.code = httpException.code();
                    ex.message = "服务器目前无法使用";
                    break;
                case 500:
                    ex.code = httpException.code();
                    ex.message = "服务器遇到错误，无法完成请求";
                    break;
                case 502:
                    ex.code = httpException.code();
                    ex.message = "";
                    break;
                case 503:
                    ex.code = httpException.code();
                    ex.message = "";
                    break;
                default:
                    ex.code = httpException.code();
                    ex.message = "";
                    break;
            }
        } else if (e instanceof ExceptionHandler.ServerException) {
            // Uses the server-side code and message unchanged; both fields are package-private, so
            // they are filled by code in this package.
            ExceptionHandler.ServerException resultException = (ExceptionHandler.ServerException) e;
            ex = new ExceptionHandler.ApiException(resultException, resultException.code);
            ex.message = resultException.message;
        } else if (e instanceof JsonParseException || e instanceof JSONException ) {
            ex = new ExceptionHandler.ApiException(e, 1001); //均视为解析错误
            ex.message = "";
        } else if (e instanceof ConnectException) {
            ex = new ExceptionHandler.ApiException(e, 1002); //均视为网络错误
            ex.message = "";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ExceptionHandler.ApiException(e, 1005); //ssl错误
            ex.message = "";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ExceptionHandler.ApiException(e, 1006); //连接超时
            ex.message = "";
        } else if (e instanceof UnknownHostException) {
            ex = new ExceptionHandler.ApiException(e, 1008); //无法解析主机
            ex.message = "服务器开小差了，请检查网络连接后重试";
        } else if (e instanceof ClassCastException) {
            ex = new ExceptionHandler.ApiException(e, 1007); //类型转换错误
            ex.message = "";
        } else if (e instanceof BusinessException) {
            BusinessException businessException = (BusinessException) e;
            // Takes the code from the exception. If the no-argument constructor was used, the
            // message is null and the code is 0.
            ex = new ExceptionHandler.ApiException(e, businessException.getCode()); //业务异常
            ex.message = e.getMessage();
        } else {
            ex = new ExceptionHandler.ApiException(e, 1000); //未知错误
            ex.message = "";
        }
        return ex;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing ExceptionHandler instance; its
     * getMessage never returns null.
     */
    public class ServerException extends RuntimeException {
        int code;
        String message;

        @Override
        public String getMessage() {
            return message == null ? "" : message;
        }
    }

    public static class ApiException extends Exception {
        public int code;
        /**
         * Separate from Throwable.getMessage(): the constructor hands the cause to super, so
         * getMessage() returns the cause's toString(), while this field holds the text chosen in
         * handleException.
         */
        public String message;

        public ApiException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
