package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.CategoryTreeView;
import java.util.List;

public class StudyViewPageAdapter {
    public StudyViewPageAdapter(Context arg0, List<CategoryTreeView> arg1) {
    }

    public StudyViewPageAdapter(StudyActivity arg0, List<CategoryTreeView> arg1) {
    }
}
