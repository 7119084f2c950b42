/*
 * Feeds a ViewPager with fragment pages, each given as a title and fragment pair, looked up by
 * position. Either constructor may start it with pages, and setPages swaps the whole list later.
 * Every existing page is reported as gone on each data change, so a swap rebuilds all fragments.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;

import java.util.ArrayList;

public class PracticeDownloadPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Pair<String, Fragment>> pages;

    public PracticeDownloadPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public PracticeDownloadPageAdapter(FragmentManager fm, ArrayList<Pair<String, Fragment>> pages) {
        super(fm);
        this.pages = pages;
    }

    /**
     * Replaces the list and asks the pager to redraw. Because getItemPosition returns
     * POSITION_NONE, every current fragment is dropped and recreated from the new list.
     */
    public void setPages(ArrayList<Pair<String, Fragment>> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).second;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero pages, so the pager never calls getItem or
        // getPageTitle before pages is set.
        return CollectionUtils.isEmpty(pages) ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container){
        // A NullPointerException thrown by the base finishUpdate is caught and ignored, so the
        // pager update finishes without crashing.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException){
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }

}
