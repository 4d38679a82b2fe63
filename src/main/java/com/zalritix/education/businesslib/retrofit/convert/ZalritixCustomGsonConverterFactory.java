package com.zalritix.education.businesslib.retrofit.convert;

import com.google.gson.c.a_2;
import com.google.gson.e;
import com.google.gson.t;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ac;
import okhttp3.ae;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Every converter made here shares this one instance, for request bodies and response bodies
 * alike.
 */
public class ZalritixCustomGsonConverterFactory extends Converter.Factory {

    private final e gson;

    /**
     * A null argument fails here, when the factory is built, not at the first conversion.
     */
    private ZalritixCustomGsonConverterFactory(e gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * Builds the factory around a fresh instance created with no settings.
     */
    public static ZalritixCustomGsonConverterFactory create() {
        return create(new e());
    }

    public static ZalritixCustomGsonConverterFactory create(e gson) {
        return new ZalritixCustomGsonConverterFactory(gson);
    }

    @Override
    public Converter<?, ac> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                 Annotation[] methodAnnotations, Retrofit retrofit) {
        t<?> adapter = gson.a(a_2.a(type));
        return new ZalritixCustomGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ae, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                  Retrofit retrofit) {
        t<?> adapter = gson.a(a_2.a(type));
        return new ZalritixCustomGsonResponseBodyConverter<>(gson, adapter);
    }
}
