/*
 * Builds the OkHttp client and Retrofit instance used for API calls, and supplies RxJava
 * transformers for threading and response unwrapping. Each getInstance call runs the full
 * constructor, which rebuilds and overwrites the static okHttpClient and retrofit, so every
 * RetrofitClient's create uses whichever was built last. changeApiHeader modifies that same static
 * state. Errors from either transformer pass through ExceptionHandle.handleException before
 * reaching subscribers.
 */
package com.ixbebex.recorder2021.corelink.utils.net.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixmenix.baselib.net.TokenHeaderInterceptor;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Description Retrofit2.0
 */
public class RetrofitClient {
    /**
     * Public and mutable; the constructor uses it whenever the url passed in is null or empty, and
     * the one-argument getInstance always uses it.
     */
    public static String baseUrl = Config.ApiUrl;

    private Cache cache = null;

    private File httpCacheDirectory;
    /**
     * Connect timeout in seconds, half the read and write timeout below.
     */
    private static final int DEFAULT_TIMEOUT = 5;
    private static final int DEFAULT_TIMEOUT1 = 10;
    /**
     * Static, so all instances share it, and every constructor run and every changeApiHeader call
     * replaces it.
     */
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;
    private static RetrofitClient sNewInstance;

    private RetrofitClient() {
    }

    /**
     * A null headers map goes straight to BaseInterceptor, and the shorter constructors always
     * pass null.
     */
    private RetrofitClient(Context context, String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            url = baseUrl;
        }

        // Cache files live in the app cache directory under linkcode_cache.
        if (httpCacheDirectory == null)
            httpCacheDirectory = new File(context.getCacheDir(), "linkcode_cache");
        try {
            if (cache == null) {
                // Size limit is 10 * 1024 * 1024 = 10,485,760 bytes.
                cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
            }
        } catch (Exception e) {
            // A failure is only logged, and construction continues without a cache.
            Log.e("OKHttp", "Could not create http cache", e);
        }

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // OkHttp runs application interceptors in the order they were added, so BaseInterceptor
        // acts first and TokenHeaderInterceptor last; the pool keeps up to 8 idle connections for
        // 5 seconds.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new BaseInterceptor(headers))
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new TokenHeaderInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT1, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT1, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 5, TimeUnit.SECONDS))
                .build();
        // Raises the per-host limit from OkHttp's default of 5 to 64, matching the overall limit,
        // so many calls to one server can run at the same time.
        okHttpClient.dispatcher().setMaxRequestsPerHost(64);
        okHttpClient.dispatcher().setMaxRequests(64);

        // Retrofit consults converter factories in the order they were added, so
        // NullOnEmptyConverterFactory gets the first chance at each body.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build();

    }

    /**
     * Every overload builds a new client rather than reusing one, which resets the shared static
     * Retrofit.
     */
    public static RetrofitClient getInstance(Context context) {
        return new RetrofitClient(context);
    }

    public static RetrofitClient getInstance(Context context, String url) {
        return new RetrofitClient(context, url);
    }

    public static RetrofitClient getInstance(Context context, String url, Map<String, String> headers) {
        return new RetrofitClient(context, url, headers);
    }

    private RetrofitClient(Context context, String url) {
        this(context, url, null);
    }

    private RetrofitClient(Context context) {
        this(context, baseUrl, null);
    }

    /**
     * Needs a prior getInstance, since okHttpClient is null until then; it adds another
     * BaseInterceptor after the existing ones and rebuilds retrofit on the new client, keeping its
     * base URL and factories.
     */
    public static void changeApiHeader(Map<String, String> headers) {
        okHttpClient = okHttpClient.newBuilder().addInterceptor(new BaseInterceptor(headers)).build();
        retrofit = retrofit.newBuilder().client(okHttpClient).build();
    }

    /**
     * create you ApiService
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     */
    public <T> T create(Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        // Uses the static retrofit, so the base URL is that of the most recently built instance,
        // not necessarily this one.
        return retrofit.create(service);
    }

    /**
     * 统一添加线程处理
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Work runs and is disposed on the io scheduler, results arrive on the Android
                // main thread, and HttpResponseFunc converts any error.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(new HttpResponseFunc<T>());
            }
        };
    }
    /**
     * 解包 BaseResponse，返回其中的数据
     */
    public <T> ObservableTransformer<BaseResponse<T>, T> transformer() {

        return new ObservableTransformer<BaseResponse<T>, T>() {

            @Override
            public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {

                // Adds no scheduling; when isOk fails, HandleFuc throws, and that error is
                // converted the same way as transport errors.
                return upstream.map(new HandleFuc<T>())
                        .onErrorResumeNext(new HttpResponseFunc<T>());
            }
        };
    }
    private static class HandleFuc<T> implements Function<BaseResponse<T>, T> {
        @Override
        public T apply(BaseResponse<T> response) throws Exception {
            // On failure the message is the code followed directly by msg with no separator, or
            // the code alone when msg is null.
            if (response.isOk()) {
                return response.getData();
            } else throw new RuntimeException(response.getCode() + (response.getMsg() != null ? response.getMsg() : ""));
        }
    }
    /**
     * 异常处理
     */
    private static class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {

        @Override
        public Observable<T> apply(Throwable t) throws Exception {

            // Replaces the error with the converted throwable, so downstream onError receives
            // ExceptionHandle's result.
            return Observable.error(ExceptionHandle.handleException(t));
        }
    }

}
