/*
 * Feeds a ViewPager with one ReportedCourseFragment per ReportedCourseTab, each page titled by its
 * tab and configured through fragment arguments.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.pocket.ui.fragment.ReportedCourseFragment;
import com.iflytek.elpmobile.pocket.ui.model.ReportedCourseTab;

import java.util.ArrayList;
import java.util.List;

public class ReportedCoursePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The adapter's own list; setTabs copies the caller's elements into it, so later changes to
     * the caller's list do not reach the pager.
     */
    private List<ReportedCourseTab> tabs = new ArrayList<>();
    private Context context;

    public ReportedCoursePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Nothing here calls notifyDataSetChanged, so the caller must after setting tabs.
     */
    public void setTabs(List<ReportedCourseTab> tabs) {
        this.tabs.clear();
        if (tabs != null) {
            this.tabs.addAll(tabs);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        ReportedCourseTab tab = tabs.get(position);
        ReportedCourseFragment instance = new ReportedCourseFragment();
        Bundle args = new Bundle();
        // Tab type 0 sets is_attend; the raw type and the page position are passed as well.
        args.putBoolean("is_attend", tab.getType() == 0);
        args.putBoolean("from_other", tab.isFromOther());
        args.putInt("type_key", tab.getType());
        //item下标
        args.putInt("position_type", position);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
        // notifyDataSetChanged, so replaced tabs always get fresh fragments.
        return POSITION_NONE;
    }
}
