/*
 * Supplies one ExamReportFragment page per subject of an exam to a ViewPager, creating each
 * fragment lazily from that subject's info. Created fragments are cached by position in
 * mFragmentList, which starts with one null slot per subject; destroyItem clears the slot so the
 * next getItem builds a new fragment. getCurrentFragment exposes the cached page, or null when
 * that page is not currently created.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;

import java.util.ArrayList;
import java.util.List;

public class ExamPageAdapter extends FragmentStatePagerAdapter {

    private WholeExamInfo mExam;
    private List<SingleSubjectExamInfo> mSingleSubjectExamInfoList;
    /**
     * Holds one slot per subject; null means no live fragment for that position.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private boolean mIsGuideBindParent;
    private Context mContext;
    private OnExamReportSubjectChangeListener mSubjectChangeListener;
    private int mHighestSubjectIndex;
    private boolean isFromHomework;

    public ExamPageAdapter(FragmentManager fm, Context context, WholeExamInfo exam, List<SingleSubjectExamInfo> singleSubjectExamInfoList, boolean isGuideBindParent, OnExamReportSubjectChangeListener subjectChangeListener, int highestSubjectIndex, boolean isFromHomework) {
        super(fm);
        mContext = context;
        mExam = exam;
        this.isFromHomework = isFromHomework;
        mIsGuideBindParent = isGuideBindParent;
        mSingleSubjectExamInfoList = singleSubjectExamInfoList;
        mSubjectChangeListener = subjectChangeListener;
        mHighestSubjectIndex = highestSubjectIndex;
        // Pre-filling with nulls lets getItem and destroyItem call set(i) without an index error.
        for (int i = 0; i < mSingleSubjectExamInfoList.size(); i++) {
            mFragmentList.add(null);
        }
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;

        if (mFragmentList.get(i) != null) {
            fragment = mFragmentList.get(i);
        } else {
            SingleSubjectExamInfo singleSubjectExamInfo = mSingleSubjectExamInfoList.get(i);
            Bundle bundle = new Bundle();
            bundle.putSerializable("subject_infor", singleSubjectExamInfo);
            bundle.putSerializable("exam", mExam);
            bundle.putBoolean("isGuideBindParent", mIsGuideBindParent);
            boolean isVip;
            if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
                // A page counts as VIP when the student or the current child is VIP, or when it is
                // the highest-scoring subject's page, so that one page is always unlocked.
                isVip = UserManager.getInstance().getStudentInfo().isVIP() || i == mHighestSubjectIndex;
            } else {
                isVip = UserManager.getInstance().getParentInfo().getCurrChild().isVIP() || i == mHighestSubjectIndex;
            }
            bundle.putBoolean("isVip", isVip);
            // Subject code "00" marks the whole-exam page and gets the "all" report type; every
            // other code gets "single".
            String reportType = singleSubjectExamInfo.getSubjectCode().equals("00") ? ExamReportEnums.ExamReportType.all.name() : ExamReportEnums.ExamReportType.single.name();
            bundle.putString("reportType", reportType);
            bundle.putBoolean("isFromHomework", isFromHomework);
            fragment = Fragment.instantiate(mContext, ExamReportFragment.class.getName(), bundle);
            ((ExamReportFragment) fragment).setOnSubjectChangeListener(mSubjectChangeListener);
            mFragmentList.set(i, fragment);
        }
        return fragment;
    }


    @Override
    public int getCount() {
        return mSingleSubjectExamInfoList == null ? 0 : mSingleSubjectExamInfoList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clearing the slot after the superclass removes the fragment keeps the cache from
        // returning a destroyed fragment.
        mFragmentList.set(position, null);
    }


    public Fragment getCurrentFragment(int i) {
        // Returns null both for an out-of-range index and for a position whose fragment was never
        // created or has been destroyed.
        return mFragmentList.size() > i ? mFragmentList.get(i) : null;
    }
}
