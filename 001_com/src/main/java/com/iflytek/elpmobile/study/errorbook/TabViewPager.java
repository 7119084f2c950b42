/*
 * Pairs a ViewPager with a row of TabView tabs built from the adapter's page count and titles. The
 * component registers itself as the pager's page listener. A tab tap calls selectTab, the pager
 * then reports onPageSelected, and that call moves the indicator through updateSelection and is
 * passed on to the optional outside listener. tabViews and selectedPosition track which tab shows
 * its indicator, and each build resets them.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

/**
 * 带Tab的ViewPager
 */
public class TabViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager viewPager;
    private String[] tabTitles;
    /**
     * Index of the tab whose indicator is on; it is 0 after every build.
     */
    private int selectedPosition = 0;
    private ArrayList<TabView> tabViews = new ArrayList<TabView>();

    private LinearLayout tabContainer;
    private FragmentStatePagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabViewPager(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void clearTabs() {
        tabViews.clear();
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        if (adapter == null) {
            return;
        }

        this.selectedPosition = 0;

        this.pagerAdapter = adapter;
        this.viewPager.setAdapter(pagerAdapter);
        buildEqualTabs();
    }

    /**
     * Builds fixed-width tabs with margins instead of equal-width ones.
     */
    public void setAdapterWithTabs(FragmentStatePagerAdapter adapter, int flag) {
        if (adapter == null) {
            return;
        }

        this.selectedPosition = 0;

        this.pagerAdapter = adapter;
        this.viewPager.setAdapter(pagerAdapter);
        buildMarginTabs();
    }

    private void buildMarginTabs() {
        clearTabs();
        tabContainer.removeAllViews();

        LayoutParams params;

        // Each tab is px140 wide with a px205 left margin and a px85 right margin; the tab at
        // index 1 gets no margins. With no pages, tabViews.get(0) below throws.
        int count = pagerAdapter.getCount();

        for (int i = 0; i < count; i++) {
            params = new LayoutParams((int) getResources().getDimension(R.dimen.px140),LayoutParams.MATCH_PARENT);
            params.setMargins((int) getResources().getDimension(R.dimen.px205),0,(int) getResources().getDimension(R.dimen.px85),0);

            TabView tab = new TabView(context, (String) pagerAdapter.getPageTitle(i), i);
            if(i == 1){
                params.setMargins(0,0,0,0);
            }
            tab.setOnClickListener(tabClickListener);
            tabContainer.addView(tab, params);
            tabViews.add(tab);
        }
        tabViews.get(0).setIndicatorSelected(true);
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Only asks the pager to switch; the indicator follows when the pager calls onPageSelected.
     */
    public void selectTab(int position) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            viewPager.setCurrentItem(position);
            return;
        }
    }

    private void initViews() {
        inflate(context, R.layout.tab_view_pager, this);
        viewPager = (ViewPager)findViewById(R.id.tab_view_pager);
        // The pager reports to this class, which forwards each event to pageChangeListener.
        // Outside code therefore registers through setPageChangeListener, not on the pager
        // directly.
        viewPager.setOnPageChangeListener(this);
        tabContainer = (LinearLayout)findViewById(R.id.tab_container);
    }

    private void buildEqualTabs() {
        clearTabs();

        this.selectedPosition = 0;

        tabContainer.removeAllViews();
        // One LayoutParams with width 0 and weight 1 is shared by every tab, so the row splits
        // equally; e.g. three pages give each tab a third of the width.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(context, (String) pagerAdapter.getPageTitle(i), i);
            tab.setOnClickListener(tabClickListener);
            tabContainer.addView(tab, lp);
            tabViews.add(tab);
        }
        // The first tab is marked selected; an adapter with no pages makes this get(0) throw.
        tabViews.get(0).setIndicatorSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        updateSelection(position);
    }

    private View.OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TabView) {
                int position = ((TabView)view).getPosition();
                // A tap on the tab that is already selected is ignored.
                if (position != selectedPosition) {
                    selectTab(position);
                }
            }
        }
    };

    private void updateSelection(int position) {
        // Both indices are bounds-checked because they can point past the current tabs, e.g.
        // selectedPosition 3 after a rebuild down to two tabs. The out-of-range one is skipped.
        if (selectedPosition < tabViews.size()) {
            tabViews.get(selectedPosition).setIndicatorSelected(false);
        }
        if (position < tabViews.size()) {
            tabViews.get(position).setIndicatorSelected(true);
        }
        selectedPosition = position;
    }

    /**
     * Rebuilds the tabs from the adapter's current pages and titles and moves the indicator to
     * the page the pager shows.
     */
    public void refresh() {
        // Always rebuilds with the equal-width layout. An adapter must already be set, since
        // buildEqualTabs reads pagerAdapter before the null check below.
        buildEqualTabs();
        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();
        }
        // buildEqualTabs left tab 0 marked, so this moves the indicator to whichever page the
        // pager is showing.
        updateSelection(viewPager.getCurrentItem());
    }
}
