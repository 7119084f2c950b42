package com.iflytek.elpmobile.pocket.storage;

import com.iflytek.elpmobile.framework.network.BaseNetworkManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.loopj.android.http.RequestParams;

/**
 * Sends the course module's gateway requests. Gateway paths (see ApiPaths) start with "/" and carry
 * the whole service prefix, so they are put after the gateway host as they are.
 */
public class PocketApiGateway {

    static final String GATEWAY_HOST = "https://www.learning-hub.example";

    private final NetworkManager networkManager;

    PocketApiGateway(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    /** Posts params to the gateway path; the result goes to listener. The tag is not used. */
    public void execute(String path, RequestParams params, SuccessListener listener, Object tag) {
        networkManager.sendRequest(BaseNetworkManager.REQUEST_TYPE_POST, GATEWAY_HOST + path, params, listener);
    }
}
