/*
 * Outcome callback for model requests: it receives the typed answer on success, or a message on
 * failure.
 */
package com.zalritix.education.baselib.base;

/**
 * Result of a model's request: the answer, or the error's message.
 */
public interface ZalritixBaseModelCallBack<T> {

    void onResponse(T response);

    void onFailure(String errorMsg);
}
