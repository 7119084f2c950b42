package com.iflytek.elpmobile.smartlearning.service;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.NetworkListener;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.smartlearning.ui.shits.XBaseListener;

/**
 * The requests of the notice, talk bar, task and user-centre screens (service 1 of ServiceFactory,
 * the network engine: see engine.request.StudyEngine). Each result goes to the listener passed in.
 */
public interface NoticeService {

    void getNoticeDetail(String noticeId, SuccessListener listener);

    void getComments(String noticeId, int pageNo, int pageSize, SuccessListener listener);

    void likeNotice(String token, String childId, String noticeId, boolean like, SuccessListener listener);

    void postComment(String token, String targetId, String content, String attachment, SuccessListener listener);

    void reportNotice(String token, String type, String noticeId, SuccessListener listener);

    void updatePraise(String token, String threadId, XBaseListener listener);

    void getPostList(String token, String threadId, int pageIndex, int pageSize, long lastPostTime,
                     XBaseListener listener);

    void uploadAvatar(String token, String filePath, SuccessListener listener);

    void getPersonalInfos(String token, String userId, NetworkListener listener);

    void getStudyMissionList(String token, int pageIndex, int pageSize, SuccessListener listener);
}
