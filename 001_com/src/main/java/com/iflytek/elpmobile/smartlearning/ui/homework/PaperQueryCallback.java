package com.iflytek.elpmobile.smartlearning.ui.homework;

import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;

import java.util.List;

/** Told a subject's homework papers (see HomeworkQueryManager.queryPapers). */
public interface PaperQueryCallback {
    void onQueryHomeworkPaperSuc(List<HomeworkPaper> homeworkPapers, String subjectId);

    void onQueryHomeworkPaperFailed(int errorCode, String msg);
}
