/*
 * Supplies a two-page ViewPager with one homework list fragment for unfinished work at page 0 and
 * one for finished work at page 1. It keeps references to both so that a subject change can reload
 * them. Pages are created lazily with the constructor's subject and the list type 0 or 1 that
 * matches the page.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.iflytek.newclass.app_student.modules.homepage.fragment.WorkListFragment;

/**
 * 作业列表页面，pager adapter
 */

public class WorkListFragmentPagerAdapter extends FragmentPagerAdapter {
    private String subject;
    private WorkListFragment unfinishedFragment;
    private WorkListFragment finishedFragment;

    public WorkListFragmentPagerAdapter(FragmentManager fm, String subject) {
        super(fm);
        this.subject = subject;
    }

    /**
     * Reloads only fragments that already exist; the type codes 0 and 1 match the pages.
     */
    public void updateSubject(String subject) {
        if (unfinishedFragment != null) {
            unfinishedFragment.reloadWithSubject(subject, 0);
        }
        if (finishedFragment != null) {
            finishedFragment.reloadWithSubject(subject, 1);
        }
    }

    @Override
    public Fragment getItem(int position) {
        WorkListFragment fragment;
        if (position == 0) {
            if (unfinishedFragment == null) {
                unfinishedFragment = WorkListFragment.createInstance(-1, subject, 0);
            }
            fragment = unfinishedFragment;
        } else {
            if (finishedFragment == null) {
                finishedFragment = WorkListFragment.createInstance(-1, subject, 1);
            }
            fragment = finishedFragment;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds, such as
        // after the activity is recreated, without calling getItem. The references are refreshed
        // here so they point at the fragments actually shown.
        WorkListFragment fragment = (WorkListFragment) super.instantiateItem(container, position);
        if (position == 0) {
            unfinishedFragment = fragment;
        } else {
            finishedFragment = fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
