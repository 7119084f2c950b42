/*
 * Pages through prebuilt fragments, one per subject, and titles each tab with the subject at the
 * same position. The page count comes from fragments, so subjects must hold at least as many
 * entries. FragmentStatePagerAdapter may save and destroy off-screen fragments and ask getItem
 * again, which returns the same instance from the list.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.app_student.modules.study_situation.model.SubjectModel;

import java.util.List;

/**
 * 学生作业列表viewpager的适配器
 */
public class StuWorkListFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<SubjectModel> subjects;

    public StuWorkListFragmentAdapter(FragmentManager fm, List<SubjectModel> subjects, List<Fragment> fragments) {
        super(fm);
        this.subjects = subjects;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).getSubjectName();
    }
}
