package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.widget.ListView;
import com.iflytek.elpmobile.smartlearning.common.model.SubjectInfo;
import com.iflytek.elpmobile.smartlearning.composition.ui.PullToRefreshBase;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorQuestion;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CategoryInfo;
import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;
import java.util.List;

public interface NavigateItemClickListener {
    void onQueryHomeworkSubjectsSuc(List<SubjectInfo> subjects);

    void onQueryHomeworkSubjectsFailed(int errorCode, String msg);

    void onNavigationViewItemClick(int position);

    void onQueryHomeworkPaperSuc(List<HomeworkPaper> homeworkPapers, String subjectId);

    void onQueryHomeworkPaperFailed(int errorCode, String msg);
}
