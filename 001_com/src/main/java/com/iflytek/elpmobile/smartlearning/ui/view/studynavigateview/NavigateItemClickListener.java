package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import com.iflytek.elpmobile.smartlearning.common.model.SubjectInfo;
import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;

import java.util.List;

/**
 * Told which item of a navigation bar was tapped. The homework screen also gets its subjects and
 * papers through it; other screens leave those empty.
 */
public interface NavigateItemClickListener extends NavigateItemListener {

    default void onQueryHomeworkSubjectsSuc(List<SubjectInfo> subjects) {
    }

    default void onQueryHomeworkSubjectsFailed(int errorCode, String msg) {
    }

    default void onQueryHomeworkPaperSuc(List<HomeworkPaper> homeworkPapers, String subjectId) {
    }

    default void onQueryHomeworkPaperFailed(int errorCode, String msg) {
    }
}
