package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.study.activity.StudyNavigationAdapter;
import com.iflytek.elpmobile.study.entities.WeekStudyNavigationInfo;

import java.util.List;

/**
 * The week practice list: one row per practice with its subject and period, as the study part's
 * navigation list shows them (StudyNavigationAdapter).
 */
public class WeekNavigationAdapter extends StudyNavigationAdapter {
    public WeekNavigationAdapter(WeekStudyNavigationActivity activity, List<WeekStudyNavigationInfo> weekList) {
        super(activity, weekList, R.layout.study_lib_study_nav_list_item);
    }
}
