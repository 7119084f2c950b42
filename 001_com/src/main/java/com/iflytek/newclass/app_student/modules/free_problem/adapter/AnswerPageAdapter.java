/*
 * Serves a caller-built list of fragments to a ViewPager. Page i is element i of that list, and
 * the page count follows the list's size, dropping to zero when no list was given.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;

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
