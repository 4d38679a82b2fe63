/*
 * Turns an HTTP response body into a value by streaming its characters through a Gson JsonReader
 * into the type's adapter.
 */
package com.zalritix.education.businesslib.retrofit.convert;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class ZalritixCustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ZalritixCustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        // The body is closed in finally, so its stream is released whether parsing succeeds or
        // throws.
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
