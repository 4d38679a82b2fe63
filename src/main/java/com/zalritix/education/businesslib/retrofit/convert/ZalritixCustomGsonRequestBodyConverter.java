package com.zalritix.education.businesslib.retrofit.convert;

import com.google.gson.e;
import com.google.gson.stream.JsonWriter;
import com.google.gson.t;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.ac;
import okhttp3.w;

import okio.Buffer;

import retrofit2.Converter;

public class ZalritixCustomGsonRequestBodyConverter<T> implements Converter<T, ac> {

    /**
     * The charset named in this media type must stay in step with UTF_8, the encoding the writer
     * actually uses.
     */
    private static final w MEDIA_TYPE = w.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final e gson;
    private final t<T> adapter;

    ZalritixCustomGsonRequestBodyConverter(e gson, t<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public ac convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, value);
        // Close before reading the buffer so that characters still held in the writers reach it.
        // Reading first can give a short or empty body.
        jsonWriter.close();
        return ac.create(MEDIA_TYPE, buffer.readByteString());
    }
}
