package com.iflytek.elpmobile.study.service;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.mission.model.KnowledgeItem;

/**
 * The study requests as the question, PK and video screens reach them through the service
 * locator (service 1). The study NetworkManager carries them out.
 */
public interface StudyApiService {

    void getTopics(int categoryType, String subjectId, String bookOrKnowledgeId, String token,
                   NetworkCallbacks.SuccessListener listener);

    void addPracticeRecord(String record, String bookOrKnowledgeId, String token, NetworkCallbacks.SuccessListener listener);

    void addCollection(String type, String subjectId, String topicId, String token, NetworkCallbacks.SuccessListener listener);

    void removeCollection(String type, String topicId, String token, NetworkCallbacks.SuccessListener listener);

    void getTopicIds(String token, String subjectId, String type, NetworkCallbacks.SuccessListener listener);

    void getTopicsByIds(String ids, String token, NetworkCallbacks.SuccessListener listener);

    void submitAction(String userId, String action, String data, NetworkCallbacks.SuccessListener listener);

    void sendUserAction(String userId, String action, String data);

    void getPkQuestions(String token, String pkId, NetworkCallbacks.SuccessListener listener);

    void submitPkAnswers(String token, String pkId, String topicSetName, String subjectId, String time, String answers,
                         NetworkCallbacks.SuccessListener listener);

    void dealPk(String token, String pkId, String dealType, NetworkCallbacks.SuccessListener listener);

    void sendPkMessageToParent(String token, String pkId, String title, String content,
                               NetworkCallbacks.SuccessListener listener);

    void getKnowledgePassTopics(String subjectId, String knowledgeCode, String paperId, String token,
                                NetworkCallbacks.SuccessListener listener);

    void submitEmptyKnowledgePass(String token, String missionId, String examId, KnowledgeItem knowledgeItem,
                                  boolean relateVideo, NetworkCallbacks.SuccessListener listener);

    void submitKnowledgePass(String token, String missionId, String examId, String record, KnowledgeItem knowledgeItem,
                             boolean relateVideo, NetworkCallbacks.SuccessListener listener);

    void queryVideoPlayStatus(String token, String userId, String videoId, NetworkCallbacks.SuccessListener listener);

    void addVideoPlayPermission(String token, String userId, String videoId, NetworkCallbacks.SuccessListener listener);

    void getLikeStatus(String token, String videoId, NetworkCallbacks.SuccessListener listener);

    void postLike(String token, String videoId, String value, NetworkCallbacks.SuccessListener listener);

    void handleLoadingDismiss(Context context, int resumeType);
}
