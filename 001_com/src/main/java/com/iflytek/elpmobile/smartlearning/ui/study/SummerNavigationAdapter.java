package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.study.activity.StudyNavigationAdapter;
import com.iflytek.elpmobile.study.entities.SummerStudyNavigationInfo;

import java.util.List;

/**
 * The summer homework list: one row per homework with its subject, name, period and state, as the
 * study part's navigation list shows them (StudyNavigationAdapter).
 */
public class SummerNavigationAdapter extends StudyNavigationAdapter {
    public SummerNavigationAdapter(SummerStudyNavigationActivity activity, List<SummerStudyNavigationInfo> navigationList) {
        super(activity, navigationList, R.layout.study_lib_study_nav_list_item);
    }
}
