/*
 * Adds the current login token to outgoing OkHttp requests and retries once after a refresh when
 * the server answers with JSON code 3001. intercept decides whether a request needs a token, and
 * addTokenToRequest rewrites form bodies or GET query strings with the token from UserManager.
 * isTokenValid peeks at the response to spot the refresh case, and syncUpdateToken blocks the
 * network thread while a worker thread asks TokenHelper for a new token. The class object is the
 * monitor for that wait and its wake-up, so every interceptor instance shares it.
 */
package com.iflytek.newclass.app_student.plugin.user_manager.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * token校验
 *
 */
public class UserTokenInterceptor implements Interceptor {
    private Context mContext;
    private static final String TAG = "UserTokenInterceptor";

    public UserTokenInterceptor(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Token handling applies only when a token exists and the URL contains none of the three
        // excluded fragments: the two login paths and the file-address one.
        Request request = chain.request();
        Response response;
        //如果当前没有token,或者是登录请求，直接请求
        if (!StringUtils.isEmpty(UserManager.INSTANCE.getToken())//已经登录
                && !request.url().toString().contains("files.example")//不是获取cdn地址请求
                && !request.url().toString().contains("homework_middle_service/main/login")//不是登录请求
                && !request.url().toString().contains("homework_middle_customer_service/main/login")//不是登录请求
                ) {
            //校验token合法性
            response = chain.proceed(addTokenToRequest(request));
            // True means the peeked body carried code 3001. The token is refreshed, blocking up to
            // 30 seconds, and the request is rebuilt with whatever token UserManager now returns.
            // Only one retry is made, so a second 3001 reaches the caller as is.
            if (isTokenValid(response)) {//如果检测到token失效，同步更新token
                syncUpdateToken();
                response = chain.proceed(addTokenToRequest(request));
            }
        } else {//未登录或者获取token，不需要校验
            // Sent exactly as the caller built it, including any token parameter it already
            // carries.
            response = chain.proceed(request);
        }
        return response;
    }


    /**
     * 重新组装请求参数，用当前token替换原有token
     */
    private Request addTokenToRequest(Request request) {
        //重新组装请求参数，用当前token替换原有token
        Request.Builder builder = request.newBuilder();
        // Only POST requests whose body is a FormBody are rewritten here. A POST with any other
        // body type matches neither branch and is rebuilt unchanged.
        if (request.method().equalsIgnoreCase("POST") && request.body() instanceof FormBody) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            FormBody oldBody = (FormBody) (request.body());
            if (oldBody != null) {
                for (int i = 0; i < oldBody.size(); i++) {
                    // Drops every existing field named token, in any letter case, so the appended
                    // one is the only token. Names and values are copied in encoded form, so
                    // nothing is encoded twice.
                    if (!oldBody.encodedName(i).equalsIgnoreCase("token")) {
                        formBuilder.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i));
                    }
                }
            }
            // Appended last, so a body a=1&token=old becomes a=1&token=new.
            formBuilder.addEncoded("token", UserManager.INSTANCE.getToken());
            builder.method(request.method(), formBuilder.build());
        } else if (request.method().equalsIgnoreCase("GET")) {
            HttpUrl oldUrl = request.url();
            // A HashMap keeps one value per name and no order. A repeated parameter keeps only its
            // first value, because queryParameter returns the first, and the rebuilt query order
            // can differ from the original.
            Map<String, String> params = new HashMap<>();
            for (String name : oldUrl.queryParameterNames()) {
                if (!name.equalsIgnoreCase("token")) {
                    params.put(name, oldUrl.queryParameter(name));
                }
            }
            params.put("token", UserManager.INSTANCE.getToken());
            StringBuilder builder1 = new StringBuilder();

            for (Map.Entry<String,String> entry : params.entrySet()) {
                builder1.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            // Strips the trailing '&'. Because token is always put into params, the string is
            // never empty here; for example {a=1, token=T} gives "a=1&token=T", in HashMap order.
            String newParams = StringUtils.isEmpty(builder1.toString()) ? "" : builder1.toString().substring(0, builder1.toString().length() - 1);
            String oldUrlStr = oldUrl.toString();
            // Everything from the first '?' onward is cut, so newParams replaces the old query
            // string completely.
            int index = oldUrlStr.indexOf("?");
            if (index > 0) {
                oldUrlStr = oldUrlStr.substring(0, index);
            }
            if (!StringUtils.isEmpty(newParams)) {
                builder.url(oldUrlStr + "?" + newParams);
            } else {
                builder.url(oldUrlStr);
            }
        }
        // Requests with any other method come back as an unmodified copy.
        return builder.build();
    }

    /**
     * Runs the token refresh off the blocked thread and signals the class monitor when TokenHelper
     * reports back.
     */
    class WorkerThread implements Runnable {
        @Override
        public void run() {
            TokenHelper.getInstance().requestTokenRefresh(new NetworkCallbacks.TokenListener() {
                @Override
                public void onTokenAccess(boolean result, String userInfo) {
                    // Wakes waiters whatever the refresh result. notifyAll on the class monitor
                    // wakes every thread waiting in syncUpdateToken, across all instances.
                    synchronized (UserTokenInterceptor.class) {
                        UserTokenInterceptor.class.notifyAll();
                    }
                }
            });

        }
    }

    /**
     * Starts the worker thread, then blocks the current request thread on the shared class monitor
     * until the refresh callback fires.
     */
    private void syncUpdateToken() {
        new Thread(new WorkerThread()).start();
        try {
            synchronized (UserTokenInterceptor.class) {
                // Returns after the callback's notifyAll or after 30000 ms, whichever comes first.
                // The timeout bounds how long a request thread can block when no callback arrives.
                UserTokenInterceptor.class.wait(30000);
            }
        } catch (InterruptedException e) {
            // On interruption the trace is printed and the method returns, so intercept resends at
            // once.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 校验返回的token是否失效
     */
    private boolean isTokenValid(Response response) {
        try {
            // Reads up to 1024*1024 = 1,048,576 bytes without consuming the body, so the caller
            // can still read the full response.
            String out = response.peekBody(1024 * 1024).string();
            if (response.code() == 200 && !TextUtils.isEmpty(out)) {
                JSONObject jsonObject = new JSONObject(out);
                // getInt throws when code is missing or not numeric; the catch then turns that
                // into false.
                if (jsonObject.getInt("code") == 3001) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable body or a non-JSON payload, is logged and treated
            // as no refresh needed.
            MyLogUtil.e("校验token失败");
        }
        return false;
    }
}
