package com.iflytek.elpmobile.smartlearning.share.lockscreen.manager;

import android.support.v4.app.FragmentActivity;

import android.content.Context;
import android.graphics.Bitmap;
import com.iflytek.elpmobile.smartlearning.mission.MissionReportActivity;
import com.iflytek.elpmobile.smartlearning.notice.NoticeDetailActivity;
import com.iflytek.elpmobile.smartlearning.pk.PKResultActivity;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;
import com.iflytek.elpmobile.smartlearning.studyanalysis.StudyAnalysisActvity;
import com.iflytek.elpmobile.smartlearning.ui.study.BaseQuestionActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.ReportActivity;

public class ShareManager {
    public static ShareManager getInstance() {
        return null;
    }
    public void share(PKResultActivity arg0, ShareShowType arg1, ShareContent arg2) {
    }

    public void share(BaseQuestionActivity arg0, ShareShowType arg1, ShareContent arg2) {
    }

    public void share(Context arg0, ShareShowType arg1, ShareContent arg2) {
    }

    public void share(FragmentActivity arg0, ShareShowType arg1, ShareContent arg2) {
    }

    public void share(ReportActivity arg0, ShareShowType arg1, ShareContent arg2) {
    }

    public void share(MissionReportActivity arg0, ShareShowType arg1, ShareContent arg2) {
    }

    public void share(NoticeDetailActivity arg0, String arg1, SharedType arg2, Bitmap arg3, String arg4, String arg5, String arg6, String arg7, Object arg8, Object arg9) {
    }

    public void share(StudyAnalysisActvity arg0, ShareShowType arg1, ShareContent arg2) {
    }
}
