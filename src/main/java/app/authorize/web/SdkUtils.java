package app.authorize.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.authorize.AuthTokenCallback;
import com.jd.smartcloudmobilesdk.init.AppManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.openapi.OpenApiManager;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.Constant;
import com.jd.smartcloudmobilesdk.utils.JLog;

import org.json.JSONObject;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.device.identity.TaskExecutorConfig;
import core.sdk.internal.api.DownloadRequest;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP, preference and file-cache engine.
 * Requests run on the SDK thread pool; their ResponseCallback is called on the main thread.
 * A url that does not start with http:// or https:// is a path on the cloud chosen by
 * Constant.SERVER_ADDRESS. With withAuth set, the app key, access token and the time-based app
 * identity and signature from AppManager go along as headers.
 */
public class SdkUtils {

    private static final String TAG = "JDSmartSDK";

    /**
     * Cloud path that checks the app key against the app's package and signing certificate.
     */
    private static final String VALIDATE_APP_PATH = "/app/validate";

    /**
     * Open API method behind the "jingdong_smart_api_auth_codeExchangeToken_response" answer.
     */
    private static final String CODE_EXCHANGE_METHOD = "jingdong.smart.api.auth.codeExchangeToken";

    private static final String DEFAULT_PREFERENCES = "jdsmartsdk";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every request, so connections are pooled. Connects give up after 15 s, and
     * reads and writes after 30 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Created lazily by mainHandler(). Both onStart and the result are posted through it, so they
     * reach the main thread in that order.
     */
    private static Handler mainHandler;

    /**
     * Asks the cloud whether this app may use its app key; the callback gets the answer
     * (AppValidateCallback looks for "code" 200).
     */
    public static void execute(ResponseCallback callback) {
        // The validation request always carries the auth headers.
        call("validateApp", true, new Callable<Request.Builder>() {
            @Override
            public Request.Builder call() throws Exception {
                AppManager app = AppManager.getInstance();
                JSONObject json = new JSONObject();
                json.put("app_key", app.getAppKey());
                json.put("package_name", app.getPackageName());
                json.put("app_name", app.getAppName());
                json.put("version_name", app.getVersionName());
                json.put("version_code", app.getVersionCode());
                json.put("app_digest", app.getAppDigest());
                return new Request.Builder()
                        .url(resolveUrl(VALIDATE_APP_PATH))
                        .post(RequestBody.create(json.toString(), JSON));
            }
        }, null, callback);
    }

    /**
     * Downloads with a GET carrying xvid and autoType as query parameters; see download.
     */
    public static void execute(final DownloadRequest request) {
        download("download", false, request.url, request.xvid, request.autoType, request.callback);
    }

    /**
     * Downloads with a form POST of xvid and autoType; tag names the request in the log.
     */
    public static void sendFormRequest(String tag, String url, String xvid, String autoType,
                                       ResponseCallback callback) {
        download(tag, true, url, xvid, autoType, callback);
    }

    /**
     * GET of url with params as query parameters (null values are left out) and query, a raw
     * query string, appended; either may be null or empty.
     */
    public static void getRequest(boolean withAuth, final String url, final Map<String, Object> params,
                                  final String query, ResponseCallback callback) {
        call("get", withAuth, new Callable<Request.Builder>() {
            @Override
            public Request.Builder call() {
                // The raw query is appended before parsing so it is kept as given. The map entries
                // are then added through the builder, which encodes them.
                HttpUrl httpUrl = HttpUrl.parse(appendQuery(resolveUrl(url), query));
                if (httpUrl == null) {
                    // This is thrown on the pool thread. call() catches it and the callback's
                    // onFailure gets the exception text.
                    throw new IllegalArgumentException("bad url: " + url);
                }
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        if (entry.getValue() != null) {
                            urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
                return new Request.Builder().url(urlBuilder.build()).get();
            }
        }, null, callback);
    }

    /**
     * Same GET as getRequest, with the raw query string before the parameter map.
     */
    public static void requestWithParams(boolean withAuth, String url, String query,
                                         Map<String, Object> params, ResponseCallback callback) {
        getRequest(withAuth, url, params, query, callback);
    }

    /**
     * POST of body as JSON (null sends an empty body) to url with the raw query string appended.
     */
    public static void postRequest(boolean withAuth, final String url, final String query,
                                   final String body, ResponseCallback callback) {
        call("post", withAuth, new Callable<Request.Builder>() {
            @Override
            public Request.Builder call() {
                return new Request.Builder()
                        .url(appendQuery(resolveUrl(url), query))
                        .post(RequestBody.create(body == null ? "" : body, JSON));
            }
        }, null, callback);
    }

    /**
     * Form POST to an open-API style url: the API path (method name) goes in field "path", the
     * JSON parameters in field "params".
     */
    public static void postFormData(boolean withAuth, final String url, final String path,
                                    final String params, ResponseCallback callback) {
        // The API path doubles as the log tag, so a null path logs as "null".
        call(path, withAuth, new Callable<Request.Builder>() {
            @Override
            public Request.Builder call() {
                FormBody form = new FormBody.Builder()
                        .add("path", path == null ? "" : path)
                        .add("params", params == null ? "" : params)
                        .build();
                return new Request.Builder().url(resolveUrl(url)).post(form);
            }
        }, null, callback);
    }

    /**
     * The map as a JSON object string; null gives "".
     */
    public static String mapToJson(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        return new JSONObject(params).toString();
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Swaps an OAuth code for a token. The state sent with the authorize page must come back
     * unchanged; otherwise the callback fails and no request is made.
     */
    public static void exchangeAuthCode(String expectedState, String code, String returnedState,
                                        final AuthTokenCallback callback) {
        if (!TextUtils.equals(expectedState, returnedState)) {
            if (callback != null) {
                callback.onFailure("state mismatch");
            }
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // Putting a null value removes the key, so a null code leaves the "code" field out.
            json.put("code", code);
            json.put("state", returnedState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OpenApiManager.post(CODE_EXCHANGE_METHOD, json.toString(), new TokenExchangeCallback(callback));
    }

    /**
     * Takes the access token from an exchanged token's JSON for later authorised requests; JSON
     * without one leaves the current token.
     */
    public static void requestAuthToken(String tokenJson) {
        try {
            // A null or malformed tokenJson throws here. The error is only printed and the token
            // is left as it was.
            String token = new JSONObject(tokenJson).optString("access_token");
            if (!TextUtils.isEmpty(token)) {
                AppManager.getInstance().setAccessToken(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two uppercase hex digits per byte, for example {0x0A, 0xFF} gives "0AFF"; null gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask keeps negative bytes to two digits: (byte) 0xFF becomes 255 and prints
            // "FF", not the sign-extended "FFFFFFFF".
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The four address bytes as eight uppercase hex digits, for example 192,168,1,1 gives
     * "C0A80101".
     */
    public static String ipToHex(int a, int b, int c, int d) {
        // Only the low byte of each value counts: 256 gives "00" and -1 gives "FF".
        return String.format(Locale.US, "%02X%02X%02X%02X", a & 0xFF, b & 0xFF, c & 0xFF, d & 0xFF);
    }

    /**
     * Reads key from the preferences file name (null means the SDK's own file); without a context
     * the default comes back.
     */
    public static String getPreference(Context context, String name, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return preferences(context, name).getString(key, defValue);
    }

    public static boolean getPreference(Context context, String name, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return preferences(context, name).getBoolean(key, defValue);
    }

    /**
     * Writes key into the preferences file name (null means the SDK's own file); nothing is
     * written without a context.
     */
    public static void putPreference(Context context, String name, String key, String value) {
        if (context == null) {
            return;
        }
        // apply() writes to disk in the background. A later read in this process already sees the
        // new value.
        preferences(context, name).edit().putString(key, value).apply();
    }

    public static void putPreference(Context context, String name, String key, boolean value) {
        if (context == null) {
            return;
        }
        preferences(context, name).edit().putBoolean(key, value).apply();
    }

    /**
     * Saves json as the file key in the SDK cache directory; loadCachedFile reads it back.
     */
    public static void saveCache(String json, String key) {
        Context context = JDSmartSDK.getInstance().getContext();
        // A null json saves nothing, but an empty string is saved as an empty file.
        if (context == null || json == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            CommonUtil.saveStringToFile(json, cacheFile(context, key));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The content of a file saved by saveCache, or "" when there is none.
     */
    public static String loadCachedFile(String name) {
        Context context = JDSmartSDK.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        String path = cacheFile(context, name);
        // A missing file gives "" without calling the loader.
        if (!new File(path).isFile()) {
            return "";
        }
        try {
            return CommonUtil.loadStringFromFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static SharedPreferences preferences(Context context, String name) {
        // An empty name also selects the SDK's own file.
        return context.getSharedPreferences(TextUtils.isEmpty(name) ? DEFAULT_PREFERENCES : name,
                Context.MODE_PRIVATE);
    }

    private static String cacheFile(Context context, String name) {
        return CommonUtil.getAppCacheDir(context) + "/" + name;
    }

    /**
     * Saves the response body in the SDK cache directory under xvid (a random name when empty)
     * and reports the file's path. Needs JDSmartSDK.init for the directory.
     */
    private static void download(String tag, final boolean form, final String url, final String xvid,
                                 final String autoType, ResponseCallback callback) {
        Context context = JDSmartSDK.getInstance().getContext();
        if (context == null) {
            // onStart is posted before the failure, so the callback still sees onStart, onFailure,
            // onFinish when no request is made.
            postStart(callback);
            deliver(callback, false, "JDSmartSDK is not initialised");
            return;
        }
        // The path is fixed before the request is queued. An empty xvid gets a fresh random name
        // each call, so such downloads never share a file.
        String savePath = cacheFile(context, TextUtils.isEmpty(xvid) ? randomUuid() : xvid);
        // Downloads always send the auth headers, whatever the caller's form flag.
        call(tag, true, new Callable<Request.Builder>() {
            @Override
            public Request.Builder call() {
                // Null values go out as empty strings, so both parameters are always present.
                String xvidValue = xvid == null ? "" : xvid;
                String typeValue = autoType == null ? "" : autoType;
                if (form) {
                    FormBody body = new FormBody.Builder()
                            .add("xvid", xvidValue)
                            .add("autoType", typeValue)
                            .build();
                    return new Request.Builder().url(resolveUrl(url)).post(body);
                }
                HttpUrl httpUrl = HttpUrl.parse(resolveUrl(url));
                if (httpUrl == null) {
                    throw new IllegalArgumentException("bad url: " + url);
                }
                return new Request.Builder().url(httpUrl.newBuilder()
                        .addQueryParameter("xvid", xvidValue)
                        .addQueryParameter("autoType", typeValue)
                        .build()).get();
            }
        }, savePath, callback);
    }

    /**
     * Runs one request on the SDK pool. With savePath set, a 2xx body is written to that file and
     * the path is the success value; otherwise the body text is.
     */
    private static void call(final String tag, final boolean withAuth, final Callable<Request.Builder> source,
                             final String savePath, final ResponseCallback callback) {
        // Posted before the task is queued, so onStart always runs before deliver's post.
        postStart(callback);
        TaskExecutorConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                String result;
                try {
                    Request.Builder builder = source.call();
                    if (withAuth) {
                        // Request.Builder.headers replaces any headers the source set; the sources
                        // here set none.
                        builder.headers(authHeaders());
                    }
                    Request request = builder.build();
                    JLog.o(TAG, tag + " " + request.method() + " " + request.url());
                    // The response is closed on leaving this block, so the body has to be read or
                    // saved inside it.
                    try (Response response = CLIENT.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        // A non-2xx answer takes the text branch even with savePath set, so the
                        // error body is reported rather than saved.
                        if (response.isSuccessful() && savePath != null) {
                            ok = body != null && CommonUtil.saveStreamToFile(body.byteStream(), savePath);
                            result = ok ? savePath : "cannot save " + savePath;
                        } else {
                            String text = body == null ? "" : body.string();
                            ok = response.isSuccessful();
                            // A success with an empty body gives "". A failure with an empty body
                            // gives the status instead, for example "HTTP 404".
                            result = ok || !TextUtils.isEmpty(text) ? text : "HTTP " + response.code();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a bad url or an I/O error, ends here. ok and result
                    // are always set before deliver.
                    ok = false;
                    result = e.toString();
                }
                JLog.o(TAG, tag + " response = " + result);
                deliver(callback, ok, result);
            }
        });
    }

    /**
     * Header values may hold any text the app set (such as the app key), so they are added
     * without OkHttp's ASCII check.
     */
    private static Headers authHeaders() {
        AppManager app = AppManager.getInstance();
        // A single timestamp feeds time, identity and signature. Reading the clock per header
        // could let them differ by a millisecond.
        String time = String.valueOf(System.currentTimeMillis());
        // OkHttp only skips the ASCII check on values; a null value still throws, and call turns
        // that into a failed request.
        return new Headers.Builder()
                .addUnsafeNonAscii("appkey", app.getAppKey())
                .addUnsafeNonAscii("accesstoken", app.getAccessToken())
                .addUnsafeNonAscii("channel", app.getChannel())
                .addUnsafeNonAscii("time", time)
                .addUnsafeNonAscii("identity", app.getAuthIdentity(time))
                .addUnsafeNonAscii("signature", app.getAuthSignature(time))
                .build();
    }

    private static String resolveUrl(String url) {
        // Thrown inside the request task, so the caller sees it as onFailure.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty");
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // "device/list" and "/device/list" both become the server url followed by "/device/list".
        return Constant.getServerUrl() + (url.startsWith("/") ? url : "/" + url);
    }

    private static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        // Only one leading "?" or "&" is dropped. For example, url "a?x=1" with query "&y=2" gives
        // "a?x=1&y=2".
        if (query.startsWith("?") || query.startsWith("&")) {
            query = query.substring(1);
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Synchronized because postStart runs on the caller's thread while deliver runs on pool
     * threads; both get the same handler.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void postStart(final ResponseCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    private static void deliver(final ResponseCallback callback, final boolean ok, final String result) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ok) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result);
                    }
                } finally {
                    // onFinish runs even when onSuccess or onFailure throws. That exception still
                    // reaches the main thread afterwards.
                    callback.onFinish();
                }
            }
        });
    }
}
