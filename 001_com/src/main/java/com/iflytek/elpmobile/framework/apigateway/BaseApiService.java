/*
 * Base for services that send gateway requests. A subclass fills configuration in
 * initConfiguration. execute then sets the host and port, encrypts when required, signs each
 * request, and passes it to ApiGateway with an ApiCallbackHandler wrapping the caller's listener.
 */
package com.iflytek.elpmobile.framework.apigateway;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;

public abstract class BaseApiService implements FrameworkManager {

    protected ApiConfiguration configuration;
    private ApiHttpClient httpClient;

    /**
     * initConfiguration runs inside this constructor, before subclass field initializers, so it
     * must not rely on subclass fields.
     */
    public BaseApiService() {
        httpClient = ApiGateway.getInstance().getHttpClient();
        initConfiguration();
    }

    protected abstract void initConfiguration();

    public void execute(ApiRequest request, NetworkCallbacks.SuccessListener listener, Object tag) {
        // The handler keeps the request object passed in here, not the value prepareRequest
        // returns, and uses it for token retries.
        ApiGateway.getInstance().send(prepareRequest(request), createResponseHandler(listener, request), tag);
    }

    public ApiCallbackHandler createResponseHandler(NetworkCallbacks.SuccessListener listener, ApiRequest request) {
        return new ApiCallbackHandler(listener, request, configuration);
    }

    private ApiRequest prepareRequest(ApiRequest request) {
        request.setHost(configuration.host);
        // The scheme match is exact and case-sensitive; any other scheme keeps the request's
        // existing port.
        if ("HTTP".equals(request.getScheme())) {
            request.setPort(configuration.httpPort);
        } else if ("HTTPS".equals(request.getScheme())) {
            request.setPort(configuration.httpsPort);
        }

        // Auth type 1 requests are encrypted with the public key before signing. The replies to
        // them are decrypted in ApiCallbackHandler.processResponse.
        if (request.getAuthType() == 1) {
            request = com.iflytek.fsp.shield.android.sdk.util.RequestBuilder.encryptRequest(request, configuration.publicKey);
        }

        return com.iflytek.fsp.shield.android.sdk.util.RequestBuilder.prepareRequest(request, configuration.appId, configuration.appSecret, configuration.stage);
    }

}
