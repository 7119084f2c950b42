package com.iflytek.elpmobile.paper.ui.exam;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one tab title per fragment (same index).
 */
public class ZhixuebaoWholeAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public ZhixuebaoWholeAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        this.titles = titles == null ? new String[0] : titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : "";
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> List<T> getFragments() {
        return (List<T>) fragments;
    }
}
