/*
 * Supplies one LearningCenterListFragment per subject, handing it the subject as the serializable
 * "subject" argument. Live fragments are tracked by position in a SparseArray, filled in
 * instantiateItem and cleared in destroyItem, so getFragment returns the fragment on a page or
 * null. setSubjects copies the list, resets that map and notifies. Because getItemPosition returns
 * POSITION_NONE, every page is then recreated for the new subjects.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.iflytek.elpmobile.paper.ui.learningcenter.fragment.LearningCenterListFragment;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心页ViewPage 的Adapter
 */

public class LearningCenterPagerAdapter extends FragmentStatePagerAdapter {

    private List<SubjectBean> subjects;
    /**
     * Position-to-fragment map; null until the first setSubjects call.
     */
    private SparseArray<LearningCenterListFragment> fragmentsByPosition;
    private ArrayList<LearningCenterListFragment> fragments;

    public LearningCenterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<SubjectBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectBean> subjects) {
        if (subjects != null) {
            // Copies the list so later changes by the caller do not alter the pages; null becomes
            // an empty list.
            this.subjects = new ArrayList<>(subjects);
        } else {
            this.subjects = new ArrayList<>();
        }

        if (this.subjects != null) {
            fragmentsByPosition = new SparseArray<>();
        }

        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the FragmentManager already holds instead of calling
        // getItem, so registering here covers both new and restored fragments.
        Object fragment = super.instantiateItem(container, position);
        if (fragment != null && fragment instanceof LearningCenterListFragment && fragmentsByPosition != null) {
            fragmentsByPosition.put(position, (LearningCenterListFragment) fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof LearningCenterListFragment) {
            fragmentsByPosition.delete(position);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment per call; the subject at the position is serialized into its arguments.
        LearningCenterListFragment fragment = new LearningCenterListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subject", subjects.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return (subjects == null) ? 0 : subjects.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).getName();
    }

    /**
     * Null before setSubjects, and for positions whose page is not currently instantiated.
     */
    public LearningCenterListFragment getFragment(int index) {
        return fragmentsByPosition == null ? null : fragmentsByPosition.get(index);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
