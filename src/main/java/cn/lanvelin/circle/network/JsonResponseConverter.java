/*
 * Turns a body shaped as {status, msg, results} into the value Retrofit asks for, using the
 * declared type stored at construction. A non-zero status, empty results or bad JSON become
 * ApiException; otherwise results become a list, an object or stay raw text, chosen by that type
 * and the outer brackets.
 */
package cn.lanvelin.circle.network;

import okhttp3.ResponseBody;

import cn.lanvelin.circle.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Converter;

/**
 * 响应结果转换器
 */

final class JsonResponseConverter implements Converter {

    private Type type;

    public JsonResponseConverter(Type type) {
        this.type = type;
    }

    /**
     * Convert a value from its remote representation to a local java representation.
     */
    @Override
    public Object convert(Object value) throws IOException {
        return parseBody((ResponseBody) value);
    }

    /**
     * 解析响应体，status不为0时抛出{@link ApiException}
     *
     * @param response ResponseBody
     */
    public Object parseBody(ResponseBody response) throws IOException {
        String msg = "";
        try {
            JSONObject jsonObject = JSON.parseObject(response.string());
            String results = jsonObject.getString("results");
            int status = jsonObject.getInteger("status");
            msg = jsonObject.getString("msg");
            if (status != 0) {
                throw new ApiException(msg, status);
            }

            // Empty results end here: a String target receives the msg text instead, and any other
            // target gets status -1, which RequestSubscriber handles as empty data.
            if("[]".equals(results) || "{}".equals(results) || StringUtil.isEmpty(results)){
                if(type instanceof Class && String.class.isAssignableFrom((Class) type)){
                    return msg;
                }else
                    throw new ApiException("\u6570\u636e\u4e3a\u7a7a",-1);
            }

            // Only arrays of objects are parsed as lists, using the first type argument; for
            // List<User>, "[{...}]" becomes a list of User while "[1,2]" falls to the last branch
            // and comes back as the raw string.
            if(type instanceof ParameterizedType && results.startsWith("[{") && results.endsWith("}]")){
                Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
                if(actualTypeArguments != null && actualTypeArguments.length != 0){
                    return JSON.parseArray(results,(Class)actualTypeArguments[0]);
                }else {
                    return results;
                }
            }else if(results.startsWith("{") && results.endsWith("}") && type instanceof Class){
                return JSON.parseObject(results, type);
            }else {
                return results;
            }
        } catch (JSONException e) {
            // A malformed body also becomes status -1, so downstream it takes the same path as
            // empty results.
            throw new ApiException("\u6570\u636e\u89e3\u6790\u5f02\u5e38", -1);
        }finally {
            response.close();
        }
    }
}
