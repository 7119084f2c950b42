/*
 * Retrofit response converter that reads the whole body as text and returns it unchanged when the
 * target type is String. Otherwise it parses the text twice: first as BaseResponse to check
 * success, then as the requested type. A failed check becomes a LocationErrorException with the
 * server's code and info. Any Gson parse failure becomes one with code -1001, so every error
 * leaves as an IOException that ExceptionEngine can map.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.gson;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.LocationErrorException;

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
        // The body can be read only once, so the text is kept for parsing and for attaching to any
        // error.
        String jsonString = value.string();
        try {
            if (type instanceof Class
                    && ((Class<?>) type).getName().equalsIgnoreCase(String.class.getName())) {
                return (T) jsonString;
            }
            BaseResponse baseResponse = gson.fromJson(jsonString, BaseResponse.class);
            if (baseResponse == null) {
                throw new JsonParseException("json解析错误=====> " + jsonString);
            }
            if (baseResponse.isOK()) {
                T t = gson.fromJson(jsonString, type);
                if (t != null) {
                    return t;
                } else {
                    throw new JsonParseException("json解析错误=====> " + jsonString);
                }
            } else {
                throw new LocationErrorException(baseResponse.code, baseResponse.info, jsonString);
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            LocationErrorException exception = new LocationErrorException(jsonSyntaxException, -1001, ERROR.getDefaultHint(-1001), jsonString);
            Log.d("JsonSyntaxException", "convert: " + exception.serverResultInfo);
            throw exception;
        } catch (JsonParseException jsonParseException) {
            LocationErrorException exception = new LocationErrorException(jsonParseException, -1001, ERROR.getDefaultHint(-1001), jsonString);
            Log.d("JsonParseException", "convert: " + exception.serverResultInfo);
            throw exception;
        }
    }
}
