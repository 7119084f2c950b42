package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.study.entities.WeekStudyNavigationInfo;
import java.util.List;

public class WeekNavigationAdapter {
    public WeekNavigationAdapter(WeekStudyNavigationActivity arg0, List<WeekStudyNavigationInfo> arg1) {
    }

    public void notifyDataSetChanged() {
    }
}
