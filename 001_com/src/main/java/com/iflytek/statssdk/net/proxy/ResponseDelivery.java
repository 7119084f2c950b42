/*
 * Routes each finished request's outcome back to the request itself, and drops the outcome when
 * the request is canceled.
 */
package com.iflytek.statssdk.net.proxy;

import android.os.Handler;

public final class ResponseDelivery {
    
    private final String name = "ExecutorDelivery";

    /**
     * While this is null, dispatch runs the task at once on the calling thread, which for
     * PostRunnable is its worker thread; a Handler would move delivery to the Handler's thread.
     */
    private Handler handler = null;

    private ResponseDelivery() {
    }

    static final class InstanceHolder {
        static ResponseDelivery INSTANCE = new ResponseDelivery();
    }

    public final void dispatch(final BaseRequest2 request, final NetworkResponse2 response) {
    	if (handler == null) {
    		new DeliveryTask(request, response).run();
    	} else {
	        handler.post(new DeliveryTask(request, response));
    	}
    }

    private final class DeliveryTask implements Runnable {

        private final BaseRequest2 request;
        private final NetworkResponse2 response;

        public DeliveryTask(BaseRequest2 request, NetworkResponse2 response) {
            this.request = request;
            this.response = response;
        }

        @Override
        public final void run() {

            if (this.request == null || this.response == null) {
                return;
            }

            if (this.request.isCanceled()) {
                return;
            }

            // Success is decided only by error being null; the stored data is passed on as it is.
            if (this.response.error == null) {
                this.request.deliverResponse(this.response.data);
            } else {
                this.request.deliverError(this.response.error);
            }

        }
    }

}
