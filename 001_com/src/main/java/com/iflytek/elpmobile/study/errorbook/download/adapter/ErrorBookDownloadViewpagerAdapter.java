/*
 * Feeds a ViewPager with two eagerly built ErrorBookDownloadListFragment pages over the same item
 * list. Page 0 is set to sort by time and page 1 by subject, to match the order of SORT_TITLES.
 * getItem hands back the fragments held in the list and does not create new ones. POSITION_NONE
 * makes every notifyDataSetChanged rebuild the pages. saveState returns null, so the adapter
 * restores no fragment state.
 */
package com.iflytek.elpmobile.study.errorbook.download.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.errorbook.download.fragment.ErrorBookDownloadListFragment;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;

public class ErrorBookDownloadViewpagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ErrorBookDownloadListFragment> fragments = new ArrayList<>();

    private ArrayList<ErrorBookItemInfo> items;

    /**
     * Index 0 must stay the time title, because initFragments sets sortByTime only for i == 0.
     */
    private final static String[] SORT_TITLES = {"按时间排序", "按学科排序"};


    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public ErrorBookDownloadViewpagerAdapter(FragmentManager fragmentManager, ArrayList<ErrorBookItemInfo> items){
        super(fragmentManager);
        this.items = items;
        initFragments();
    }

    private void initFragments() {
        for(int i =0; i< SORT_TITLES.length; i++){
            ErrorBookDownloadListFragment downloadListFragment = new ErrorBookDownloadListFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(ErrorBookDownloadListFragment.SORT_BY_TIME_KEY, i == 0);
            // Both bundles receive the same list, so each fragment copies and sorts its own view
            // of that data.
            bundle.putParcelableArrayList(ErrorBookDownloadListFragment.DOWNLOAD_LIST_KEY, items);
            downloadListFragment.setArguments(bundle);
            fragments.add(downloadListFragment);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return SORT_TITLES[position];
    }

    public ErrorBookDownloadListFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any Throwable from the superclass is caught and logged here, so a failed page
        // transaction does not reach the caller.
        try {
            super.finishUpdate(container);
        } catch (Throwable e) {
            Logger.e("RecommendPracticeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
