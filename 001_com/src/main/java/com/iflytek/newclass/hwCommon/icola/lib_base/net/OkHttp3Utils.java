/*
 * Builds one shared OkHttpClient with a disk cache under the app cache dir, a CookiesManager
 * cookie jar, optional custom DNS, 30-second timeouts and any given interceptors. The first call
 * creates and stores the client, and each later call returns that same client, so only the first
 * call's dns and interceptors take effect. RetrofitUtils calls it once, when it has no client yet.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net;

import android.app.Application;
import android.content.Context;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.cookie.CookiesManager;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

class OkHttp3Utils {

    /**
     * Set on the first call and never reset, so it holds the client for the life of the process.
     */
    private static OkHttpClient mOkHttpClient;
    // 设置缓存
    private static File cacheDirectory;
    private static Cache cache;

    public static final String TAG = "OkHttp3Utils";

    public static OkHttpClient getOkHttpClient(Context context, Dns dns, Interceptor... interceptors) {
        // context判断为空
        if (context == null) {
            throw new RuntimeException("must init NetWorks first before use it!!!");
        }
        // 获取Application对象
        if (!(context instanceof Application)) {
            // The application context is passed on to the cookie jar in place of a short-lived
            // context such as an Activity.
            context = context.getApplicationContext();
        }
        // 缓存缓存路径
        cacheDirectory = new File(context.getCacheDir().getAbsolutePath(), "MyCache");
        // A plain file named MyCache would block the cache from using that path as a directory, so
        // it is removed first.
        if (cacheDirectory.exists() && cacheDirectory.isFile()) {//如果已经有缓存路径存在且为文件，则删除。
            cacheDirectory.delete();
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes is the cache's size limit; a new Cache is made on
        // every call, but only the one from the first call reaches the client.
        cache = new Cache(cacheDirectory, 10 * 1024 * 1024);
        // 单例
        if (mOkHttpClient == null) {
            //管理cookie
            CookieManager cookieManager = new CookieManager();
            //设置接受所有站点(domain)的cookie
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            //构建OkHttpClient对象
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cookieJar(new CookiesManager(context))
                    .cache(cache);

            if (dns != null) {
                builder.dns(dns);
            }
            //超时时间 连接、写入、读取
            builder.connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            if (interceptors != null && interceptors.length > 0) {
                //拦截器数组不为空，添加所有拦截器到okhttp
                for (Interceptor interceptor : interceptors) {
                    // These are added in array order as application interceptors, so the first one
                    // in the array sees each request first.
                    builder.addInterceptor(interceptor);
                }
            }
            // 构建
            mOkHttpClient = builder.build();
        }
        //返回 OkHttpClient
        return mOkHttpClient;
    }
}
