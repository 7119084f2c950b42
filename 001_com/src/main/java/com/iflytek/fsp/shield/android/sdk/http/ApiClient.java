/*
 * Sends ApiRequest objects through an HttpClient2 transport after filling in this client's host,
 * port and credentials, and returns results through callbacks. Before sending, prepareRequest sets
 * the host and the scheme's port, encrypts auth-type-1 requests with encryptKey, and passes them
 * to RequestBuilder with the app credentials. Responses to auth-type-1 requests go through
 * decryptResponse before any caller sees them. sendRequest delivers one result to a typed
 * ResponseHandler2, parsing the body with fastjson. sendBatch sends many requests and collects all
 * results in request order on a separate waiting thread. The configuration fields are read again
 * on every send.
 */
package com.iflytek.fsp.shield.android.sdk.http;

import com.alibaba.fastjson.JSON;
import com.iflytek.fsp.shield.android.sdk.util.CheckUtils;
import com.iflytek.fsp.shield.android.sdk.util.CryptoUtils;
import com.iflytek.fsp.shield.android.sdk.util.RequestBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class ApiClient {

    /**
     * Written into every outgoing request by prepareRequest.
     */
    protected String host;
    protected String appId;
    protected String appKey;
    protected String appSecret;
    /**
     * Used both to encrypt auth-type-1 requests and to RSA-decrypt the S-Auth-RandomKey header
     * into the AES key for the response body.
     */
    protected String encryptKey;
    /**
     * If this is null, the call on it throws inside the try of sendRequest or sendWithCallback,
     * and that exception reaches the error callback.
     */
    protected HttpClient2 transport;
    /**
     * Applied only when the request scheme is exactly "HTTPS"; other schemes keep whatever port
     * the request already had.
     */
    protected int httpsPort;
    protected int httpPort;

    /**
     * 发送请求
     * @param responseHandler 指定某一请求的成功/失败回调
     * @param <T> 指定返回Handler的响应结果类型
     */
    public <T> void sendRequest(final ApiRequest request, final ResponseHandler2<T> responseHandler, Object context) {
        // A null request is dropped silently, and no handler method is called.
        if(request == null) {
            return;
        }
        try {
            // Sets host and port on the request object in place before it is handed to the
            // transport.
            prepareRequest(request);
            // Adapts transport events to the handler and decrypts each response first; every
            // method checks for a null handler, so a send without a handler is allowed.
            transport.send(request, new ApiCallback() {

                @Override
                public void onProgress(ProgressInfo progress) {
                    if (responseHandler != null) {
                        responseHandler.onProgress(progress);
                    }
                }

                @Override
                public void onStart() {
                    if (responseHandler != null) {
                        responseHandler.onFinished();
                    }
                }

                @Override
                public void onSuccess3(ApiResponse response) {
                    if (responseHandler != null) {
                        ApiResponse newResponse;
                        Object data;
                        try {
                            // Decryption and parsing both run inside this try, so a bad key or a
                            // malformed body reaches onException instead of onSuccessWithData.
                            newResponse = decryptResponse(response, request.getAuthType());
                            data = parseBody(newResponse);
                        } catch (Exception e) {
                            responseHandler.onException(e);
                            return;
                        }
                        // The cast is unchecked, because parseBody picks the target type from the
                        // handler's generic argument at runtime.
                        responseHandler.onSuccessWithData(newResponse, (T) data);
                    }
                }

                /** @see com.iflytek.fsp.shield.android.sdk.http.ApiCallback#onResponse(ApiResponse) */
                @Override
                public void onResponse(ApiResponse response) {
                    if (responseHandler != null) {
                        ApiResponse newResponse;
                        try {
                            newResponse = decryptResponse(response, request.getAuthType());
                        } catch (Exception e) {
                            responseHandler.onException(e);
                            return;
                        }
                        // Unlike onSuccess3, this path passes the decrypted response on without
                        // parsing the body.
                        responseHandler.onSuccess(newResponse);
                    }
                }

                /** @see com.iflytek.fsp.shield.android.sdk.http.ApiCallback#onError(Exception) */
                @Override
                public void onError(Exception ex) {
                    if (responseHandler != null) {
                        responseHandler.onException(ex);
                    }
                }

                private Object parseBody(ApiResponse response) {
                    byte[] bodyBytes = response.getBody();
                    // Takes the first type argument of the first interface that the handler's
                    // class declares. For example, a handler whose first interface is given
                    // SomeType as its argument parses into SomeType. If that interface is not
                    // parameterized, the cast throws, and the exception reaches onException
                    // through the caller's try.
                    Type type = ((ParameterizedType) responseHandler.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                    Charset charset = response.getCharset();
                    // Falls back to UTF-8 when the response carries no charset.
                    if (charset == null) {
                        charset = Charset.forName("UTF-8");
                    }
                    String body = new String(bodyBytes, charset);
                    // 非json格式的响应体先转成json字符串再解析
                    Object data;
                    // Any content type that contains "json", such as application/json;
                    // charset=utf-8, is parsed as is. A null content type takes the other branch.
                    if (response.getContentType() != null && response.getContentType().contains("json")) {
                        data = JSON.parseObject(body, type);
                    } else {
                        // For example, a plain-text body hello becomes the JSON string "hello", so
                        // it parses only when the target type accepts a string.
                        data = JSON.parseObject(JSON.toJSONString(body), type);
                    }
                    return data;
                }
            }, context);
        } catch (Exception ex) {
            // Exceptions thrown while preparing or handing off the request, such as an encryption
            // failure or a null transport, go to the same onException as failures reported later.
            if (responseHandler != null) {
                responseHandler.onException(ex);
            }
        }
    }

    /**
     * 批量提交
     * @param requests 请求列表
     * @param callback 当所有请求都结束后，回调，返回所有请求的结果列表，顺序和请求列表保持一致
     */
    public void sendBatch(List<ApiRequest> requests, BatchCallback callback, Object context) {
        // A null or empty list returns at once, and the callback is never called.
        if(requests == null || requests.size() == 0){
            return;
        }
        // Keyed by request position. Each value is the ApiResponse on success or the Exception on
        // failure.
        final Map<Integer, Object> results = new HashMap<Integer, Object>(requests.size());
        // Starts with zero permits. Each finished request releases one, so the number of permits
        // equals the number of completed requests.
        final Semaphore semaphore = new Semaphore(0);

        for(int i=0;i<requests.size();i++){
            // Every request is handed to the transport before the waiting thread is created.
            sendIndexed(requests.get(i), i, results, semaphore, context);
        }

        // Without a callback the requests still go out, but nothing waits on the semaphore.
        if(callback != null){
            final BatchCallback cb = callback;
            final List<ApiRequest> rs = requests;
            // A separate thread does the waiting, so sendBatch returns without blocking its
            // caller.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    for(int i=0;i<rs.size();i++){
                        // Takes one permit per request. For example, with 3 requests it blocks
                        // until the third release.
                        semaphore.acquireUninterruptibly();
                    }
                    List<Object> ret = new ArrayList<Object>();
                    // Reads indices 0 to n-1 in order, so the result list lines up with the
                    // request list.
                    for(int i=0;i<rs.size();i++){
                        ret.add(results.get(i));
                    }
                    // onComplete runs on this background thread, not on the thread that called
                    // sendBatch.
                    cb.onComplete(ret);
                }
            }).start();
        }
    }

    /**
     * Wraps one batch request in a callback that stores its outcome at its index and releases one
     * permit; start and progress events are ignored.
     */
    private void sendIndexed(final ApiRequest request, int count, final Map<Integer, Object> results,
                             final Semaphore semaphore, Object context) {

        // Copied into a final Integer so the anonymous callback can capture it as the map key.
        final Integer  index = count;
        ApiCallback call = new ApiCallback() {
            @Override
            public void onProgress(ProgressInfo progress) {

            }

            @Override
            public void onStart() {

            }


            @Override
            public void onSuccess3(ApiResponse response) {
                results.put(index, response);
                semaphore.release();
            }

            /** @see com.iflytek.fsp.shield.android.sdk.http.ApiCallback#onResponse(ApiResponse) */
            @Override
            public void onResponse(ApiResponse response) {
                results.put(index, response);
                semaphore.release();
            }

            @Override
            public void onError(Exception ex) {
                results.put(index, ex);
                semaphore.release();
            }


        };

        sendWithCallback(request, call, context);
    }

    /**
     * Follows the same decrypt-and-forward flow as sendRequest, but sends the result to a plain
     * ApiCallback and does no body parsing.
     */
    private void sendWithCallback(final ApiRequest request, final ApiCallback callback, Object context) {
        if(request == null){
            if (callback != null) {
                // Reporting the null request, rather than returning silently, still releases a
                // permit in sendBatch, so the batch does not wait forever on a null entry.
                callback.onError(new IllegalArgumentException("request is null"));
            }
            return;
        }
        try {
            prepareRequest(request);
            transport.send(request, new ApiCallback() {

                @Override
                public void onProgress(ProgressInfo progress) {
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onSuccess3(ApiResponse response) {
                    if (callback != null) {
                        ApiResponse newResponse;
                        try {
                            // A decryption failure becomes onError, so the caller receives either
                            // a response or an error for this event.
                            newResponse = decryptResponse(response, request.getAuthType());
                        } catch (Exception e) {
                            callback.onError(e);
                            return;
                        }
                        callback.onSuccess3(newResponse);
                    }
                }

                /** @see com.iflytek.fsp.shield.android.sdk.http.ApiCallback#onResponse(ApiResponse) */
                @Override
                public void onResponse(ApiResponse response) {
                    if (callback != null) {
                        ApiResponse newResponse;
                        try {
                            newResponse = decryptResponse(response, request.getAuthType());
                        } catch (Exception e) {
                            callback.onError(e);
                            return;
                        }
                        callback.onResponse(newResponse);
                    }
                }

                /** @see com.iflytek.fsp.shield.android.sdk.http.ApiCallback#onError(Exception) */
                @Override
                public void onError(Exception ex) {
                    if (callback != null) {
                        callback.onError(ex);
                    }
                }
            }, context);
        } catch (Exception ex) {
            if (callback != null) {
                callback.onError(ex);
            }
        }

    }

    private ApiRequest prepareRequest(ApiRequest request) {
        request.setHost(host);
        // The comparison is case-sensitive: a scheme of "http" or null leaves the request's port
        // unchanged.
        if("HTTP".equals(request.getScheme())) {
        	request.setPort(httpPort);//setting http port while scheme is http
        } else if("HTTPS".equals(request.getScheme())) {
        	request.setPort(httpsPort);//setting https port while scheme is https
        }
        
        // authType 1: 加密传输
        if (request.getAuthType() == 1) {
            // Encryption runs before RequestBuilder.prepareRequest, so the credential step sees
            // the encrypted request.
            request = RequestBuilder.encryptRequest(request, this.encryptKey);
        }
        return RequestBuilder.prepareRequest(request, appId, appKey, appSecret);
    }

    /**
     * Only auth type 1 is decrypted. A response with no S-Auth-RandomKey header, or with an empty
     * body, is returned unchanged. Otherwise the header is RSA-decrypted with encryptKey into an
     * AES key, which decrypts the body in place, so the same object comes back modified.
     */
    private ApiResponse decryptResponse(ApiResponse response, int authType) throws Exception{

        if(authType == 1) {

            String randomKey = response.getHeaders().get("S-Auth-RandomKey");

            if(CheckUtils.isNotEmpty(randomKey) && CheckUtils.isNotEmpty(response.getBody())) {

                String aesKey = CryptoUtils.decryptRsa(encryptKey, randomKey);

                response.setBody(CryptoUtils.decryptAes(aesKey, response.getBody()));
            }
        }
        return response;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public HttpClient2 getTransport() {
        return transport;
    }

    public void setTransport(HttpClient2 transport) {
        this.transport = transport;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(int httpsPort) {
        this.httpsPort = httpsPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

}
