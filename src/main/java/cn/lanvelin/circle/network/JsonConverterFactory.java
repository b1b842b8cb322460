package cn.lanvelin.circle.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Json转换器
 */

public final class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    /**
     * Returns a {@link Converter} for converting an HTTP response body to {@code type}.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns a converter for every type, so Retrofit never consults factories added after
        // this one for response bodies.
        return new JsonResponseConverter(type);
    }

    /**
     * Returns a {@link Converter} for converting {@code type} to an HTTP request body.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies work the same way: any parameter type is accepted.
        return new JsonRequestConverter<>();
    }
}
