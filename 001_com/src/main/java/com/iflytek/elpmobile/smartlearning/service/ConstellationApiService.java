package com.iflytek.elpmobile.smartlearning.service;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.NetworkListener;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;

/**
 * The error-book requests of the photo error book and the constellation screens (service 1 of
 * ServiceFactory, the network engine: see engine.request.StudyEngine).
 */
public interface ConstellationApiService {

    void requestBookInfos(String token, SuccessListener listener);

    void getErrorTopics(String token, String subjectCode, int pageIndex, int pageSize, SuccessListener listener);

    void deleteErrorTopic(String token, String ids, NetworkListener listener);

    void uploadErrorImage(String token, String subjectCode, String imagePath, SuccessListener listener);

    void getErrorNum(String token, SuccessListener listener);
}
