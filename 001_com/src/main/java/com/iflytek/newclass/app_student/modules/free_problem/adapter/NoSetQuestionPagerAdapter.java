/*
 * Hands a ViewPager a ready-made fragment list. Page i is list element i, and the page count is
 * the list's size, so the list given at construction must be non-null.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;

import java.util.List;

public class NoSetQuestionPagerAdapter extends FragmentPagerAdapter {

    private List<BaseMvpFragment> fragments;

    public NoSetQuestionPagerAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
