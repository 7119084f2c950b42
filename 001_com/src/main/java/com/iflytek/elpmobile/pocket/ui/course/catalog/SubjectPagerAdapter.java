/*
 * Pager adapter with one page per subject of the selected grade. A subject without sub-tags gets a
 * CatalogNormalSubjectFragment, and one with sub-tags gets a CatalogNormalSubjectTabFragment.
 * Because getItemPosition always returns POSITION_NONE, every page is rebuilt whenever the data
 * set changes.
 */
package com.iflytek.elpmobile.pocket.ui.course.catalog;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectPagerAdapter extends FragmentStatePagerAdapter {
    protected List<SubjectInfo> subjects;

    protected String gradeId;

    private String courseType;

    public SubjectPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // The list is never null; setSubjects copies entries into it rather than replacing it.
        subjects = new ArrayList<SubjectInfo>();
    }

    public void setSubjects(List<SubjectInfo> tags) {
        // Clearing first means a null argument leaves an empty list and so zero pages.
        this.subjects.clear();
        if (tags != null) {
            this.subjects.addAll(tags);
        }
    }

    public List<SubjectInfo> getSubjects() {
        return subjects;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setCourseType(String courseType){
        this.courseType = courseType;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be below subjects.size(), otherwise get throws IndexOutOfBoundsException.
        SubjectInfo info = subjects.get(position);
        return info.getName();
    }

    @Override
    public Fragment getItem(int position) {
        SubjectInfo info = subjects.get(position);
        Fragment fragment = null;
        // In both branches gradeId is passed in the slot the fragment uses for its code, and the
        // default position is 0 for pages without sub-tags.
        if(ListUtils.isEmpty(info.getSubTags())){
            // 无子科目
            fragment = new CatalogNormalSubjectFragment(courseType, info, "", gradeId, position, 0);
        }else{
            // 有子科目时
            fragment = new CatalogNormalSubjectTabFragment(courseType, info, gradeId,position, false);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
