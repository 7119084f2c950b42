package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs (one per adapter page, titled by getPageTitle) above a ViewPager; a tab click
 * shows its page and a page change highlights its tab.
 */
public class TabViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#32b16c");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final LinearLayout tabBar;
    private final ViewPager viewPager;
    private final List<TextView> tabs = new ArrayList<TextView>();
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TabViewPager(Context context) {
        this(context, null);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        viewPager = new ViewPager(context);
        // Fragment pages need a pager with an id.
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /** The tab row, e.g. to set its background. */
    public LinearLayout getTabBar() {
        return tabBar;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** Sets the pages, builds one tab per page and shows page {@code currentItem}. */
    public void setAdapter(PagerAdapter adapter, int currentItem) {
        viewPager.setAdapter(adapter);
        tabBar.removeAllViews();
        tabs.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            tabs.add(tab);
        }
        if (currentItem >= 0 && currentItem < adapter.getCount()) {
            viewPager.setCurrentItem(currentItem, false);
            highlight(currentItem);
        }
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    private void highlight(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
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
        highlight(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
