/*
 * Carries one POST: target URL, body, listener and the state that HttpNetwork fills in while
 * sending, namely the resolved ip, any redirectUrl and redirectIp, and the finished flag. send
 * records the URL and body and queues a PostRunnable on ThreadManager. It returns before any
 * network work, and the result arrives later through deliverResponse or deliverError.
 */
package com.iflytek.statssdk.net.proxy;

import com.iflytek.sdk.thread.ThreadManager;
import com.iflytek.statssdk.traffic.TrafficListener;
import com.iflytek.statssdk.traffic.TrafficMonitor;
import com.iflytek.statssdk.entity.InterfaceMonitorLog;

public class NetworkRequest extends BaseRequest2 {
    private RequestListener listener;
    public InterfaceMonitorLog monitorLog;
    public String url;
    public String ip;
    /**
     * Set by HttpNetwork on a 301 or 302; once it is set, later attempts connect here instead of
     * url.
     */
    public String redirectUrl;	// 若不为空，则表示重定向前后两个请求，此为第二个请求的url
    public String redirectIp;
    public String requestTag;
    public String requestName;
    public String remark;
    private byte[] postBody;
    private boolean finished;
    
    TrafficListener trafficListener;

    public NetworkRequest(String tag, String requestName, RequestListener listener) {
        this.requestTag = tag;
        this.requestName = requestName;
        this.listener = listener;
        remark = "";
        // Each request reports its byte counts to the shared TrafficMonitor instance.
        this.trafficListener = TrafficMonitor.getInstance();
    }

    /**
     * Sent as the Content-Type header; subclasses can override it because the method is not final.
     */
    public String getContentType() {
        return "binary/octet-stream";
    }

    public final void send(String url, byte[] postBody) {
        this.url = url;
        this.postBody = postBody;
        ThreadManager.execute(new PostRunnable(this, url, postBody));
    }

    @Override
    protected final void deliverError(NetworkException error) {
        RequestListener l = listener;
        if (l != null) {
            listener.onError(this, error.getCode(), error.getSubCode(), error.getErrorDetail());
        }
    }

    @Override
    protected final void deliverResponse(byte[] rsp) {
        RequestListener l = listener;
        if (l != null) {
            l.onResponse2(this, rsp);
        }
    }

    public final byte[] getPostBody() {
        return postBody;
    }
    public final int getPostBodyLength() {
        return postBody == null ? 0 : postBody.length;
    }

    public final RequestListener getListener() {
        return listener;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Set when HttpNetwork.readBody gets the first chunk and never cleared, which keeps onReceive
     * from firing twice.
     */
    public final void markFinished() {
        this.finished = true;
    }
}
