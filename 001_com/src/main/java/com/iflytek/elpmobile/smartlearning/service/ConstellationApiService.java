package com.iflytek.elpmobile.smartlearning.service;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.RequestCallback2;

public class ConstellationApiService extends NoticeService {
    public void requestBookInfos(String arg0, RequestCallback2 arg1) {
    }

    public void getErrorTopics(String arg0, String arg1, int arg2, int arg3, RequestCallback2 arg4) {
    }

    public void deleteErrorTopic(String arg0, String arg1, RequestCallback2 arg2) {
    }

    public void uploadErrorImage(String arg0, String arg1, String arg2, RequestCallback2 arg3) {
    }

    public void getErrorNum(String arg0, RequestCallback2 arg1) {
    }
}
