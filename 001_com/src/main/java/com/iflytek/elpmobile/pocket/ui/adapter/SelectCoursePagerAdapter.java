/*
 * Builds one TrolleySubjectFragment per page, passing the inherited subject at that position, the
 * shared subjectCode and the position itself.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iflytek.elpmobile.pocket.ui.fragment.TrolleySubjectFragment;

public class SelectCoursePagerAdapter extends DailyQuestionPagerAdapter {

    public SelectCoursePagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public Fragment getItem(int position) {
        return TrolleySubjectFragment.newInstance(subjects.get(position), subjectCode, position);
    }
}
