/*
 * Scrollable horizontal tab bar that follows a ViewPager. setViewPager creates a SlidingTabStrip,
 * which inflates one tab per adapter page titled with the page title, and adds it as the scroll
 * view's content. Tapping a tab's text moves the pager. The pager's page-selected callback then
 * recolors the tabs and scrolls the bar to bring the chosen tab to the middle. The strip measures
 * at least as wide as the bar, spreading spare width evenly as padding on both sides of each tab.
 * The pager must already have an adapter, and each call to setViewPager adds another strip.
 */
package com.iflytek.newclass.app_student.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

/**
 * 合规性标签
 */
public class MeetSpecificationTabLayout extends HorizontalScrollView {
    public MeetSpecificationTabLayout(Context context) {
        super(context);
        init2();
    }

    public MeetSpecificationTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init2();
    }

    public MeetSpecificationTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init2();
    }

    private void init2() {
        // Stretches the strip to at least the bar's width, so the strip's own measuring can spread
        // the spare room across the tabs.
        setFillViewport(true);
    }

    public void setViewPager(ViewPager viewPager) {
        SlidingTabStrip tabStrip = new SlidingTabStrip(getContext());
        tabStrip.setupViewpager(viewPager);
        addView(tabStrip, new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT));
    }

    /**
     * Stored as the tag on each tab's root layout so scrollToIndex can reach that tab's text and
     * indicator.
     */
    public static class TabView {
        public TextView tv_content;
        public ImageView iv_indicator;
    }

    public class SlidingTabStrip extends LinearLayout {
        /**
         * Space on each side of every tab. onMeasure may enlarge it, and the enlarged value
         * carries into later measure and layout passes.
         */
        private int itemPadding = getResources().getDimensionPixelOffset(R.dimen.dimen_40);
        /**
         * 关联的ViewPager，与标签联动
         */
        private ViewPager mViewPager;
        /**
         * Tab currently shown as selected; scrollToIndex resets its look before selecting another.
         */
        private TabView mLastSelectedTab;
        private int mTotalWidth;

        /**
         * On API levels above LOLLIPOP, the drawable is drawn onto a bitmap of its intrinsic size,
         * so vector resources can be turned into bitmaps; on older levels the resource is decoded
         * directly.
         */
        private Bitmap getBitmap(Context context, int id) {
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Drawable vectorDrawable = context.getDrawable(id);
                bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                        vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                vectorDrawable.draw(canvas);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            }
            return bitmap;
        }

        public SlidingTabStrip(Context context) {
            super(context);
            init();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // 测量 TabLayout的宽度
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Each tab counts as its measured width plus the padding on both sides.
            mTotalWidth = 0;
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                int itemWidth = child.getMeasuredWidth();
                mTotalWidth += itemWidth + itemPadding * 2;
            }

            // 总宽度不足时，把剩余空间平均分到各 item 的间距
            if (mTotalWidth < maxWidth) {
                // Example: maxWidth 1000, three tabs 200 wide, padding 40 gives a total of 3 * 280
                // = 840. The new padding is (1000 - 840 + 240) / 6 = 66, the same as (1000 - 600)
                // / 6, so the gaps fill the width apart from rounding.
                itemPadding = (int) ((maxWidth - mTotalWidth + itemPadding * 2 * childCount) * 1.0f / (childCount * 2));
            }

            // Never narrower than the available width; when the tabs need more, the strip is wider
            // and the bar scrolls.
            mTotalWidth = Math.max(maxWidth, mTotalWidth);

            setMeasuredDimension(mTotalWidth, MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Children are placed by hand after the default layout: each starts one padding in,
            // and the x offset then moves on by its width plus two paddings.
            super.onLayout(changed, l, t, r, b);
            int dx = 0;
            for (int index = 0, childCount = getChildCount(); index < childCount; index++) {
                View child = getChildAt(index);
                int width = child.getMeasuredWidth();
                child.layout(l + dx + itemPadding, t, l + dx + width + itemPadding, b);
                dx += width + itemPadding * 2;
            }
        }

        private void init() {
            setGravity(Gravity.CENTER_VERTICAL);
            setOrientation(HORIZONTAL);
        }

        public void setupViewpager(final ViewPager viewpager) {
            mViewPager = viewpager;

            PagerAdapter pagerAdapter = mViewPager.getAdapter();
            // One tab per adapter page. Each is inflated without a parent and then added with
            // wrap-content width and match-parent height.
            int count = pagerAdapter.getCount();
            for (int index = 0; index < count; index++) {
                final TabView tabView = new TabView();
                LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout
                        .layout_tab_item, null);
                tabView.tv_content = (TextView) tabLayout.findViewById(R.id.tv_content);
                tabView.iv_indicator = (ImageView) tabLayout.findViewById(R.id.iv_indicator);
                // The first tab starts in the selected color with its indicator shown, and is
                // recorded as the last selected tab.
                if (index == 0) {
                    tabView.tv_content.setTextColor(Color.parseColor("#FF05C1AE"));
                    tabView.iv_indicator.setVisibility(View.VISIBLE);
                    mLastSelectedTab = tabView;
                }
                tabLayout.setTag(tabView);
                tabView.tv_content.setGravity(Gravity.CENTER);
                tabView.tv_content.setText(pagerAdapter.getPageTitle(index));
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                linearLayoutParams.gravity = Gravity.CENTER;
                addView(tabLayout, linearLayoutParams);

                final int finalIndex = index;
                // Only the text view handles taps. It moves the pager with animation, and the tab
                // highlight is changed by onPageSelected rather than here.
                tabView.tv_content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(finalIndex, true);
                    }
                });
            }

            // Taps and swipes both end in onPageSelected, so that is the one place the selection
            // look and the scroll are updated.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    scrollToIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        private void scrollToIndex(int index1) {
            if (mLastSelectedTab != null) {
                mLastSelectedTab.tv_content.setTextColor(Color.parseColor("#FF57595D"));
                mLastSelectedTab.iv_indicator.setVisibility(View.INVISIBLE);
            }
            LinearLayout selectedTab = (LinearLayout) getChildAt(index1);
            TabView selectedView = (TabView) selectedTab.getTag();
            selectedView.tv_content.setTextColor(Color.parseColor("#FF05C1AE"));
            selectedView.iv_indicator.setVisibility(View.VISIBLE);
            int tabLeft = selectedTab.getLeft();
            int tabRight = selectedTab.getRight();
            int selectedTabWidth = MeetSpecificationTabLayout.this.getMeasuredWidth();
            // selectedTabWidth holds the bar's width. Once the tab's left edge passes the bar's
            // middle, the target scroll is tabLeft + tabWidth/2 - barWidth/2, which puts the tab's
            // center in the middle. Example: bar 600, tab left 700 and width 200 give 700 - 100 -
            // 300 + 200 = 500, so the tab spans 200..400 on screen. Otherwise the bar scrolls back
            // to the start.
            if (tabLeft > (selectedTabWidth / 2)) {
                MeetSpecificationTabLayout.this.smoothScrollTo(tabLeft - (tabRight - tabLeft) / 2 -
                        selectedTabWidth / 2 + selectedTab.getMeasuredWidth(), 0);
            } else {
                MeetSpecificationTabLayout.this.smoothScrollTo(0, 0);
            }
            mLastSelectedTab = selectedView;
        }
    }
}
