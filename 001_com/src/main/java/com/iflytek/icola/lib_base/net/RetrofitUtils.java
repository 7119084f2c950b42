package com.iflytek.icola.lib_base.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.icola.lib_base.net.gson.ResponseConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 单例：initRetrofit 在应用启动时调用一次（按 NetConfigs.BASE_URL 构建），之后 getRetrofit 取实例
 */
public abstract class RetrofitUtils {

    private static OkHttpClient mOkHttpClient;
    private static Retrofit mRetrofit;

    /**
     * initRetrofit 之前为 null
     */
    public static Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * 只有第一次调用生效；拦截器按传入顺序执行
     */
    public static void initRetrofit(Context context, Interceptor... interceptors) {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    if (interceptor != null) {
                        builder.addInterceptor(interceptor);
                    }
                }
            }
            mOkHttpClient = builder.build();
        }
        if (mRetrofit == null) {
            Gson gson = new GsonBuilder().create();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(NetConfigs.BASE_URL)
                    .addConverterFactory(ResponseConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        }
    }
}
