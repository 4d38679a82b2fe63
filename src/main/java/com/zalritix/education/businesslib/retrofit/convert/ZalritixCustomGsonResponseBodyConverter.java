package com.zalritix.education.businesslib.retrofit.convert;

import com.google.gson.e;
import com.google.gson.stream.JsonReader;
import com.google.gson.t;

import java.io.IOException;

import okhttp3.ae;

import retrofit2.Converter;

public class ZalritixCustomGsonResponseBodyConverter<T> implements Converter<ae, T> {
    private final e gson;
    private final t<T> adapter;

    ZalritixCustomGsonResponseBodyConverter(e gson, t<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ae value) throws IOException {
        JsonReader jsonReader = gson.a(value.charStream());
        // The body is closed whether reading succeeds or throws, so the caller cannot read it
        // again after this call.
        try {
            return adapter.b(jsonReader);
        } finally {
            value.close();
        }
    }
}
