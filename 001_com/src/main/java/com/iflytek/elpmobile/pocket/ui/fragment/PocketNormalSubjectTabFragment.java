/*
 * Shows one subject as a row of tabs over a pager of sub-pages and reports which sub-tag the user
 * is on. The constructor's values go into a NormalSubjectPagerAdapter built in onAttach.
 * onViewCreated then attaches that adapter to the ViewPager and links the pager to the tab strip.
 * Reporting happens from two places: setUserVisibleHint covers the page that is current when the
 * fragment becomes visible, and onPageSelected, relayed by the tab strip, covers later page
 * changes.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.SubjectInfoManager;
import com.iflytek.elpmobile.pocket.ui.adapter.NormalSubjectPagerAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.NoScrollViewPager;
import com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator.CustomPagerSlidingTabStrip;

public class PocketNormalSubjectTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Index of the page the adapter opens on; defaults to the first page.
     */
    protected int startPosition = 0;
    private CustomPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    protected NormalSubjectPagerAdapter pagerAdapter;

    protected SubjectInfo subjectInfo;
    protected String subjectId;
    private boolean userVisible;
    /**
     * Passed to the adapter as its load flag.
     */
    private boolean cacheEnabled;

    public PocketNormalSubjectTabFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public PocketNormalSubjectTabFragment(SubjectInfo subjectInfo, String subjectId, int startPosition, boolean cacheEnabled) {
        this.subjectInfo = subjectInfo;
        this.subjectId = subjectId;
        this.startPosition = startPosition;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initAdapter();
    }

    /**
     * Runs in onAttach so the adapter exists before onViewCreated hands it to the ViewPager; an
     * override should leave pagerAdapter set for the same reason.
     */
    protected void initAdapter(){
        pagerAdapter = new NormalSubjectPagerAdapter(mContext, getChildFragmentManager());
        pagerAdapter.setLoadFlag(cacheEnabled);
        pagerAdapter.setDefaultPosition(startPosition);
        pagerAdapter.setSubjectInfo(subjectInfo);
        pagerAdapter.setSubjectCode(subjectId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Each time the tab becomes visible it registers its subject as the current one with
        // SubjectInfoManager.
        if(userVisible) {
            SubjectInfoManager.getInstance().setSubject(subjectId, subjectInfo);
        }
        // viewPager is null until onViewCreated, so a hint delivered earlier registers the subject
        // but reports nothing.
        if (userVisible && viewPager != null) {
            reportSubTag(viewPager.getCurrentItem());
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_pocket_normal_subject, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tabStrip = (CustomPagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setSmoothScroll(false);
        // The cast on the next line assumes the vp_content view in the layout is a
        // NoScrollViewPager.
        viewPager = (ViewPager) view.findViewById(R.id.vp_content);
        ((NoScrollViewPager) viewPager).setNoScroll(true);
        // The listener is set on the tab strip, which is then bound to the pager, so page
        // selections reach onPageSelected through the strip.
        tabStrip.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    private void reportSubTag(int position) {
        // Reports only when subjectInfo exists, has sub-tags, and the sub-tag at this position has
        // a non-empty code; position indexes the sub-tag list directly, so page 2 reports
        // getSubTags().get(2)'s code.
        if (subjectInfo != null && !ListUtils.isEmpty(subjectInfo.getSubTags()) && !TextUtils.isEmpty(subjectInfo.getSubTags().get(position).getCode())) {
            SubjectInfoManager.getInstance().reportSubjectEvent(subjectId, subjectInfo, subjectInfo.getSubTags().get(position).getCode());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        reportSubTag(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
