/*
 * Loads the synchronized-study videos for the signed-in student's grade and a given subject,
 * keeping them as a VideoInfo that pairs the parsed list with the server's total count.
 * getVideoInfoFromServer reads the grade, issues the request and reports through the listener;
 * getVideoInfo then returns the kept object. It stays null until a response with at least one
 * video arrives, and a later failure leaves an earlier result in place.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.VideoInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoJsonParser;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.util.List;

/**
 * 同步MVP
 */

public class VideoStudyModel implements VideoStudyMvpConstract.IVideoStudyModel {
    private VideoInfo videoInfo;

    @Override
    public void getVideoInfoFromServer(String subjectCode, final ConfigGetter.BaseConfigListener listener) {
        // The grade comes from the current user, not from a parameter, so only the subject changes
        // between calls.
        String gradeCode = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
        PaperEngine.getInstance().getNetworkHelper().requestSyncVideoList(gradeCode, subjectCode, "", 1, 3, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                // A null, empty or literal "{}" body counts as failure before any parsing; the
                // "{}" check ignores case.
                if (o == null || TextUtils.isEmpty(o.toString()) || "{}".equalsIgnoreCase(o.toString())) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return;
                }

                List<VideoDetailInfo> infoList = VideoJsonParser.parseVideoList((String) o);
                // The total is parsed separately and stored as given, not derived from the size of
                // the parsed list.
                int total = VideoJsonParser.parseTotalNum(o.toString());
                // An empty parsed list reports failure and leaves videoInfo unchanged.
                if (!CollectionUtils.isEmpty(infoList)) {
                    videoInfo = new VideoInfo();
                    videoInfo.setTotalNum(total);
                    videoInfo.setVideoList(infoList);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }, "Tag_LearningCenterFragment");
    }

    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
