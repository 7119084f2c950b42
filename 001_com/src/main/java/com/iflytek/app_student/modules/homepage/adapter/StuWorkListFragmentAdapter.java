/*
 * Fragment state pager over a prebuilt list of fragments, with page titles taken from the subject
 * at the same index. The page count follows the fragment list, so the subject list must be at
 * least as long or getPageTitle throws.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.app_student.modules.study_situation.model.SubjectModel;

import java.util.List;

public class StuWorkListFragmentAdapter extends FragmentStatePagerAdapter {

    private List<SubjectModel> subjects;
    private List<Fragment> fragments;


    public StuWorkListFragmentAdapter(FragmentManager fm, List<SubjectModel> subjects, List<Fragment> fragments) {
        super(fm);
        this.subjects = subjects;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing fragment rather than creating one when the pager asks for this
        // position.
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
