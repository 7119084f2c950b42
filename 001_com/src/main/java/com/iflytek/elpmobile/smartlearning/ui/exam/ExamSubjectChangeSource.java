package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.grade.GradeInfo;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ClassCompare;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.DifficultyChartData;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamClass;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamIntroduction;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamOutline;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamRankHistory;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamScoreLevel;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamSubjectSummary;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeInfo;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreDetail;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreDifficulty;
import java.util.ArrayList;
import java.util.HashMap;

public interface ExamSubjectChangeSource {
    void onLoadRetryData(ExamReportType arg0);
}
