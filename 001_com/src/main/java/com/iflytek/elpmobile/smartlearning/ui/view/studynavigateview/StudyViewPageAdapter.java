package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.view.View;

import android.support.v4.view.PagerAdapter;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.CategoryTreeView;
import java.util.List;

public class StudyViewPageAdapter extends PagerAdapter {
    public StudyViewPageAdapter(Context arg0, List<CategoryTreeView> arg1) {
    }

    public StudyViewPageAdapter(StudyActivity arg0, List<CategoryTreeView> arg1) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
