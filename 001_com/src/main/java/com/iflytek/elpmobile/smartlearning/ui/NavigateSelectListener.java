package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;
import java.util.List;
import com.iflytek.elpmobile.smartlearning.common.model.SubjectInfo;

import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemClickListener;

public class NavigateSelectListener implements NavigateItemClickListener {
    public NavigateSelectListener(StudyActivity arg0) {
    }

    @Override
    public void onNavigationViewItemClick(int position) {
    }

    @Override
    public void onQueryHomeworkPaperFailed(int errorCode, String msg) {
    }

    @Override
    public void onQueryHomeworkPaperSuc(List<HomeworkPaper> homeworkPapers, String subjectId) {
    }

    @Override
    public void onQueryHomeworkSubjectsFailed(int errorCode, String msg) {
    }

    @Override
    public void onQueryHomeworkSubjectsSuc(List<SubjectInfo> subjects) {
    }
}
