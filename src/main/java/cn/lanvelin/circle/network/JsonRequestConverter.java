/*
 * A Retrofit request-body converter that turns any value into a JSON string with fastjson and
 * sends it as a UTF-8 application/json body.
 */
package cn.lanvelin.circle.network;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 请求参数转换器，以JSON发送
 */
final class JsonRequestConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONString(value));
    }
}
