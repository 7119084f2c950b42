/*
 * Hosts the tabs of a catalog subject that has sub-tags. It replaces the parent's pager adapter
 * with a SecondSubjectPagerAdapter, so each sub-tag page is a CatalogNormalSubjectFragment
 * carrying this fragment's course type. When visible, it writes the subject id, subject and course
 * type into SubjectInfoManager.
 */
package com.iflytek.elpmobile.pocket.ui.course.catalog;

import android.annotation.SuppressLint;

import com.iflytek.elpmobile.pocket.manager.SubjectInfoManager;
import com.iflytek.elpmobile.pocket.ui.fragment.PocketNormalSubjectTabFragment;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;

public class CatalogNormalSubjectTabFragment extends PocketNormalSubjectTabFragment {
    private String courseType;

    public CatalogNormalSubjectTabFragment(){}

    @SuppressLint("ValidFragment")
    public CatalogNormalSubjectTabFragment(String courseType, SubjectInfo subjectInfo, String subjectId, int startPosition, boolean visibilityChanged) {
        super(subjectInfo, subjectId, startPosition, visibilityChanged);
        this.courseType = courseType;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The first argument here is subjectId, while the list fragment passes phaseCode in
            // the same slot.
            SubjectInfoManager.getInstance().setSubjectWithTitle(subjectId, subjectInfo,courseType);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initAdapter() {
        // The subject code and course type have to be set before the pager asks for pages, because
        // getItem reads them when it creates each fragment.
        pagerAdapter = new SecondSubjectPagerAdapter(mContext, getChildFragmentManager());
        pagerAdapter.setDefaultPosition(startPosition);
        pagerAdapter.setSubjectInfo(subjectInfo);
        ((SecondSubjectPagerAdapter)pagerAdapter).setSubjectCode(subjectId);
        ((SecondSubjectPagerAdapter)pagerAdapter).setCourseType(courseType);
    }
}
