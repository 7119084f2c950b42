/*
 * Shows one exam's subjects as tabs above a pager, with one detail page per subject.
 * onFragmentCreate reads the exam, the selected subject id and the URL from the arguments. It
 * copies the exam's subject list, dropping the entry coded "00". onCreateFragmentView inflates the
 * layout once and runs initViews and then initData. initData clears each subject's topic-set
 * cache, builds a page per subject, hands them to the adapter and selects the requested subject.
 * mSubjectInfos, the pages and the tabs share one order, so a pager index always maps back into
 * mSubjectInfos.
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ControlScrollViewPager;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExamSheetFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ControlScrollViewPager mViewPager;
    private PagerSlidingTabStrip mSlidingTabs;

    private String mSelectedSubjectId;

    /**
     * Copy of the exam's subject list without the "00" entry, or null when no exam was passed; its
     * order is the page and tab order.
     */
    protected List<SingleSubjectExamInfo> mSubjectInfos;
    protected WholeExamInfo mExamInfo;

    /**
     * Filled by initData in the same order as mSubjectInfos.
     */
    private List<ExamSheetDetailsFragment> mFragments = new ArrayList<ExamSheetDetailsFragment>();

    private TabFragmentAdapter mAdapter;
    /**
     * Kept across view re-creation, so the pages, adapter and selection are built only once per
     * fragment instance.
     */
    private View mRootView;


    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_SUBJECT = "KEY_SUBJECT";
    public static final String KEY_ANALYSIS_URL = "KEY_ANALYSIS_URL";
    public static final String KEY_ISFORBID_ORIGIN_PAPER = "ISFORBID_ORIGIN_PAPER";
    private String mUrl = "";

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mExamInfo = (WholeExamInfo) bundle.getSerializable("examInfo");
        // Must run after mExamInfo is set, because removeAllSubjectAndCopy reads that field.
        mSubjectInfos = removeAllSubjectAndCopy();
        mSelectedSubjectId = bundle.getString("selectedSubjectId");
        mUrl = getArguments().getString(KEY_URL);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_fragment_exam_sheet, container, false);
            initialize();
        }
        // A view may have only one parent, so the cached root is detached from its old container
        // before it is returned for re-attachment.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    /**
     * 初始化区域
     */
    private void initialize() {
        // initViews must come first, because initData uses mViewPager and mSlidingTabs.
        initViews();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Clears the cached topic set of every subject before any detail page is created.
        clearPaperCache();
        if(mSubjectInfos != null && mSubjectInfos.size() > 0) {
            List<Menu> menus = new ArrayList<Menu>();
            for (SingleSubjectExamInfo k : mSubjectInfos) {
                ExamSheetDetailsFragment examSheetSubjectFragment = new ExamSheetDetailsFragment();
                Bundle bundle = new Bundle();

                // The analysis URL is copied only when the argument exists; if the cast fails, the
                // error is logged and the page is still built without it.
                if (getArguments().containsKey(KEY_ANALYSIS_URL)) {
                    try {
                        bundle.putString(KEY_ANALYSIS_URL, (String) getArguments().get(KEY_ANALYSIS_URL));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                bundle.putSerializable(KEY_SUBJECT, k);
                bundle.putString(KEY_URL, mUrl);
                // When the exam has no forbid-flags object, the original-paper flag defaults to
                // false.
                bundle.putBoolean(KEY_ISFORBID_ORIGIN_PAPER, null != mExamInfo.getForbidFlags() ? mExamInfo.getForbidFlags().isForbid_Origin_Paper() : false);
                examSheetSubjectFragment.setArguments(bundle);

                Menu menu = new Menu(examSheetSubjectFragment, k.getSubjectName(), k.getSubjectCode());
                menus.add(menu);
                mFragments.add(examSheetSubjectFragment);
            }

            // Uses the child fragment manager because the subject pages are nested inside this
            // fragment.
            mAdapter = new TabFragmentAdapter(getChildFragmentManager(), menus);
            mViewPager.setAdapter(mAdapter);

            mSlidingTabs.setViewPager(mViewPager);

            // Example: subject codes [01, 02, 03] with selected id "02" give index 1, and the
            // pager and the tab strip both move there. An empty or unknown id gives 0.
            int subjectPaperIndex = getDisplaySubjectPaperIndex();
            mViewPager.setCurrentItem(subjectPaperIndex);
            mSlidingTabs.selectTab(subjectPaperIndex);
        } else{
            // With a null or empty subject list, no adapter is set and the pager stays empty.
            Log.e("异常","获取学科失败");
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
     * Pairs a page fragment with its tab title and subject code; the adapter reads only fragment
     * and title.
     */
    private class Menu {
        public Menu(Fragment fragment, String title, String subjectCode) {
            this.fragment = fragment;
            this.title = title;
            this.subjectCode = subjectCode;
        }

        public String title;
        public String subjectCode;
        public Fragment fragment;
    }

    /**
     * Serves the prebuilt subject pages in menu order.
     */
    private class TabFragmentAdapter extends FragmentStatePagerAdapter {
        private List<Menu> menus = new ArrayList<Menu>();
        FragmentManager fm;

        public TabFragmentAdapter(FragmentManager fm, List<Menu> menus) {
            super(fm);
            this.menus = menus;
            this.fm = fm;
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance on every call instead of creating a new fragment.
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

        /**
         * A NullPointerException thrown by the base finishUpdate is logged and swallowed, so the
         * pager keeps running.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try{
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.e("RecommendPracticeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every item as changed, so any notifyDataSetChanged re-creates
            // all pages.
            return POSITION_NONE;
        }
    }

    /**
     * 去掉答题卡的学科数据,copy一份
     */
    private ArrayList<SingleSubjectExamInfo> removeAllSubjectAndCopy() {
        // Returns null when no exam was passed; initData and clearPaperCache treat that the same
        // as an empty list.
        if (mExamInfo != null) {
            ArrayList<SingleSubjectExamInfo> list = new ArrayList<SingleSubjectExamInfo>();
            // Works on a new list, so removing an entry leaves the exam's own subject list
            // untouched.
            list.addAll(mExamInfo.getSubjectScores());
            Iterator<SingleSubjectExamInfo> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().getSubjectCode().equals("00")) {
                    it.remove();
                    // Stops at the first match, so only one "00" entry is removed. Example: codes
                    // [00, 01, 02] become [01, 02].
                    break;
                }
            }
            return list;
        }

        return null;
    }

    /**
     * 查找需要默认显示的学科
     */
    private int getDisplaySubjectPaperIndex() {
        // The first subject whose code equals the selected id wins.
        for (int i = 0; i < mSubjectInfos.size(); i++) {
            if (!TextUtils.isEmpty(mSelectedSubjectId) && mSelectedSubjectId.equals(mSubjectInfos.get(i).getSubjectCode())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * 清除所有试卷的缓存
     */
    private void clearPaperCache() {
        if(mSubjectInfos != null && mSubjectInfos.size() > 0) {
            for (SingleSubjectExamInfo single : mSubjectInfos) {
                CacheManager.getInstance(getContext()).clearTopicSetCache(single.getTopicSetId());
            }
        }
    }

    public SingleSubjectExamInfo getCurrentSelectSubjectExamInfo(){
        if(mViewPager != null && mSubjectInfos != null && mSubjectInfos.size() != 0){
            // The current pager index is valid here because the pages were built from
            // mSubjectInfos in the same order.
            return mSubjectInfos.get(mViewPager.getCurrentItem());
        }
        return null;
    }
}
