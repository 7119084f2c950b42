/*
 * Supplies two WorkListFragment pages to a ViewPager, tab 0 and tab 1, each built once on first
 * request with the constructor's keyword and kept in a field. updateKeyword forwards a new keyword
 * with the tab index to whichever fragments exist. The stored keyword is left unchanged, so only
 * pages already created see the new filter.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.iflytek.app_student.modules.homepage.fragment.WorkListFragment;

public class WorkListFragmentPagerAdapter extends FragmentPagerAdapter {
    private String keyword;
    private WorkListFragment firstFragment;
    private WorkListFragment secondFragment;

    public WorkListFragmentPagerAdapter(FragmentManager fm, String keyword) {
        super(fm);
        this.keyword = keyword;
    }

    public void updateKeyword(String keyword) {
        if (null != firstFragment) {
            firstFragment.updateFilter(keyword, 0);
        }
        if (null != secondFragment) {
            secondFragment.updateFilter(keyword, 1);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 maps to the second fragment.
        if (position == 0) {
            if (null == firstFragment) {
                firstFragment = WorkListFragment.newInstance(-1, keyword, 0);
            }
            return firstFragment;
        } else {
            if (null == secondFragment) {
                secondFragment = WorkListFragment.newInstance(-1, keyword, 1);
            }
            return secondFragment;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
