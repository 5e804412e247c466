/*
 * Wraps Gson's stock Retrofit converter factory, built from the given Gson, and passes every
 * request and response body conversion straight to it unchanged. Instances come only from
 * create(), because the constructor is private.
 */
package io.dcloud.H5A74CF18.network;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson conversion of bodies both ways; result codes are checked later by BaseObserver.
 */
public class CustomGsonConverterFactory extends Converter.Factory {
    private final GsonConverterFactory gson;

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = GsonConverterFactory.create(gson);
    }

    public static CustomGsonConverterFactory create(Gson gson) {
        return new CustomGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Any response type is handed to Gson; a body that doesn't fit the type fails inside that
        // converter.
        return gson.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
