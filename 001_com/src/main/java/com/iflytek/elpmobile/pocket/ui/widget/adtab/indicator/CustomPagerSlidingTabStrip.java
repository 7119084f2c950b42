package com.iflytek.elpmobile.pocket.ui.widget.adtab.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs above a ViewPager whose tab views come from the pager's adapter (a
 * CustomTabProvider), in a selected and an unselected form. Tapping a tab turns the pager to it.
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    /** Implemented by the pager's adapter: the view of a tab when selected and when not. */
    public interface CustomTabProvider {
        View getSelectTabView(int position, View convertView);

        View getDisSelectTabView(int position, View convertView);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private boolean smoothScroll = true;
    private int currentPosition;

    public CustomPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (!(pager.getAdapter() instanceof CustomTabProvider)) {
            throw new IllegalStateException("The pager's adapter must be a CustomTabProvider.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabs();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                    if (smoothScroll) {
                        smoothScrollTo(x, 0);
                    } else {
                        scrollTo(x, 0);
                    }
                }
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        CustomTabProvider provider = (CustomTabProvider) pager.getAdapter();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View old = i < tabsContainer.getChildCount() ? tabsContainer.getChildAt(i) : null;
            View tab = i == currentPosition ? provider.getSelectTabView(i, old) : provider.getDisSelectTabView(i, old);
            if (tab != old) {
                if (old != null) {
                    tabsContainer.removeViewAt(i);
                }
                if (tab.getParent() == null) {
                    tabsContainer.addView(tab, i, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                }
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position, smoothScroll);
                }
            });
        }
        while (tabsContainer.getChildCount() > count) {
            tabsContainer.removeViewAt(tabsContainer.getChildCount() - 1);
        }
    }
}
