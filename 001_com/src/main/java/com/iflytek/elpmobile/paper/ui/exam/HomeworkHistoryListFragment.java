/*
 * Shows one tab per subject in a ViewPager with a sliding tab strip, each tab holding a
 * HomeworkHistorySubjectFragment built from the "subject_list" argument. Each child gets its page
 * index, subject code and the caller's from_page value. mSubjectFragmentList is shared by
 * reference with the adapter, so when instantiateItem swaps in the instance the fragment manager
 * returns, onPageSelected calls getDatas() on that same instance.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.paper.model.HomeSubjectInfo;

import java.util.ArrayList;

public class HomeworkHistoryListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private View mRootView = null;
    private ArrayList<Fragment> mSubjectFragmentList; //保存每个学科下面的homework list fragment

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and reused when the view is recreated, so views and adapter
        // are set up only on the first pass.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_fragment_homework_history, container, false);
            initViews();
        }
        // A view can have only one parent, so the reused root is detached from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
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

    private void initViews(){
        // Arguments must be set before the view is created; a null bundle fails here.
        Bundle bundle = getArguments();

        ArrayList<HomeSubjectInfo> list = bundle.getParcelableArrayList("subject_list");

        PagerSlidingTabStrip mTabStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.pager_tab_strip);
        ViewPager mVpPage = (ViewPager)mRootView.findViewById(R.id.exam_viewpager);
        mVpPage.addOnPageChangeListener(this);

        // With no subject list, no adapter is set and mSubjectFragmentList stays null.
        if (list != null){
            String[] tabNames = new String[list.size()];
            mSubjectFragmentList = new ArrayList<Fragment>();

            // Defaults to 0 when the caller passed no from_page.
            int from_page = bundle.getInt("from_page");
            for (int i = 0; i < list.size(); i++) {
                Bundle tmpBundle = new Bundle();
                tabNames[i] = list.get(i).getName();
                tmpBundle.putInt("page_index", i);
                tmpBundle.putString("subjectCode", list.get(i).getCode());
                tmpBundle.putInt("from_page",from_page);

                // Fragment.instantiate builds the child reflectively and attaches tmpBundle as its
                // arguments.
                HomeworkHistorySubjectFragment fragment = (HomeworkHistorySubjectFragment) HomeworkHistorySubjectFragment.instantiate(mContext, HomeworkHistorySubjectFragment.class.getName(), tmpBundle);

                mSubjectFragmentList.add(fragment);
            }

            HomeworkPagerAdapter pagerAdapter = new HomeworkPagerAdapter(getChildFragmentManager(), mSubjectFragmentList, tabNames);
            mVpPage.setAdapter(pagerAdapter);
            mVpPage.setCurrentItem(0);
            mTabStrip.setViewPager(mVpPage);
        }
    }

    /**
     * Holds the same list object as mSubjectFragmentList, not a copy, so updates in
     * instantiateItem are seen by onPageSelected.
     */
    private class HomeworkPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> mFragments = new ArrayList<>();

        private String[] titles;

        private HomeworkPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.mFragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Page count follows the title array, which has one entry per subject, matching the
         * fragment list size.
         */
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back a restored fragment; keep the list in step with it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        // 始终返回POSITION_NONE，数据变化时重建所有页面
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }


    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Each selection, including a return to an already visited tab, calls getDatas() on that tab's
     * fragment.
     */
    @Override
    public void onPageSelected(int i) {
        ((HomeworkHistorySubjectFragment)mSubjectFragmentList.get(i)).getDatas();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
