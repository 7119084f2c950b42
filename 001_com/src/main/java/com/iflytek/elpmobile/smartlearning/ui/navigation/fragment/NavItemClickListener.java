package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.pk.PKArenaActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.PointStoreActivity;
import com.iflytek.elpmobile.smartlearning.ranking.MissionRankingActivity;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;

import java.util.List;

/**
 * An entry of the main page's row (tagged with its label's string id) opens its screen: study, the ranking of
 * the latest exam (asked for first), the excellent courses, the points store, PK.
 */
public class NavItemClickListener implements View.OnClickListener {
    private final MainEnterFragment fragment;

    public NavItemClickListener(MainEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int label = (Integer) v.getTag();
        if (label == R.string.main_nav_rank_list) {
            openLatestExamRanking();
            return;
        }
        Class<?> screen = null;
        if (label == R.string.main_nav_study) {
            screen = StudyActivity.class;
        } else if (label == R.string.main_nav_excellent_course) {
            screen = VideoStudyActivity.class;
        } else if (label == R.string.main_nav_point_store) {
            screen = PointStoreActivity.class;
        } else if (label == R.string.main_nav_pk) {
            screen = PKArenaActivity.class;
        }
        if (screen != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), screen));
        }
    }

    private void openLatestExamRanking() {
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).requestExamList(UserInfo.getInstanceToken(), 1, 1,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<TSubjectInfor> exams = SubjectInfoParser.parseSubjectInfos(String.valueOf(result));
                        if (exams.isEmpty()) {
                            CustomToast.showText(fragment.getActivity(), "未有考试信息", 2000);
                        } else {
                            MissionRankingActivity.start(fragment.getActivity(), exams.get(0));
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        CustomToast.showText(fragment.getActivity(), errorInfo, 2000);
                    }
                });
    }
}
