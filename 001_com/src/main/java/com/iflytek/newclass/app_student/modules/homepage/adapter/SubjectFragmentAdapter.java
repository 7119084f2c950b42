/*
 * Pages through a fixed list of MVP fragments in list order, one page each. The list must not be
 * null because getCount reads its size directly. FragmentPagerAdapter keeps each created fragment
 * in the FragmentManager and detaches it when off screen.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;

import java.util.List;

public class SubjectFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseMvpFragment> fragments;

    public SubjectFragmentAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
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
