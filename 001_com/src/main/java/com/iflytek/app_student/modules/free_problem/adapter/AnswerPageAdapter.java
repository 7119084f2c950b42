/*
 * Feeds a ViewPager from a prebuilt fragment list, where page i is element i. A null list gives
 * zero pages, so the pager stays empty instead of failing.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

import java.util.List;

public class AnswerPageAdapter extends FragmentPagerAdapter {

    private List<BaseMvpFragment> fragments;

    public AnswerPageAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
        super(fm);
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
}
