/*
 * Supplies a ViewPager from a fixed fragment list, where page i is element i. getCount reads the
 * list size directly, so the constructor needs a non-null list.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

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
