/*
 * Supplies one DailyQuestionFragment page per subject, passing the subject, the shared subject
 * code, the group id of the current DailyQuestion and the page index. setDailyQuestion must be
 * called before any page is created, because getItem reads its group id. setSubjects and
 * setSubjectCode change what later pages receive.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.pocket.ui.fragment.DailyQuestionFragment;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库详情 viewpager adapter
 */
public class DailyQuestionPagerAdapter extends FragmentStatePagerAdapter {

    protected List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
    protected String subjectCode;
    private DailyQuestion dailyQuestion;

    public DailyQuestionPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public void setDailyQuestion(DailyQuestion dailyQuestion) {
        this.dailyQuestion = dailyQuestion;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list have no effect. A
     * null argument leaves the list empty and the page count at zero.
     */
    public void setSubjects(List<SubjectInfo> subjects) {
        this.subjects.clear();
        if (subjects != null) {
            this.subjects.addAll(subjects);
        }
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).getName();
    }

    @Override
    public Fragment getItem(int i) {
        // Each page gets its index i, so the fragment knows its position among the subjects.
        Fragment fragment = DailyQuestionFragment.newInstance(subjects.get(i), subjectCode,
                dailyQuestion.getGroupId(), i);
        return fragment;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    /**
     * POSITION_NONE marks every existing page as removed whenever notifyDataSetChanged runs, so
     * all fragments are rebuilt with the current subjects and code rather than reused.
     */
    @Override
    public int getItemPosition(Object object) {
        // 每次都刷新
        return POSITION_NONE;
    }
}
