package com.iflytek.elpmobile.smartlearning;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.OnApiListener;
import com.iflytek.elpmobile.framework.network.TaskRequest;
import com.iflytek.elpmobile.framework.network.TaskResult;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Tail;

/**
 * The community actions on a thread, in the community API's callback form: collect or uncollect,
 * delete, report (see NetworkManager's collect/delete/accuse requests).
 */
public class CommunityService {

    private static NetworkManager network() {
        return AppEngine.getInstance().getNetworkManager();
    }

    private static NetworkCallbacks.SuccessListener adapt(final OnApiListener<Tail> listener) {
        final TaskRequest request = new TaskRequest();
        return new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                if (listener != null) {
                    listener.onReceiveSucceeded(request, new TaskResult<Tail>());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                if (listener != null) {
                    listener.onReceiveFailed(request, errorCode);
                }
            }
        };
    }

    public void setCollect(String threadId, boolean collect, OnApiListener<Tail> listener) {
        network().collectThread(ThisApplication.getContext(), threadId, collect, adapt(listener));
    }

    public void delete(String threadId, OnApiListener<Tail> listener) {
        network().deleteThread(threadId, adapt(listener));
    }

    public void report(String threadId, boolean report, String reason, OnApiListener<Tail> listener) {
        network().accusePost(threadId, report, reason, adapt(listener));
    }
}
