/*
 * At BODY, logs the outgoing request, forwards it down the chain, then logs the response with its
 * elapsed time before returning it unchanged. At NONE the call passes through with nothing added.
 * All output goes to Log.d under one tag.
 */
package com.zalritix.education.businesslib.retrofit.convert;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response with headers and bodies (BODY), or nothing (NONE).
 */
public class ZalritixBaseLoggingInterceptor implements Interceptor {

    private static final String TAG = "ZalritixHttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE, BODY
    }

    /**
     * The field is volatile so that a level set from another thread is seen by calls running on
     * OkHttp's threads.
     */
    private volatile Level level = Level.NONE;

    public ZalritixBaseLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Log.d(TAG, request.headers().toString());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // The body is written into a separate buffer and read as UTF-8 whatever its content
            // type.
            Log.d(TAG, buffer.readString(UTF8));
        }

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Converts nanoseconds to milliseconds: 250,000,000 ns gives 250 ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        // response.request() is the request that produced this response, and its URL can differ
        // from the original after redirects followed further down the chain.
        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        Log.d(TAG, response.headers().toString());
        if (response.body() != null) {
            // peekBody leaves the body unread for the caller
            ResponseBody body = response.peekBody(Long.MAX_VALUE);
            Log.d(TAG, body.string());
        }
        return response;
    }
}
