/*
 * Plugs Gson into Retrofit by looking up a Gson TypeAdapter for whatever body type Retrofit asks
 * about and wrapping it in this package's request or response converter. One Gson instance is
 * shared by every converter the factory makes. Build it through either create method; the private
 * constructor rejects a null Gson.
 */
package com.zalritix.education.businesslib.retrofit.convert;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ZalritixCustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private ZalritixCustomGsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    public static ZalritixCustomGsonConverterFactory create() {
        // Uses a default Gson, so no custom adapters or naming policies apply.
        return create(new Gson());
    }

    public static ZalritixCustomGsonConverterFactory create(Gson gson) {
        return new ZalritixCustomGsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                 Annotation[] methodAnnotations, Retrofit retrofit) {
        // Annotations are not consulted and any type is accepted, so Retrofit uses this converter
        // for every body it reaches.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ZalritixCustomGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                  Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ZalritixCustomGsonResponseBodyConverter<>(gson, adapter);
    }
}
