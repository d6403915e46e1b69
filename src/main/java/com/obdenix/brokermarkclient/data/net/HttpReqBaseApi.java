/*
 * Builds and holds the app's shared OkHttp and Retrofit setup, and turns call outcomes into
 * HttpResult objects. The private constructor runs once through SingletonHolder. It configures one
 * OkHttpClient.Builder with a header-adding interceptor and a host-keyed cookie jar, then builds
 * three Retrofit instances from it: Gson for the main API, Gson for the iRex base URL, and a
 * String converter for downloads. executeHttp, executeHttpJson and createHttpResultCallback map
 * HTTP codes, session markers and exceptions onto result codes. Builder.setContext must run before
 * a session broadcast can be sent.
 */
package com.obdenix.brokermarkclient.data.net;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.GsonBuilder;
import com.obdenix.brokermarkclient.data.BaseDataSource;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.common.DataUtils;
import com.obdenix.brokermarkclient.data.common.HttpConfig;
import com.obdenix.brokermarkclient.data.model.HttpListResult;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.fenlerel.common.secruty.SignUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpReqBaseApi {
    public static final int DEFAULT_TIMEOUT = 30;
    /**
     * Broadcast action sent from executeHttp when a successful body carries check_session_status.
     */
    public static final String SESSION_STATUS_ERROR = "SESSION_STATUS_ERROR";
    public static final String APP_DEVICE_HEADER = "X-OBDENIX-DEVICEID";//设备id,string类型
    public static final String DOWNLOAD_LOG_HEADER = "X-OBDENIX-LOGID";//logID
    public static final String API_BASE_URL = HttpConfig.API_BASE_URL;
    public static final String API_BASE_SP_URL = "http://sp.service.example/";
    public static final String APPID_HEADER = "X-OBDENIX-APPID";//string format
    public static final String APP_ID_ANDROID = "20";
    /**
     * Shared by every client built here and keyed by host name only, so stored cookies go to every
     * path on that host; access is synchronized on the map itself.
     */
    public static final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    private static final String[] CUSTOM_CA_ASSET_PATHS = new String[]{
            "startcom.ca.crt",
            "startcom.sub.class1.server.ca.crt",
    };
    private static final String CONTENT_TYPE_VALUE_JSON = "application/json; charset=utf-8";
    private static final String CONTENT_TYPE_LABEL = "Content-Type";
    private static final String CHECKID_HEADER = "X-OBDENIX-CHECKID";
    public static final String TAG = "HttpReqBaseApi";
    /**
     * These are set as side effects of the singleton constructor, so they stay null until
     * getInstance has been called once.
     */
    private static Retrofit download_retrofit;
    private static Context mContext;
    private static Retrofit s_retrofit;
    private static Retrofit irex_retrofit;
    /**
     * A single instance is added to the shared builder, so all three clients send the headers and
     * session values held here.
     */
    private OkHttpInterceptor okHttpInterceptor = new OkHttpInterceptor();

    private HttpReqBaseApi() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        httpClientBuilder.addInterceptor(okHttpInterceptor);
        httpClientBuilder.addInterceptor(logging);
        httpClientBuilder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                synchronized (cookieStore) {
                    // Each response that sets cookies replaces the whole list for its host, so
                    // earlier cookies that it does not repeat are dropped.
                    cookieStore.put(url.host(), cookies);
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies;
                synchronized (cookieStore) {
                    cookies = cookieStore.get(url.host());
                }
                // A host with no stored cookies gets an empty list instead of null.
                return cookies != null ? cookies : new ArrayList<Cookie>();
            }
        });

        // Each build() from the same builder yields a client with the same timeouts, interceptors
        // and cookie jar; the three Retrofit instances differ only in base URL and converter.
        s_retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(API_BASE_URL)
                .build();

        irex_retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(HttpConfig.IREX_API_BASE_URL)
                .build();

        download_retrofit = createDownloadRetrofit(httpClientBuilder.build())
                .baseUrl(API_BASE_URL)
                .build();

    }

    public static boolean isUserLoggedIn() {
        return ApplicationParams.getIsLogin();
    }

    /**
     * The holder class loads on the first call, which runs the constructor once and fills the
     * static Retrofit fields.
     */
    public static HttpReqBaseApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 创建用于下载文件的Retrofit.Builder
     *
     * @return 对应服务的Retrofit.Builder
     */

    public Retrofit.Builder createDownloadRetrofit(OkHttpClient okHttpClient) {

        // Returns an unfinished builder so the caller supplies the base URL. The factory claims
        // only String types: a String parameter becomes a text/plain body, and a String response
        // is read whole with string(). For any other type it returns null, so Retrofit falls back
        // to its built-in converters or rejects the service method.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                          Annotation[] parameterAnnotations,
                                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
                        if (String.class.equals(type)) {
                            return new Converter<String, RequestBody>() {
                                @Override
                                public RequestBody convert(String value) throws IOException {
                                    MediaType type = MediaType.parse("text/plain");
                                    return RequestBody.create(type, value);
                                }
                            };
                        }
                        return null;
                    }

                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                            Retrofit retrofit) {
                        if (String.class.equals(type)) {
                            return new Converter<ResponseBody, Object>() {
                                @Override
                                public Object convert(ResponseBody value) throws IOException {

                                    return value.string();
                                }
                            };
                        }
                        return null;
                    }

                    @Override
                    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return super.stringConverter(type, annotations, retrofit);
                    }
                });
    }

    /**
     * Built fresh for every request: a fixed prefix, then the version code, the SDK level and the
     * getApkPhoneNumber value, separated by spaces.
     */
    private static String crateUserAgent() {
        String useragent = "sample android client ";
        useragent += ApplicationParams.getApkVersionCode() + " ";
        useragent += Build.VERSION.SDK_INT + " ";
        useragent += ApplicationParams.getApkPhoneNumber();
        return useragent;
    }

    public <T> T createService(Class<T> serviceClass) {
        return s_retrofit.create(serviceClass);
    }

    public <T> T createiRexService(Class<T> serviceClass) {
        return irex_retrofit.create(serviceClass);
    }

    public <T> T createDownLoad(Class<T> serviceClass) {
        return download_retrofit.create(serviceClass);
    }

    /**
     * Builds the value of the X-OBDENIX-SESSIONID header from the key and session id read from
     * ApplicationParams, not from the arguments. The method is synchronized on the class, so
     * concurrent requests sign one at a time.
     */
    public static synchronized String getSessionidHeader(String secretkey, String sessionid) {
        String sign;
        String sessionid_header = null;
        try {
            String secret_key = ApplicationParams.getSecretKey();
            String session_id = ApplicationParams.getSessionid();
            long timestamp = System.currentTimeMillis();
            String nonce = DataUtils.getRandomNumber(8);
            // Fields are joined in a fixed order with the key last. For nonce N, session S,
            // timestamp T and key K, the input is "nonceNsessionidStimestampTK".
            String string_to_sign = "nonce" + nonce + "sessionid" + session_id + "timestamp" + timestamp + secret_key;
            SignUtil.inStance();
            sign = SignUtil.digestSHA256(string_to_sign);
            String string_to_pass = "sessionid=" + session_id + "&nonce=" + nonce + "&timestamp=" + timestamp + "&sign=" + sign;
            // The whole query string is URL-encoded into one header value, so its & and = appear
            // as %26 and %3D.
            sessionid_header = URLEncoder.encode(string_to_pass, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is null after any failure in reading, signing or encoding, and the interceptor then
        // omits the header.
        return sessionid_header;
    }

    /**
     * The values go into the shared interceptor's volatile fields, so the next request on any of
     * the three clients sees them.
     */
    public void setSecretKeyAndSessionid(String secretkey, String sessionid) {
        okHttpInterceptor.secretkey = secretkey;
        okHttpInterceptor.sessionid = sessionid;
    }

    /**
     * 执行请求,获得相应的Response
     *
     * @param call 请求体
     * @return 返回响应结果, as the type the caller assigns it to (the call's result type on
     * success, HttpResult or HttpListResult otherwise)
     */
    @SuppressWarnings("unchecked")
    public <R> R executeHttp(Call<?> call) {
        // Runs the call synchronously on the calling thread and folds every outcome into one
        // object. Both 401 and 302 become code 302 "session失效". Other non-2xx codes keep their
        // status, so a 500 yields HttpResult(500, "请求异常"). Any exception becomes 999.
        HttpResult resultPojo;
        try {
            Response<?> response = call.execute();
            int code = response.code();
            if (code == 401) {
                resultPojo = new HttpResult(302, "session失效");
            } else if (code == 302) {
                resultPojo = new HttpResult(302, "session失效");
            } else if (response.isSuccessful()) {

                // A list cannot be cast to HttpResult, so list bodies are wrapped instead.
                if (response.body() instanceof List) {
                    resultPojo = new HttpListResult();
                    ((HttpListResult) resultPojo).dataList = response.body();
                } else {
                    // A non-list body must be an HttpResult. Otherwise, or when the body is null,
                    // the exception is caught and reported as 999.
                    resultPojo = (HttpResult) response.body();
                    // A session marker on a 2xx body sends the SESSION_STATUS_ERROR broadcast
                    // through mContext. The caller then gets 302 with the server's errorMessage.
                    if (resultPojo.check_session_status != null) {
                        Intent intent = new Intent();
                        intent.setAction(SESSION_STATUS_ERROR);
                        mContext.sendBroadcast(intent);
                        resultPojo = new HttpResult(302, resultPojo.errorMessage);
                    }
                }
            } else {
                resultPojo = new HttpResult(code, "请求异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultPojo = new HttpResult(999, "请求异常");
        }

        // The cast is unchecked: on success the caller receives the body itself or the list
        // wrapper, otherwise an HttpResult.
        return (R) resultPojo;
    }

    /**
     * Uses the same code mapping as executeHttp, but a 2xx body is read fully into resultJson of
     * an HttpListResult, so the caller does the JSON parsing.
     */
    public HttpResult executeHttpJson(Call<ResponseBody> call) {
        HttpResult resultPojo;
        try {
            Response<ResponseBody> response = call.execute();
            int code = response.code();
            if (code == 401) {
                resultPojo = new HttpResult(302, "session失效");
            } else if (code == 302) {
                resultPojo = new HttpResult(302, "session失效");
            } else if (response.isSuccessful()) {
                resultPojo = new HttpListResult();
                ((HttpListResult) resultPojo).resultJson = response.body().string();
            } else {
                resultPojo = new HttpResult(code, "请求异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultPojo = new HttpResult(999, "请求异常");
        }
        return resultPojo;
    }

    /**
     * 根据初始化信息生成对应的Callback
     *
     * @param getCallback 注册的LoadDataCallback
     * @return 返回的回调接口
     */

    public <T> Callback<T> createHttpResultCallback(final BaseDataSource.LoadDataCallback getCallback) {

        // Asynchronous counterpart for enqueued calls. A session marker, a non-2xx status and a
        // transport failure reach onDataNotAvailable with codes 302, 100 and 999 respectively. The
        // body must be an HttpResult, and there is no list wrapping here.
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {

                    response.body().getClass().equals(HttpResult.class);
                    HttpResult result = (HttpResult) response.body();
                    if (result.check_session_status != null) {
                        getCallback.onDataNotAvailable(new HttpResult(302, "session失效"));
                    } else {
                        getCallback.onLoaded(result, true);
                    }

                } else {
                    getCallback.onDataNotAvailable(new HttpResult(100, "请求异常"));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                getCallback.onDataNotAvailable(new HttpResult(999, t.getMessage()));
            }
        };
    }

    /**
     * Adds app, user-agent and session headers to every outgoing request and can redirect all
     * traffic to another host. Its fields are volatile because requests run on OkHttp threads
     * while the setters are called from elsewhere.
     */
    static final class OkHttpInterceptor implements Interceptor {
        private volatile String secretkey;
        private volatile String sessionid;
        private volatile String host;

        public void setHost(String host) {
            this.host = host;
        }

        public void setSecretkey(String secretkey) {
            this.secretkey = secretkey;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl requestUrl = request.url();
            // Read once into a local, so a concurrent setHost cannot change the host between the
            // null check and its use.
            String host = this.host;
            Request.Builder builder = request.newBuilder();

            if (host != null) {

                HttpUrl newHttpUrl = request.url().newBuilder().host(host).build();
                builder.url(newHttpUrl);
            } else
                builder.url(requestUrl);

            builder.addHeader(APPID_HEADER, APP_ID_ANDROID);
            builder.addHeader("User-Agent", crateUserAgent());
            // Requests sent before a session id is stored carry no loginChecker.
            if (sessionid != null)
                builder.addHeader("loginChecker", sessionid);
            String sessionid_header = getSessionidHeader(secretkey, sessionid);
            if (sessionid_header != null)
                builder.addHeader("X-OBDENIX-SESSIONID", sessionid_header);
            okhttp3.Response proceed = chain.proceed(builder.build());
            return proceed;
        }
    }

    public interface HttpReqInterface {
        <T> T getService(Class<T> serviceClass);

        Retrofit createDownloadRetrofit();
    }

    /**
     * Class loading makes the single construction thread-safe without explicit locks.
     */
    private static class SingletonHolder {
        private static final HttpReqBaseApi INSTANCE = new HttpReqBaseApi();
    }

    /**
     * Only records the Context that executeHttp uses for broadcasts; it does not create the HTTP
     * setup.
     */
    public static final class Builder {


        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public void build() {
            if (mContext == null) {
                throw new RuntimeException(
                        "Context not set, please set context before building the Prefs instance.");
            }
        }
    }
}
