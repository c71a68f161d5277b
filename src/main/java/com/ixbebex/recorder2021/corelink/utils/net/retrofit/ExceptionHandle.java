package com.ixbebex.recorder2021.corelink.utils.net.retrofit;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Turns a failure of a request into a ResponeThrowable with a code and a readable message.
 */
public class ExceptionHandle {

    /**
     * Codes of failures that have no HTTP status.
     */
    private static final int ERROR_UNKNOWN = 1000;
    private static final int ERROR_PARSE = 1001;
    private static final int ERROR_NETWORK = 1002;
    private static final int ERROR_SSL = 1003;
    private static final int ERROR_TIMEOUT = 1004;

    public static ResponeThrowable handleException(Throwable e) {
        // Passed through as is, so handling a failure twice does not wrap it again.
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        ResponeThrowable ex;
        // Order matters: SocketTimeoutException and SSLException are IOExceptions, so their
        // branches must come before the general IOException branch or they would be reported as
        // network failures.
        if (e instanceof HttpException) {
            // HTTP status other than 2xx: the status is the code.
            HttpException httpException = (HttpException) e;
            // The HTTP status is the code, e.g. 404 gives code 404 and message "HTTP 404"; the
            // codes 1000 to 1004 lie above all HTTP statuses, so the two kinds do not collide.
            ex = new ResponeThrowable(e, httpException.code());
            ex.message = "HTTP " + httpException.code();
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof MalformedJsonException) {
            ex = new ResponeThrowable(e, ERROR_PARSE);
            ex.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, ERROR_TIMEOUT);
            ex.message = "连接超时";
        } else if (e instanceof SSLException) {
            ex = new ResponeThrowable(e, ERROR_SSL);
            ex.message = "证书验证失败";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException
                || e instanceof IOException) {
            ex = new ResponeThrowable(e, ERROR_NETWORK);
            ex.message = "网络连接失败";
        } else {
            ex = new ResponeThrowable(e, ERROR_UNKNOWN);
            // Falls back to a fixed text so the message is not null.
            ex.message = e.getMessage() != null ? e.getMessage() : "未知错误";
        }
        return ex;
    }

    /**
     * A failed request: code and message for the user, the original failure as the cause.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }

        /**
         * Returns the message field, which is null until handleException sets it.
         */
        @Override
        public String getMessage() {
            return message;
        }
    }
}
