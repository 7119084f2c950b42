/*
 * Runs one request on a worker thread. It counts the outgoing body with the traffic listener,
 * performs the POST, counts the response size on success, and hands the success or failure to
 * ResponseDelivery.
 */
package com.iflytek.statssdk.net.proxy;

import com.iflytek.statssdk.debug.StatsLog;

final class PostRunnable implements Runnable {

    final NetworkRequest request;
    final String url;
    final byte[] postBody;

    PostRunnable(NetworkRequest request, String url, byte[] postBody) {
        this.request = request;
        this.url = url;
        this.postBody = postBody;
    }

    @Override
    public final void run() {
        StatsLog.logDebugIfEnabled("BaseRequest", "post | url = " + url);

        request.trafficListener.onRequestStart(postBody == null ? 0 : postBody.length);

        try {
            byte[] rspData = HttpNetwork.performRequest(request);
            // Only a successful response is counted; a failed request reports no response bytes.
            request.trafficListener.onResponseStart(rspData.length);

            ResponseDelivery.InstanceHolder.INSTANCE.dispatch(request, NetworkResponse2.success(rspData));
        } catch (NetworkException e) {
            ResponseDelivery.InstanceHolder.INSTANCE.dispatch(request, NetworkResponse2.error(e));
        }
    }
}
