/*
 * An OkHttp interceptor that attaches the current session token to outgoing requests and retries
 * once when the server reports an expired token. Requests with no token, or whose URL contains
 * either login path or the "files.example" marker, go out unchanged. For the rest,
 * addTokenToRequest replaces any token in the form body or query string, and isTokenValid looks
 * for code 3001 in the JSON reply. On that code, syncUpdateToken blocks the calling thread on the
 * class monitor while WorkerThread asks TokenHelper for a refresh and then notifies it. The retry
 * re-reads the token through UserManager.
 */
package com.iflytek.xrx.module_user_manager.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;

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
 * Token处理Interceptor
 */

public class UserTokenInterceptor implements Interceptor {
    private final static String TAG = "UserTokenInterceptor"; 
    private Context mContext;

    public UserTokenInterceptor(Context context) {
        // Keeps the application context so the interceptor does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        Response response = null;
        /*判断是否有token并且token时效性校验*/
        if (!StringUtils.isEmpty(com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getToken())
                && !originalRequest.url().toString().contains("files.example")
                && !originalRequest.url().toString().contains("homework_middle_service/main/login")
                && !originalRequest.url().toString().contains("homework_middle_customer_service/main/login")) {
            //添加token后的request,完成第一次请求
            response = chain.proceed(addTokenToRequest(originalRequest));
            // There is only one retry: the first response is dropped, and the second is returned
            // as is, even if it also carries code 3001.
            if (isTokenValid(response)) {
                syncUpdateToken();
                //更新本地token后，再次获取更新后的token信息，并请求
                response = chain.proceed(addTokenToRequest(originalRequest));
            }
        } else {
            response = chain.proceed(originalRequest);
        }
        return response;
    }

    /**
     * Only GET requests and POST requests with a FormBody are rewritten; other methods and
     * non-form POST bodies pass through as an unchanged copy.
     */
    private Request addTokenToRequest(Request original) {
        Request.Builder requestBuilder = original.newBuilder();

        //POST表单请求和GET请求，带上对应的参数token
        if (original.method().equalsIgnoreCase("POST")) {
            //第一步获取原先的请求表单
            if (original.body() instanceof FormBody) {
                // Rebuilds the form, dropping any field whose encoded name equals "token"
                // regardless of case, then appends the current token as the last field.
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody originalForm = (FormBody) original.body();
                if (originalForm != null) {
                    //然后将原先的参数都添加回去
                    for (int i = 0; i < originalForm.size(); i++) {
                        //原先的表单移除token，添加新的token
                        if (!originalForm.encodedName(i).equalsIgnoreCase("token")) {
                            bodyBuilder.addEncoded(originalForm.encodedName(i), originalForm.encodedValue(i));
                        }
                    }
                }
                //添加新的token
                bodyBuilder.addEncoded("token", UserManager.INSTANCE.getToken());
                requestBuilder.method(original.method(), bodyBuilder.build());
            }
        } else if (original.method().equalsIgnoreCase("GET")) {
            HttpUrl originalHttpUrl = original.url();
            // A HashMap loses the original parameter order, and queryParameter returns only the
            // first value, so repeated names collapse into one.
            Map<String, String> params = new HashMap<>();
            for (String name : originalHttpUrl.queryParameterNames()) {
                if (!name.equalsIgnoreCase("token")) {
                    params.put(name, originalHttpUrl.queryParameter(name));
                }
            }
            //添加新的token
            params.put("token", UserManager.INSTANCE.getToken());
            StringBuilder urlParamsBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlParamsBuilder.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            // Strips the trailing ampersand, e.g. "a=1&token=T&" becomes "a=1&token=T"; since a
            // token is always added, this string is not empty here.
            String tmpUrlParams = StringUtils.isEmpty(urlParamsBuilder.toString()) ? "" : urlParamsBuilder.toString().substring(0, urlParamsBuilder.toString().length() - 1);
            String tmpUrl = originalHttpUrl.toString();
            // Cuts the URL at the first question mark, so the old query is replaced entirely by
            // the rebuilt one.
            int flag = tmpUrl.indexOf("?");
            if (flag > 0) {
                tmpUrl = tmpUrl.substring(0, flag);
            }
            if (!StringUtils.isEmpty(tmpUrlParams)) {
                requestBuilder.url(tmpUrl + "?" + tmpUrlParams);
            } else {
                requestBuilder.url(tmpUrl);
            }
        }
        return requestBuilder.build();
    }

    /**
     * token校验失败，同步执行更新操作
     */
    private void syncUpdateToken() {
        // The worker is started before this thread takes the monitor. The wait call releases the
        // monitor and returns on notifyAll or after 30 seconds, and the retry then proceeds with
        // whatever token is current.
        new Thread(new WorkerThread()).start();
        try {
            /**
             *
             * 这里之所以加synchronized关键字，是因为在同步方法syncUpdateToken()中调用了一个异步的线程，在异步线程中更新了token，
             * 而在同步方法中需要更新后的token，进而进行进一步的网络请求，但是在异步线程任务完成之前，同步方法会继续执行。（相当于同步方法在没有等到异步请求完成就执行了）=>会导致同步方法取到的token是更新前的。
             * 怎么解决同步方法中还没有token的问题？加上synchronized关键字，也就是在异步线程任务尚未完成之前，使同步操作一直等待，等到异步任务请求完成之后，在继续同步方法的执行，这样就会保证同步方法中能获取到新的token
             */
            synchronized (UserTokenInterceptor.class) {
                UserTokenInterceptor.class.wait(30 * 1000);
            }
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private boolean isTokenValid(Response response) {
        boolean isOutDate = false;
        try {
            // peekBody copies up to 1 MiB without consuming the real body, so the response can
            // still be handed back to the caller.
            String body = response.peekBody(1024 * 1024).string();
            // A non-200 reply or an empty body yields false; bad JSON or a missing code field also
            // yields false after logging.
            if (response.code() == 200 && !TextUtils.isEmpty(body)) {
                JSONObject obj = new JSONObject(body);
                int code = obj.getInt("code");
                //token失效
                if (code == 3001) {
                    isOutDate = true;
                }
            }
        } catch (Exception e) {
            MyLogUtil.e("校验token失败");
        }
        return isOutDate;
    }

    /**
     * Holds the class monitor while it calls requestTokenRefresh; the callback's notifyAll wakes
     * threads waiting in syncUpdateToken whatever the result flag says.
     */
    class WorkerThread implements Runnable {
        @Override
        public void run() {
            synchronized (UserTokenInterceptor.class) {
                TokenHelper.getInstance().requestTokenRefresh(new NetworkCallbacks.TokenListener() {
                    @Override
                    public void onTokenAccess(boolean result, String token) {
                        UserTokenInterceptor.class.notifyAll();
                    }
                });
            }
        }
    }

    private LoginRequest getCacheLoginModel() {
       return LoginRequest.getLoginModelFromSp(mContext);
    }
}
