/*
 * Hosts one tab per exam subject, each holding an ExamPaperDetailsFragment that shows that
 * subject's original paper. On create it reads the whole-exam info, copies its subject list
 * without the first entry coded "00", and keeps the preselected subject code and the base URL. On
 * first view creation it builds the tab fragments and their arguments, wires a pager adapter to
 * the tab strip, and opens the tab that matches the preselected code. The order of mSubjectInfos
 * equals the pager order, and getCurrentSelectSubjectExamInfo relies on that.
 */
package com.iflytek.elpmobile.paper.ui.exam.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ControlScrollViewPager;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 原卷
 */

public class ExamPaperFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * These keys form the argument contract with the details fragments, which read the same
     * strings.
     */
    public static final String KEY_SUBJECT = "KEY_SUBJECT";
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_ISFORBID_ORIGIN_PAPER = "ISFORBID_ORIGIN_PAPER";

    private View mRootView;

    protected List<SingleSubjectExamInfo> mSubjectInfos;
    protected WholeExamInfo mExamInfo;

    private TabFragmentAdapter mAdapter;

    private PagerSlidingTabStrip mSlidingTabs;
    private ControlScrollViewPager mViewPager;

    private String mSelectedSubjectId; // subject whose paper is shown first

    /**
     * Details fragments in tab order, one per subject.
     */
    private List<ExamPaperDetailsFragment> mFragments = new ArrayList<>();

    private String mUrl = "";

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // The fragment must be created with arguments. "examInfo" feeds the subject list; without
        // it mSubjectInfos stays null and initData only logs an error.
        Bundle bundle = getArguments();
        mExamInfo = (WholeExamInfo) bundle.getSerializable("examInfo");
        mSubjectInfos = removeAllSubjectAndCopy();
        mSelectedSubjectId = bundle.getString("selectedSubjectId");
        mUrl = getArguments().getString(KEY_URL);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_fragment_exam_paper, container, false);
            initialize();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;

    }

    private void initialize() {
        initViews();
        initData();
    }

    private void initData() {
        // With no subjects, nothing is attached to the pager and only an error is logged.
        if(mSubjectInfos != null && mSubjectInfos.size() > 0) {
            List<Menu> menus = new ArrayList<>();
            for (SingleSubjectExamInfo subjectInfo : mSubjectInfos) {
                ExamPaperDetailsFragment detailsFragment = new ExamPaperDetailsFragment();
                Bundle args = new Bundle();
                args.putSerializable(KEY_SUBJECT, subjectInfo);
                args.putString(KEY_URL, mUrl);
                // Every tab gets the same exam-wide forbid flag. When the exam has no forbid-flags
                // object, the paper is treated as allowed.
                args.putBoolean(KEY_ISFORBID_ORIGIN_PAPER, mExamInfo.getForbidFlags()!=null?mExamInfo.getForbidFlags().isForbid_Origin_Paper():false);
                detailsFragment.setArguments(args);

                menus.add(new Menu(detailsFragment, subjectInfo.getSubjectName(), subjectInfo.getSubjectCode()));

                mFragments.add(detailsFragment);
            }
            // Menus are added in subject order, so pager position i corresponds to
            // mSubjectInfos.get(i).
            mAdapter = new TabFragmentAdapter(getChildFragmentManager(), menus);
            mViewPager.setAdapter(mAdapter);
            mSlidingTabs.setViewPager(mViewPager); //绑定到vp
            // The current item and the tab strip selection are set to the same index, so the shown
            // page and the highlighted tab agree.
            int displayIndex = getDisplaySubjectPaperIndex();
            mViewPager.setCurrentItem(displayIndex);
            mSlidingTabs.selectTab(displayIndex);
        } else {
            Log.e("异常", "获取学科失败");
        }
    }

    private void initViews() {
        mSlidingTabs = (PagerSlidingTabStrip) mRootView.findViewById(R.id.pager_tab_strip);
        mViewPager = (ControlScrollViewPager) mRootView.findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setScrollEnabled(false);
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the fragments built in initData rather than creating new ones, so each position maps
     * to the same pre-built instance.
     */
    private class TabFragmentAdapter extends FragmentStatePagerAdapter {

        private List<Menu> menus;
        FragmentManager fm;

        public TabFragmentAdapter(FragmentManager fm, List<Menu> menus) {
            super(fm);
            this.menus = menus;
            this.fm = fm;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE marks every page as changed on notifyDataSetChanged, so the
            // pager removes and re-adds all pages instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return menus.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menus.get(position).title;
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        // 捕获父类 finishUpdate 抛出的空指针异常
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.e("RecommendPracticeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null gives the pager no saved fragment states to restore later.
            return null;
        }
    }

    /**
     * Pairs a tab fragment with its title; subjectCode is stored alongside but the adapter does
     * not read it.
     */
    private class Menu {
        public Fragment fragment;
        public String title;
        public String subjectCode;

        public Menu(Fragment f, String t, String s) {
            fragment = f;
            title = t;
            subjectCode = s;
        }
    }

    /**
     * Copies the subject list so the exam info's own list stays unchanged, then removes only the
     * first entry whose code is "00", since the loop breaks after it. For example, codes
     * ["00","01","02"] become ["01","02"]. Returns null when no exam info was passed.
     */
    private ArrayList<SingleSubjectExamInfo> removeAllSubjectAndCopy() {
        if (mExamInfo != null) {
            ArrayList<SingleSubjectExamInfo> objects = new ArrayList<>();
            List<SingleSubjectExamInfo> datas = mExamInfo.getSubjectScores();
            objects.addAll(datas);
            Iterator<SingleSubjectExamInfo> iter = objects.iterator();
            while (iter.hasNext()) {
                if (iter.next().getSubjectCode().equals("00")) {
                    iter.remove();
                    break;
                }
            }
            return objects;
        }
        return null;
    }

    private int getDisplaySubjectPaperIndex() {
        // Falls back to index 0 when no subject code was preselected or none matches. Selected
        // "02" in ["01","02"] yields 1, and "09" yields 0.
        int index = 0;
        for (int position = 0; position < mSubjectInfos.size(); position++) {
            if (!TextUtils.isEmpty(mSelectedSubjectId) && mSelectedSubjectId.equals(mSubjectInfos.get(position).getSubjectCode())) {
                index = position;
                break;
            }
        }
        return index;
    }

    public SingleSubjectExamInfo getCurrentSelectSubjectExamInfo(){
        // Returns null before the views exist or when there are no subjects; otherwise the pager's
        // current index picks the subject directly.
        if(mViewPager != null && mSubjectInfos != null && mSubjectInfos.size() != 0){
            return mSubjectInfos.get(mViewPager.getCurrentItem());
        } else {
            return null;
        }
    }
}
