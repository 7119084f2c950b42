/*
 * Feeds a fixed list of lesson fragments to a ViewPager and titles each tab by the fragment's
 * type: the upcoming-lesson fragment and the ended-lesson fragment each get their own string
 * resource, and any other fragment gets an empty title. The list is handed in at construction and
 * is not changed here afterwards.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.List;

/**
 * 提供给ViewPager使用的PagerAdapter
 */

public class CourseHomePageAdapter extends FragmentStatePagerAdapter{

    private Context context;
    //需要显示的fragment
    private List<Fragment> fragments;

    public CourseHomePageAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Fields are kept only when the list has items and a context is given; otherwise fragments
        // stays null and getCount reports 0, so the pager never asks for an item or a title.
        if(!ListUtils.isEmpty(fragments) && context != null){
            this.context = context;
            this.fragments = fragments;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes straight into the constructor's list, so page order is the order the
        // caller built.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Fragment f = fragments.get(position);
        String title = "";
        if(f instanceof ToAttendLessonFragment){
            title = context.getResources().getString(R.string.pocket_to_attend_lesson);
        }else if(f instanceof AlreadyAttendLessonFragment){
            title = context.getResources().getString(R.string.pocket_already_attend_lesson);
        }
        return title;
    }

    @Override
    public int getCount() {
        return fragments == null? 0:fragments.size();
    }
}
