/*
 * Supplies one fragment per subject to a view pager, with page titles and fragment kinds that
 * depend on whether the cached data marks a custom school. The subject list is copied in
 * setSubjects and its size is the page count. sectionId and tabMode are passed to each fragment
 * created after they are set, so they should be set before the pager asks for pages.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.CourseDataCache;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketNormalSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketNormalSubjectTabFragment;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketSubjectFragment;
import com.iflytek.elpmobile.pocket.ui.model.CourseUserIndex;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private String sectionId;
    private List<SubjectInfo> subjects = new ArrayList<>();
    private boolean tabMode = true;

    public CoursePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Copies the caller's list, so later adds or removals on that list do not change the pages;
     * null leaves no pages at all.
     */
    public void setSubjects(List<SubjectInfo> list) {
        subjects.clear();
        if (list != null) {
            subjects.addAll(list);
        }
    }

    /**
     * Bounds-checked lookup: any position below zero or past the end gives null.
     */
    public SubjectInfo getSubject(int position) {
        if (position >= 0 && position < subjects.size()) {
            return subjects.get(position);
        }
        return null;
    }

    public void setTabMode(boolean tabMode) {
        this.tabMode = tabMode;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no cached user index every title is empty.
        CourseUserIndex indexData = CourseDataCache.getInstance(context).getCourseUserIndex();
        if (indexData == null) {
            return "";
        }
        // For a custom school the custom position gets the school title and the home position the
        // home title; any other page uses its subject name.
        if (indexData.isCustomSchool()) {
            if (position == indexData.customPosition) {
                return context.getString(R.string.str_pocket_main_tab_school_title);
            }

            if (position == indexData.homePosition) {
                return getHomeTitle();
            }

            return subjects.get(position).getName();
        }

        if (position == indexData.homePosition) {
            return getHomeTitle();
        }
        return subjects.get(position).getName();
    }

    private String getHomeTitle() {
        String title;
        if (BaseApplicationLike.eListenAndSpeaking) {
            title = context.getString(R.string.str_p_selected);
        } else {
            title = context.getString(R.string.str_p_selected);
        }

        return title;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;

        // For a custom school pages 0 and 1 use PocketSubjectFragment; otherwise only page 0 does.
        // Later pages use a plain subject fragment when the subject has no sub tags and a tabbed
        // one when it has some; for example, with a custom school, page 2 with sub tags gets
        // PocketNormalSubjectTabFragment.
        if (CourseDataCache.getInstance(context).isCustomSchool()) {
            if (position > 1) {
                SubjectInfo subject = subjects.get(position);
                if (ListUtils.isEmpty(subject.getSubTags())) {
                    fragment = new PocketNormalSubjectFragment(subject, "", sectionId, 0, 0, tabMode);
                } else {
                    fragment = new PocketNormalSubjectTabFragment(subject, sectionId, position, tabMode);
                }
            } else {
                fragment = new PocketSubjectFragment(subjects.get(position), position, tabMode);
            }
        } else {
            if (position > 0) {
                SubjectInfo subject = subjects.get(position);
                if (ListUtils.isEmpty(subject.getSubTags())) {
                    fragment = new PocketNormalSubjectFragment(subject, "", sectionId, 0, 0, tabMode);
                } else {
                    fragment = new PocketNormalSubjectTabFragment(subject, sectionId, position, tabMode);
                }
            } else {
                fragment = new PocketSubjectFragment(subjects.get(position), position, tabMode);
            }
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }
}
