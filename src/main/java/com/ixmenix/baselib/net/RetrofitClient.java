/*
 * Builds one Retrofit for the process, the first time getInstance is called. It uses the shared
 * OkHttp client, parses replies with Gson and returns them as RxJava2 Observables. createService
 * creates service interfaces on that Retrofit.
 */
package com.ixmenix.baselib.net;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the baselib services (Observable replies parsed with Gson), on the backend at
 * Config.ApiUrl.
 */
public class RetrofitClient {

    private static volatile RetrofitClient instance;

    private final Retrofit retrofit;

    private RetrofitClient() {
        // Retrofit rejects a base URL whose path does not end in "/", so a wrong Config.ApiUrl
        // fails the first getInstance.
        retrofit = new Retrofit.Builder()
                .client(HzOkHttpUtil.getInstance().initClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Config.ApiUrl)
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new proxy for the interface, and every proxy shares the single Retrofit
     * and its client.
     */
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
