/*
 * Sets up the single Retrofit instance that the network layer shares. It gets the OkHttpClient
 * from OkHttp3Utils, takes the base URL from NetConfigs, and adds a lenient Gson wrapped by
 * ResponseConverterFactory plus the RxJava 2 call adapter. initRetrofit must run before
 * getRetrofit is used, since getRetrofit returns null until then, and ServiceManager relies on
 * this. Both the client and the Retrofit are built once and kept in static fields.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.gson.NullString2EmptyAdapterFactory;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.gson.ResponseConverterFactory;

import java.lang.reflect.Type;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public abstract class RetrofitUtils {

    private static final String TAG = "RetrofitUtils";
    private static OkHttpClient mOkHttpClient;
    private static String API_SERVER;
    private static Retrofit mRetrofit;

    public static Retrofit getRetrofit() {
        return mRetrofit;
    }

    public static void initRetrofit(Context context, Dns dns, Interceptor... interceptors) {
        // 单例
        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttp3Utils.getOkHttpClient(context, dns, interceptors);
        }
        // 配置环境/baseUrl
        API_SERVER = NetConfigs.BASE_URL;
        // 构建 retrofitBuilder
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(API_SERVER)
                    .addConverterFactory(ResponseConverterFactory.create(initGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        }
    }

    /**
     * Any JSON value for an int field that getAsInt cannot read, such as "abc", becomes -1 instead
     * of failing the whole parse. A String field whose value getAsString cannot read becomes an
     * empty string. Only primitive int is covered, not Integer.
     */
    private static Gson initGson() {
        Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new JsonDeserializer<Integer>() {
            @Override
            public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                int code;
                try {
                    code = json.getAsInt();
                } catch (Exception e) {
                    code = -1;
                }
                return code;
            }
        }).registerTypeAdapter(String.class, new JsonDeserializer<String>() {
            @Override
            public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                String msg;
                try {
                    msg = json.getAsString();
                } catch (Exception e) {
                    msg = "";
                }
                return msg;
            }
        }).registerTypeAdapterFactory(new NullString2EmptyAdapterFactory<>()).create();
        return gson;
    }


}
