/*
 * Serves a caller-supplied list of fragments to a ViewPager, page i showing fragments.get(i) and
 * the page count following the list size.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

import java.util.List;

public class SubjectFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseMvpFragment> fragments;

    public SubjectFragmentAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
