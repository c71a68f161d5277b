/*
 * Holds one shared Retrofit instance that is built on first use. It uses the OkHttp client from
 * HzOkHttpUtil and the base URL from Config.ApiUrl. Responses are converted only as scalar types
 * such as plain strings.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import com.ixmenix.baselib.net.HzOkHttpUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit管理类
 *
 */
public class RetrofitUtil {
    /**
     * Created lazily by getInstance and reused for the life of the process.
     */
    private static RetrofitUtil instance;
    private Map<String, List<Call>> callManage = null;
    private Retrofit mRetrofit = null;
    private OkHttpClient client = null;

    private RetrofitUtil() {
        // With only the scalars converter registered, service methods must use String or
        // primitive-wrapper bodies and return types. Any other type has no converter and fails
        // when the service is created or called.
        mRetrofit = new Retrofit.Builder()
                .client(HzOkHttpUtil.getInstance().initClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Config.ApiUrl).build();
    }

    public static RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public void addCall(String tag, Call call){}

    public void cancelAllByTag(String tag){}

    private static class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {

        }
    }
}
