/*
 * Turns a Retrofit response body into the requested type. It returns the raw text when String is
 * requested, and otherwise checks the common BaseResponse envelope first. A non-OK envelope
 * becomes a ServerException with its code and info, and a body parsing to null becomes a
 * JsonParseException; ExceptionEngine maps both to messages.
 */
package com.iflytek.icola.lib_base.net.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.exception.ServerException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public static final String TAG = "GsonResponseBodyConverter";
    private final Gson gson;
    private final Type type;

    MyGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String json = "";
        T result = null;
        // Reads the whole body once; the same text is parsed twice below, first as the envelope
        // and then as the target type.
        json = value.string();
        // type may be a parameterized Type; only a Class is compared with String.
        if (type instanceof Class && ((Class) type).getName().equalsIgnoreCase(String.class.getName())){
            //返回的是String
            result = (T) json;
        }else{
            //返回bean
            BaseResponse response = gson.fromJson(json, BaseResponse.class);
            // Gson yields null for an empty body, so an empty response ends up as a parse error,
            // code -1001 in ExceptionEngine.
            if (response == null){
                throw new JsonParseException("解析结果为null");
            }
            if (response.isOK()) {
                //解析msg
                result = gson.fromJson(json, type);
                if (result == null){
                    throw new JsonParseException("解析结果为null");
                }
            }else{
                throw new ServerException(response.code, response.info);
            }
        }
        return result;
    }

}
