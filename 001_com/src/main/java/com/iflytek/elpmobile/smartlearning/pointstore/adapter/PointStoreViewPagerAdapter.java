/*
 * Backs a ViewPager with a fixed, caller-supplied list of fragments, so the page count and page
 * order are exactly the list's size and order.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 积分商城界面的ViewPagerAdapter
 */
public class PointStoreViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mPointStoreFragmentLists;

    public PointStoreViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentsLists) {
        super(fm);
        mPointStoreFragmentLists = fragmentsLists;
    }

    @Override
    public int getCount() {
        return mPointStoreFragmentLists.size();
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for position
     * i yet, so each page comes from the list on first use.
     */
    @Override
    public Fragment getItem(int i) {
        return mPointStoreFragmentLists.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (Fragment) super.instantiateItem(container, position);
    }
}
