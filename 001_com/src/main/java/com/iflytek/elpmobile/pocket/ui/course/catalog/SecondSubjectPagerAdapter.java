/*
 * Pager adapter for a subject's sub-tags that creates one CatalogNormalSubjectFragment per
 * position, passing the course type set through setCourseType.
 */
package com.iflytek.elpmobile.pocket.ui.course.catalog;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iflytek.elpmobile.pocket.ui.adapter.NormalSubjectPagerAdapter;

public class SecondSubjectPagerAdapter extends NormalSubjectPagerAdapter {

    private String courseType;

    public SecondSubjectPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
        setLoadFlag(false);
    }

    public void setCourseType(String courseType){
        this.courseType = courseType;
    }

    @Override
    public Fragment getItem(int position) {
        // The sub-tag code goes in the fragment's subjectCode slot and this adapter's subjectCode
        // goes in its courseFilter slot; the position becomes the page index.
        return new CatalogNormalSubjectFragment(courseType, subjectInfo, getSubTagCode(position), subjectCode, position, defaultPosition);
    }
}
