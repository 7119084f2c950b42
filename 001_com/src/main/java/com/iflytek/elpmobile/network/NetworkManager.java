/*
 * Sends HTTP requests either asynchronously or synchronously. Asynchronous GET/POST, cancel-by-tag
 * and cancel-all are handed to an IHttpClient that each NetworkManager creates for itself.
 * Synchronous GET/POST skip that client. They build an okhttp Request through RequestFactory,
 * using the HttpClientCallback.GET or POST code, and run it on the shared client from
 * HttpClientHolder. The call blocks the caller, reads the body as JSON and returns its "result"
 * string only when "errorCode" is 0; every other outcome returns null.
 */
package com.iflytek.elpmobile.network;

import com.iflytek.elpmobile.network.client.HttpClientHolder;
import com.iflytek.elpmobile.network.client.RequestFactory;
import com.iflytek.elpmobile.network.http.HttpClientCallback;
import com.iflytek.elpmobile.network.http.HttpClientImp;
import com.iflytek.elpmobile.network.http.IHttpClient;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkManager {
    /**
     * Each manager owns its own client wrapper, so cancelAll on one manager goes only to that
     * instance's client.
     */
    private IHttpClient mIHttpClient = new HttpClientImp();

    /**
     * 异步Get请求
     *
     * @param url             地址
     * @param params          携带参数
     */
    public void get(String url, RequestParams params, ResponseHandler.CommonHandler commonHandler) {
        mIHttpClient.get(url, params, commonHandler);
    }

    /**
     * The tag is what cancel(tag, ...) later matches to stop this request.
     */
    public void get(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler commonHandler) {
        mIHttpClient.get(url, params, tag, commonHandler);

    }

    /**
     * 异步Post请求
     *
     * @param url             地址
     * @param params          携带参数
     */
    public void post(String url, RequestParams params, ResponseHandler.CommonHandler commonHandler){
        mIHttpClient.post(url, params, commonHandler);
    }

    public void post(String url, RequestParams params, Object tag, ResponseHandler.CommonHandler commonHandler){
        mIHttpClient.post(url, params, tag, commonHandler);
    }

    /**
     * 同步Post请求，不能在主线程使用
     *
     * @param url             地址
     * @param params          携带参数
     */
    public String synPost(String url, RequestParams params, Object tag) {

        // The null argument means no callback is attached; the Request is executed directly by
        // synRequest.
        Request request = RequestFactory.create(url, params, null, tag, HttpClientCallback.POST);
        return synRequest(request);
    }

    /**
     * 同步Get请求，不能在主线程使用
     *
     * @param url             地址
     * @param params          携带参数
     */
    public String synGet(String url, RequestParams params, Object tag) {
        Request request = RequestFactory.create(url, params, null, tag, HttpClientCallback.GET);
        return synRequest(request);
    }

    /**
     * 取消指定TAG的请求
     *
     * @param tag            请求的TAG值
     * @param mayInterruptIfRunning
     */
    public void cancel(Object tag, boolean mayInterruptIfRunning) {
        // The third argument is always the fixed value 10 * 1000 = 10000; callers cannot change
        // it.
        mIHttpClient.cancel(tag, mayInterruptIfRunning, 10 * 1000);
    }

    public void cancelAll() {
        mIHttpClient.cancelAll();
    }

    /**
     * 返回共享的{@link OkHttpClient}实例
     */
    public OkHttpClient getHttpClient() {
        // Every NetworkManager returns the same HttpClientHolder.CLIENT, so synchronous calls from
        // all instances share one client.
        return HttpClientHolder.CLIENT;
    }

    /**
     * Blocks on execute(), so it must run off the main thread. It returns null on any failure: an
     * exception, a non-successful status, a missing body, or an errorCode other than 0.
     */
    private String synRequest(Request request) {
        String result = null;
        JSONObject json = null;
        Response response = null;
        String results = null;
        try {
            response = getHttpClient().newCall(request).execute();
            if (response != null && response.body() != null) {
                // A non-successful status leaves results null. For example, a 500 response makes
                // the JSON step throw into the catch, and null is returned.
                if (response.isSuccessful()) {
                    results = response.body().string();
                }
            }
            json = new JSONObject(results);
            // A missing errorCode defaults to -1 and counts as a failure.
            // {"errorCode":0,"result":"ok"} returns "ok", while {"errorCode":0} returns "" because
            // of the optString default.
            int errorCode = json.optInt("errorCode", -1);
            if (errorCode == 0) { //请求成功
                result = json.optString("result", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the response even when reading or parsing threw.
            if (response != null) {
                response.close();
            }
        }
        return result;
    }
}
