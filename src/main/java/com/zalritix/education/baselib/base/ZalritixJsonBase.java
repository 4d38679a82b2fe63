/*
 * Generic response envelope with no setters or constructor, so its fields can only be filled
 * reflectively, as a JSON parser does; callers then read them through the getters.
 */
package com.zalritix.education.baselib.base;

/**
 * The server's envelope: code "200" on success, else a message to show; data is the answer.
 */
public class ZalritixJsonBase<T> {

    private String code;
    private String message;
    private T data;
    private long timestamp;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ZalritixJsonBase{code='" + code + "', message='" + message + "', data=" + data + ", timestamp=" + timestamp + "}";
    }
}
