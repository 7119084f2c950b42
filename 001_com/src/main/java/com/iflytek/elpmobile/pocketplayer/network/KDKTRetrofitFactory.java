/*
 * Builds a Retrofit client for the host in KDKTStaticConfig.SERVER_HOST_URL, with RxJava2 call
 * adapters and Gson conversion, and turns it into an implementation of the service interface
 * passed to the constructor, which getService then returns. All the work happens in the
 * constructor, so each new factory builds its own OkHttp client and Retrofit instance;
 * KDKTServiceFactory caches the services it gets this way.
 */
package com.iflytek.elpmobile.pocketplayer.network;

import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class KDKTRetrofitFactory<T> {

    private T mService;
    private HttpLoggingInterceptor httpLoggingInterceptor = createHttpLoggingInterceptor();

    KDKTRetrofitFactory(Class<T> clazz) {
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(KDKTStaticConfig.SERVER_HOST_URL)
                .client(this.genericClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mService = mRetrofit.create(clazz);
    }

    T getService() {
        return mService;
    }

    /**
     * @return 构建的HttpLoggingInterceptor
     */
    private static HttpLoggingInterceptor createHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();


        //一般需要显示body
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * Retries failed connections, and passes every request through an interceptor that copies it
     * unchanged with newBuilder before proceeding.
     */
    private OkHttpClient genericClient() {
        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(chain -> {
                    Request request = chain
                            .request()
                            .newBuilder()
                            .build();
                    return chain.proceed(request);
                })
                .build();
    }

}
