package com.iflytek.app_student.widget;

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
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

/**
 * Makes a horizontally scrolling tab bar from a ViewPager's adapter. setViewPager creates a
 * TabContainer, which inflates one tab per page with its title and indicator image, and adds it as
 * this scroll view's child. TabContainer measures and places the tabs itself, widening their
 * padding when they do not fill the width. Tapping a tab changes the pager's page. The pager's
 * onPageSelected then restyles the old and new tabs and smooth-scrolls this view, so tab state
 * always follows the pager.
 */
public class MeetSpecificationTabLayout extends HorizontalScrollView
{
    public MeetSpecificationTabLayout(Context context)
    {
        super(context);
        initView();
    }

    public MeetSpecificationTabLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public MeetSpecificationTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView()
    {
    }

    /**
     * The pager must already have an adapter. HorizontalScrollView accepts only one child, so a
     * second call throws IllegalStateException.
     */
    public void setViewPager(ViewPager viewPager)
    {
        TabContainer tabContainer = new TabContainer(getContext());
        tabContainer.setupViewpager(viewPager);
        MarginLayoutParams params = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
        this.addView(tabContainer, params);
    }

    public class TabContainer extends LinearLayout
    {
        /**
         * This is the padding on each side of every tab; onMeasure can enlarge it so the tabs fill
         * the visible width.
         */
        private int itemPadding = getResources().getDimensionPixelOffset(R.dimen.dimen_40);
        /**
         * This is the tab whose colour and indicator scrollToIndex resets before highlighting the
         * new one.
         */
        private TabViewHolder mLastSelectedTab;
        /**
         * Sum of all tab slot widths, at least the width this container was measured against.
         */
        private int mTotalWidth;
        private ViewPager mViewPager;

        public TabContainer(Context context)
        {
            super(context);
            init();
        }

        /**
         * Above LOLLIPOP the drawable is drawn into a bitmap at its intrinsic size; older versions
         * decode the resource file.
         */
        private Bitmap getBitmap(Context context, int idRes)
        {
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            {
                Drawable d = context.getDrawable(idRes);

                bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
            }
            else
            {
                bitmap = BitmapFactory.decodeResource(context.getResources(), idRes);
            }
            return bitmap;
        }

        private void init()
        {
            setGravity(Gravity.CENTER_VERTICAL);
            setOrientation(LinearLayout.HORIZONTAL); //水平排列
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int containWidth = MeasureSpec.getSize(widthMeasureSpec);
            mTotalWidth = 0;
            final int count = getChildCount();
            for (int i = 0; i < count; i++)
            {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                // Each tab needs its measured width plus padding on both sides.
                mTotalWidth += childWidth + itemPadding * 2;
            }
            if (mTotalWidth < containWidth)
            {
                // The leftover space is shared across 2 × count gaps. For example, width 1080 with
                // 3 tabs of 200 and padding 40 gives a total of 840, so padding becomes (1080 -
                // 840 + 240) / 6 = 80, and 3 × (200 + 160) = 1080.
                itemPadding = (int) ((containWidth - mTotalWidth + count * 2 * itemPadding) * 1.0f / (count * 2));
            }
            mTotalWidth = Math.max(containWidth, mTotalWidth);
            // Height is taken straight from the spec, and width is at least the given width, so
            // the scroll view can scroll when the tabs are wider.
            setMeasuredDimension(mTotalWidth, MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
            super.onLayout(changed, l, t, r, b);
            int offset = 0;
            final int count = getChildCount();
            for (int i = 0; i < count; i++)
            {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                // Each child sits at its measured width after one padding inside its slot and
                // spans t to b; offset then skips past the whole slot.
                child.layout(offset + l + itemPadding, t, l + offset + childWidth + itemPadding, b);
                offset += childWidth + itemPadding * 2;
            }
        }

        public void setupViewpager(final ViewPager viewPager)
        {
            mViewPager = viewPager;
            PagerAdapter adapter = mViewPager.getAdapter();
            final int tabCount = adapter.getCount();
            for (int i = 0; i < tabCount; i++)
            {
                TabViewHolder tab = new TabViewHolder();
                // The tab is inflated with no parent; the layout params are supplied by addView
                // below.
                LinearLayout tabView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, null);
                tab.tv_content = (TextView) tabView.findViewById(R.id.tv_content);
                tab.iv_indicator = (ImageView) tabView.findViewById(R.id.iv_indicator);
                // Page 0 starts highlighted without any onPageSelected call, so it is recorded as
                // the last selected tab.
                if (i == 0)
                {
                    tab.tv_content.setTextColor(Color.parseColor("#FF05C1AE"));
                    tab.iv_indicator.setVisibility(View.VISIBLE);
                    mLastSelectedTab = tab;
                }
                // scrollToIndex reads the holder back from this tag.
                tabView.setTag(tab);
                tab.tv_content.setGravity(Gravity.CENTER);
                tab.tv_content.setText(adapter.getPageTitle(i));

                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                layoutParams.gravity = Gravity.CENTER; //水平垂直居中

                this.addView(tabView, layoutParams);
                // The final copy lets the click listener capture this tab's page index.
                final int position = i;
                tab.tv_content.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // A click only moves the pager; styling and scrolling happen when
                        // onPageSelected fires.
                        viewPager.setCurrentItem(position, true);
                    }
                });
            }
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int i, float v, int i1)
                {

                }

                @Override
                public void onPageSelected(int position)
                {
                    // Only page selection is tracked; scroll progress and state changes are
                    // ignored.
                    scrollToIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int i)
                {

                }
            });
        }

        private void scrollToIndex(int index)
        {
            if (mLastSelectedTab != null)
            {
                mLastSelectedTab.tv_content.setTextColor(Color.parseColor("#FF57595D"));
                mLastSelectedTab.iv_indicator.setVisibility(INVISIBLE);
            }
            // Children were added in adapter order, so the child index equals the page index.
            LinearLayout container = (LinearLayout) getChildAt(index);
            TabViewHolder tab = (TabViewHolder) container.getTag();
            tab.tv_content.setTextColor(Color.parseColor("#FF05C1AE"));
            tab.iv_indicator.setVisibility(VISIBLE);
            int startIndex = container.getLeft();
            int endIndex = container.getRight();
            int containWidth = MeetSpecificationTabLayout.this.getMeasuredWidth();
            if (startIndex > containWidth / 2)
            {
                // Since (end - start) / 2 plus the measured width equals start + width/2, this is
                // the tab's centre minus half the visible width. For example, a tab at 700 to 900
                // in a 1080 view scrolls to 800 - 540 = 260, which centres it.
                int scrollTo = startIndex - (endIndex - startIndex) / 2 - containWidth / 2 + container.getMeasuredWidth();
                MeetSpecificationTabLayout.this.smoothScrollTo(scrollTo, 0);
            }
            else
            {
                // Tabs starting in the left half reset the scroll to the start instead of
                // centring.
                MeetSpecificationTabLayout.this.smoothScrollTo(0, 0);
            }
            mLastSelectedTab = tab;
        }
    }

    /**
     * Holds the two views of one inflated tab, stored as that tab view's tag.
     */
    public static class TabViewHolder
    {
        public TextView tv_content;
        public ImageView iv_indicator;
    }
}
