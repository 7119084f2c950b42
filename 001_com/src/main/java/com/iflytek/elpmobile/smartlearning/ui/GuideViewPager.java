/*
 * Wraps a ViewPager with a row of clickable dots that marks the current page. initView inflates
 * the layout, makes this class the pager's page listener and hides the dot row; setAdapter then
 * installs an adapter and rebuilds one dot per page through setupDots. A page can be selected by
 * swiping or by tapping a dot through selectPage. Either way the pager calls onPageSelected, which
 * recolors the dots through updateDots, passes the index to an optional outside listener and, in
 * last_hide mode, shows or hides the dot row. currentPosition is shared by updateDots and the dot
 * click handler, so a tap on the dot that is already selected does nothing.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * A ViewPager with a row of dots below it, one dot per adapter page. The dot row starts GONE and
 * shows once an adapter is set; in last_hide mode it hides again on the last page.
 */
public  class GuideViewPager extends LinearLayout implements ViewPager.OnPageChangeListener{
    private Context context;
    private LinearLayout bottomGuide;
    private ViewPager viewPager;
    private ImageView[] dots;
    private int currentPosition = 0;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private PagerAdapter adapter;
    private PointType pointType = PointType.nor;

    /**
     * Each dot carries its page index as an Integer tag set in setupDots. For example, tapping dot
     * 2 while on page 0 calls selectPage(2), and the pager's onPageSelected callback then recolors
     * the dots.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                int position = (Integer) v.getTag();
                if (position != currentPosition) {
                    selectPage(position);
                }
            }
        }
    };

    public GuideViewPager(Context context){
        super(context);
        this.context = context;
        initView();
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * A null adapter is ignored, so the previous adapter, mode and dots stay in place.
     * currentPosition goes back to 0 before the dots are rebuilt.
     */
    public void setAdapter(PagerAdapter adapter, PointType pointType) {
        if (adapter != null) {
            this.pointType = pointType;
            currentPosition = 0;
            this.adapter = adapter;
            viewPager.setAdapter(adapter);
            setupDots();
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        setAdapter(adapter, PointType.nor);
    }


    public ViewPager getViewPager() {
        return viewPager;
    }


    /**
     * Only onPageSelected is passed on to this listener; scroll and scroll-state callbacks are
     * not.
     */
    public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void selectPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        } else {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
    }


    private void initView() {
        inflate(context, R.layout.guide_view_pager, this);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // ViewPager keeps a single listener set this way, so replacing it through getViewPager
        // would stop the dot updates; setPageChangeListener is the way for callers to observe page
        // selections.
        viewPager.setOnPageChangeListener(this);

        bottomGuide = (LinearLayout) findViewById(R.id.bottom_guide);
        bottomGuide.setVisibility(View.GONE);
    }

    private void setupDots() {
        dots = new ImageView[adapter.getCount()];
        currentPosition = 0;
        bottomGuide.removeAllViews();
        // Dot size and spacing come from dimension resources, and all dots share one LayoutParams
        // object.
        int margin = (int) getResources().getDimension(R.dimen.px10);
        LinearLayout.LayoutParams params = new LayoutParams((int) getResources().getDimension(R.dimen.px17),
                (int) getResources().getDimension(R.dimen.px17));
        params.setMargins(margin, 0, margin, 0);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(context);
            iv.setOnClickListener(itemClickListener);
            iv.setTag(i);
            bottomGuide.addView(iv, params);
            dots[i] = iv;
        }
        updateDots(0);
        // In last_hide mode a single page is also the last page, so the row stays hidden. With
        // three pages the row is visible here, and onPageSelected hides it only on page 2.
        bottomGuide.setVisibility(pointType == PointType.last_hide && count == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * nor keeps the dot row visible on every page; last_hide hides it while the last page is
     * selected.
     */
    public static enum PointType {
        nor,
        last_hide
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        updateDots(arg0);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
        if (pointType == PointType.last_hide) {
            // The count is read live from the adapter. For example, with 4 pages the row hides on
            // index 3 and reappears when the user moves back to index 2.
            if (arg0 == adapter.getCount() - 1) {
                bottomGuide.setVisibility(View.GONE);
            } else {
                bottomGuide.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateDots(int postion) {
        // Positions outside the dots are ignored. Otherwise exactly one dot turns green, the rest turn
        // gray, and the position is remembered for click filtering.
        if (postion < dots.length && postion >= 0) {
            int count = dots.length;
            for (int i = 0; i < count; i++) {
                if (postion == i) {
                    dots[i].setBackgroundResource(R.drawable.dot_green_shape);
                } else {
                    dots[i].setBackgroundResource(R.drawable.dot_gray_shape);
                }
            }
            this.currentPosition = postion;
        }
    }

}
