/*
 * Holds one OkHttp client for the whole process. It is built lazily on the first initClient call,
 * and every later call gets the same client. The token header interceptor runs before the logging
 * one, so every request this client sends carries the stored token.
 */
package com.ixmenix.baselib.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The OkHttp client shared by the app's Retrofit instances.
 */
public class HzOkHttpUtil {

    /**
     * Seconds: 10 s to open a connection and 30 s of silence while reading or writing before a
     * call fails.
     */
    private static final int CONNECT_TIMEOUT = 10;
    private static final int READ_WRITE_TIMEOUT = 30;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile HzOkHttpUtil instance;

    private OkHttpClient client;

    private HzOkHttpUtil() {
    }

    /**
     * Only the first caller takes the lock and creates the instance; later calls return at the
     * first null check.
     */
    public static HzOkHttpUtil getInstance() {
        if (instance == null) {
            synchronized (HzOkHttpUtil.class) {
                if (instance == null) {
                    instance = new HzOkHttpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the client on the first call and returns the same one afterwards.
     */
    public synchronized OkHttpClient initClient() {
        // The method is synchronized, so two threads calling it first at the same time still build
        // only one client.
        if (client == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, so the Authorization header and the
            // bodies stay out of the log.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            client = new OkHttpClient.Builder()
                    .addInterceptor(new TokenHeaderInterceptor())
                    .addInterceptor(logging)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
