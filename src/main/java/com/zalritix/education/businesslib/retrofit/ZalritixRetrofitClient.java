/*
 * Builds one OkHttpClient that every Retrofit service from create or createByXML shares, so all
 * their calls pass through the same two interceptors and 15-second timeouts. The first interceptor
 * adds device and token headers. For requests whose Local-Cache header is "true", it answers from
 * a database cache keyed by URL plus request body. requestNetwork fetches replies and stores the
 * successful ones with a timestamp, while requestCache builds a synthetic 200 JSON reply from a
 * stored body and goes to the network when none exists.
 */
package com.zalritix.education.businesslib.retrofit;

import android.util.Log;

import com.zalritix.education.baselib.utils.ZalritixInternetUtil;
import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.businesslib.bean.ZalritixHttpCacheBean;
import com.zalritix.education.businesslib.greendao.ZalritixHttpCacheService;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.businesslib.retrofit.convert.ZalritixBaseLoggingInterceptor;
import com.zalritix.education.businesslib.retrofit.convert.ZalritixCustomGsonConverterFactory;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ZalritixRetrofitClient {
    private static final String TAG = "ZalritixRetrofitClient";

    public static final String DEVICE_TYPE = "android";
    public static final String TOKEN_KEY = "token";
    /**
     * Default used when no token is saved, so the Token header is still sent.
     */
    public static final String TOKEN = "";
    private static ZalritixRetrofitClient sNewInstance;
    private OkHttpClient okHttpClient;

    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // The token is read on every request, so a newly saved token takes effect without
            // rebuilding the client.
            String token = ZalritixSaveValueToShared.getInstance().getStringFromSP(ZalritixCodeManager.getInstance().getAppContext(), TOKEN_KEY, TOKEN);
            Request originalRequest = chain.request();
            Request request =
                    originalRequest
                            .newBuilder()
                            .addHeader("Device-Type", DEVICE_TYPE)
                            .addHeader("Token", token)
                            .build();
            // Only the exact value "true" turns on caching; every other request goes straight on
            // with just the two added headers. The Local-Cache and Cache-Time headers are not
            // removed, so they reach the server too.
            if (!"true".equals(request.header("Local-Cache"))) {
                return chain.proceed(request);
            } else {
                Log.d(TAG, "request url = " + request.url().toString());
                String url = request.url().toString();
                // The body is written into a buffer so its text can serve as the second part of
                // the cache key; a request without a body gives an empty params string.
                Buffer buffer = new Buffer();
                if (request.body() != null) {
                    request.body().writeTo(buffer);
                }
                String params = buffer.readString(Charset.forName("UTF-8"));
                boolean isCacheExpire = false;
                ZalritixHttpCacheBean zalritixHttpCacheBean = ZalritixHttpCacheService.getInstance()
                        .queryResponse(url, params);
                if (zalritixHttpCacheBean != null){
                    if (request.header("Cache-Time") != null) {
                        // Age in whole seconds is compared with Cache-Time, which is also in
                        // seconds: an entry saved 90,500 ms ago is 90 s old, so it expires under
                        // Cache-Time 60 but not under 120. Without a Cache-Time header a stored
                        // entry never expires, and a non-numeric value throws
                        // NumberFormatException out of the interceptor.
                        if ((System.currentTimeMillis() - zalritixHttpCacheBean.getUpdateTime()) / 1000 > Long.parseLong(request.header("Cache-Time"))){
                            isCacheExpire = true;
                        }
                    }
                }
                Log.d(TAG, "zalritixHttpCacheBean = " + zalritixHttpCacheBean + "isCacheExpire = " + isCacheExpire);
                // A missing or expired entry goes to the network when connected. Offline, a stale
                // entry is still served, and with no entry at all the request proceeds anyway. A
                // fresh entry is served without touching the network.
                if (zalritixHttpCacheBean == null || isCacheExpire) {
                    if (ZalritixInternetUtil.isNetworkConnected(ZalritixCodeManager.getInstance().getAppContext())) {
                        return requestNetwork(chain, request, url, params);
                    } else if (zalritixHttpCacheBean != null) {
                        return requestCache(chain, request, url, params);
                    } else {
                        return chain.proceed(request);
                    }
                } else {
                    return requestCache(chain, request, url, params);
                }
            }
        }
    };

    /**
     * Created on first call and reused afterwards, so the client and its interceptors are built
     * once.
     */
    public static ZalritixRetrofitClient getInstance() {
        if (null == sNewInstance) {
            sNewInstance = new ZalritixRetrofitClient();
        }
        return sNewInstance;
    }

    private ZalritixRetrofitClient() {
        // Common setting
        initClient();
    }

    private void initClient() {
        // This logger is added after the cache interceptor, so it does not run for replies served
        // from the cache, which never call chain.proceed.
        ZalritixBaseLoggingInterceptor loggingInterceptor = new ZalritixBaseLoggingInterceptor();
        loggingInterceptor.setLevel(ZalritixBaseLoggingInterceptor.Level.BODY);

        // TLS uses the platform's default certificate and hostname checks
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(mRewriteCacheControlInterceptor)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * A new Retrofit is built on each call, but all of them share okHttpClient. The custom Gson
     * converter parses bodies, and the RxJava call adapter lets service methods return RxJava
     * types. Retrofit rejects a base URL whose path does not end in "/".
     */
    public <T> T create(String baseUrl, Class<T> cls) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(ZalritixCustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(cls);
    }

    /**
     * Same as create, except that bodies are converted as XML through Simple XML.
     */
    public <T> T createByXML(String baseUrl, Class<T> cls) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(cls);
    }

    static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    private Response requestCache(Interceptor.Chain chain, Request request, String url,
                              String params) throws IOException {
        Log.d(TAG, "requestCache()");
        Response proceed;
        // The cache is queried again here instead of reusing the caller's lookup; if the entry is
        // gone, the request goes to the network.
        ZalritixHttpCacheBean zalritixHttpCacheBean = ZalritixHttpCacheService.getInstance()
                .queryResponse(url, params);
        if (zalritixHttpCacheBean != null) {
            String body = zalritixHttpCacheBean.getBody();
            // 28 days is 2,419,200 seconds.
            int maxAge = 60 * 60 * 24 * 28; //缓存四周
            // The reply is always marked as JSON with code 200, whatever the original type of the
            // stored body.
            proceed = new Response.Builder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxAge)
                    .body(ResponseBody.create(MediaType.parse("application/json"), body.getBytes()))
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .build();
        } else {
            proceed = chain.proceed(request);
        }
        return proceed;
    }

    private Response requestNetwork(Interceptor.Chain chain, Request request, String url,
                                String params) throws IOException {
        Log.d(TAG, "requestNetwork()");
        Response proceed = null;
        try {
            proceed = chain.proceed(request);
            MediaType contentType = proceed.body().contentType();
            // Reading the bytes consumes the body, so the response is rebuilt from byteArray
            // below; the one-day max-age is 86,400 seconds.
            byte[] byteArray = proceed.body().bytes();
            int maxAge = 60 * 60 * 24; // 缓存一天
            proceed = proceed.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .body(ResponseBody.create(contentType, byteArray))
                    .build();
            // Only a 200 reply is stored. It replaces any earlier entry for the same URL and
            // params, and its current time becomes the base for the Cache-Time check.
            if (proceed != null && proceed.code() == 200) {
                ZalritixHttpCacheBean zalritixHttpCacheBean = new ZalritixHttpCacheBean();
                zalritixHttpCacheBean.setUrl(url);
                zalritixHttpCacheBean.setParams(params);
                zalritixHttpCacheBean.setBody(new String(byteArray, "UTF-8"));
                zalritixHttpCacheBean.setUpdateTime(System.currentTimeMillis());
                ZalritixHttpCacheService.getInstance().insertOrReplace(zalritixHttpCacheBean);
            } else {
                // requestNetwork is reached only on the Local-Cache path, so a non-200 reply or an
                // exception here always falls back to requestCache, which serves a stored body or
                // sends the request again.
                if ("true".equals(request.header("Local-Cache"))) {
                    proceed = requestCache(chain, request, url, params);
                }
            }
        } catch (Exception e) {
            if ("true".equals(request.header("Local-Cache"))) {
                proceed = requestCache(chain, request, url, params);
            }
        }
        return proceed;
    }

    static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllCerts()}, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
        }
        return sSLSocketFactory;
    }

    static class TrustAllCerts implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}
