/*
 * Ties a ViewPager to a CommunityTabScrollView so the shown page and the highlighted tab stay in
 * step. setPagerAdapter builds one tab per adapter page from the page titles. A swipe reaches
 * onPageSelected, which selects the matching tab and forwards the event; a tab click reaches
 * onTabSelected, which moves the pager. currentPosition mirrors the index last passed to
 * setCurrentPosition.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.model.TabInfo;

import java.util.ArrayList;

/**
 * 类说明：TabViewPager控件 ，插入到FragmentActivity中使用
 */
public class TabViewPager extends LinearLayout implements ViewPager.OnPageChangeListener,
        CommunityTabScrollView.OnTabSelectedListener {

    private Context context;

    private ViewPager viewPager; // 拖拽翻页控件
    private CommunityTabScrollView tabScrollView; // tab控件，自定义

    /**
     * Receives only onPageSelected; scroll and scroll-state events are not forwarded to it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener; // 翻页监听接口

    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * 当前tab栏目位置
     */
    private int currentPosition = 0;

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

    /**
     * 初始化控件
     */
    private void initViews() {
        inflate(context, R.layout.tab_viewpager, this);

        viewPager = (ViewPager)findViewById(R.id.community_view_pager);
        viewPager.setOnPageChangeListener(this); // 监听翻页事件

        tabScrollView = (CommunityTabScrollView)findViewById(R.id.tab_view);
        tabScrollView.setTabSelectedListener(this); // 监听Tab栏点击
    }

    /**
     * 获取ViewPager
     * 
     * @return ViewPager
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 设置page change的回调
     * 
     * @param listener
     */
    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 设置PagerAdapter
     * 
     * @param adapter
     */
    public void setPagerAdapter(FragmentStatePagerAdapter adapter) {
        if (adapter != null) {
            // Reset to 0 to match setTabs below, which selects the first tab of the new list.
            currentPosition = 0;
            pagerAdapter = adapter;
            viewPager.setAdapter(pagerAdapter);

            int size = pagerAdapter.getCount();
            ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
            for (int i = 0; i < size; i++) {
                TabInfo tab = new TabInfo();
                // Appending an empty string turns the CharSequence title into a String.
                tab.setTitle(pagerAdapter.getPageTitle(i) + "");
                // Type 2 gives every tab the alternate highlight color chosen in
                // CommunityTabScrollView.
                tab.setType(2);
                tabs.add(tab);
            }
            tabScrollView.setTabs(tabs, 0);
        }
    }

    /**
     * 设置当前选中的栏目对应的位置
     * 
     * @param index
     */
    public void setCurrentPosition(int index) {
        // Throws if the pager view was not found in the inflated layout.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentPosition = index;
        // Setting the item the pager already shows does not fire onPageSelected. Setting a
        // different item does, which re-enters this method with the same index, and selectTab then
        // returns early.
        viewPager.setCurrentItem(index);
        tabScrollView.selectTab(index);
    }

    /**
     * 页面滚动事件监听
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 翻页完成事件监听
     */
    @Override
    public void onPageSelected(int arg0) {
        // A swipe lands here. setCurrentPosition moves the tab highlight, and the outer listener
        // is told afterwards.
        setCurrentPosition(arg0);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
    }

    /**
     * 翻页状态监听
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 刷新页面，用于页面有变化时调用
     */
    public void refreshPages() {
        if (pagerAdapter != null) {
            // Only the adapter is notified and the tabs are not rebuilt, so changed titles or a
            // changed page count need setPagerAdapter again.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // A tab click for the page already recorded is ignored.
        if (tabIndex != currentPosition) {
            setCurrentPosition(tabIndex);
        }
    }

    /**
     * 获取当前栏目的position
     * 
     * @return int
     */
    public int getCurrentPosition() {
        return currentPosition;
    }
}
