/*
 * Full-screen help screen that shows the help images in a swipeable pager, with dot indicators
 * along the bottom and a close button in the top-right corner. The bitmaps are decoded once in
 * onCreate before the views are built, handed to the pages by position, and recycled in onDestroy.
 * A page-change listener keeps currentPage and the highlighted dot in step with the pager. A touch
 * listener reads currentPage to close the screen when the user drags left on the last page.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.englishweekly.ui.widget.CatchableViewPager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.pocket.R;

import java.util.ArrayList;
import java.util.List;

public class SheetScanHelpActivity extends BaseActivity {

    // 0-帮助页1， 1-帮助页2
    RelativeLayout rootLayout;
    CatchableViewPager viewPager;
    /**
     * One entry per help page; its length sets the page count, the number of decoded bitmaps and
     * the number of dots.
     */
    private int[] helpImageIds = new int[] {R.drawable.camera_help_1, R.drawable.camera_help_2};
    /**
     * Updated by the page-change listener; the touch listener compares it with the last page
     * index.
     */
    int currentPage;

    /**
     * X position of the last ACTION_DOWN on the pager, used to measure a leftward drag.
     */
    float downX;
    private ImageView[] indicatorViews;
    @ColorInt
    private int[] indicatorColors = new int[]{Color.parseColor("#ff96afb4"), Color.parseColor("#54b7ce")};
    private int[] indicatorDrawables = new int[]{R.drawable.indicator_sel, R.drawable.indicator_nor};

    /**
     * Filled in the order of helpImageIds, so bitmaps.get(i) belongs to page i.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNeedFinishFinishAnim = false;

        // Must run before initViews, because the adapter's instantiateItem reads bitmaps by
        // position and would throw on an empty list.
        loadHelpBitmaps();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skips null entries and bitmaps already recycled, so recycle is called at most once per
        // bitmap.
        if(bitmaps != null) {
            synchronized (bitmaps) {
                for(Bitmap b : bitmaps) {
                    if(b != null && !b.isRecycled())
                        b.recycle();
                }
            }
        }
    }

    private void loadHelpBitmaps() {
        for(int i=0; i<helpImageIds.length; i++) {
            int id = helpImageIds[i];
            Bitmap b = BitmapUtil.decodeResource(this, id);
            bitmaps.add(b);
        }
    }

    private void adjustStatusBar(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow();
        }
    }

    private void initViews() {
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);

        // viewpager
        viewPager = new CatchableViewPager(this);
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(viewPager);

        adjustStatusBar(0);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object is the ImageView itself, so an identity comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return helpImageIds.length;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @SuppressWarnings({"deprecation", "ResourceType"})
            @Override
            public Object instantiateItem(View container, int position) {
                ImageView view = new ImageView(SheetScanHelpActivity.this);
                Bitmap bitmap = bitmaps.get(position);
                // Pages are created again after destroyItem, but each time they wrap the same
                // preloaded bitmap instead of decoding it again.
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ((ViewPager) container).addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // swiping left on the last page closes the help
                        if(downX - event.getX() > 100.0F && currentPage == helpImageIds.length - 1) {
                            // For example, a press at x=500 followed by a move to x=380 gives 120
                            // > 100, so on the last page (index 1 with two images) the activity
                            // finishes; on page 0 the same drag only scrolls the pager.
                            SheetScanHelpActivity.this.finish();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event to the pager itself, so scrolling still works
                // alongside this check.
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.getAdapter().notifyDataSetChanged();

        // indicators
        initIndicators();
        // Highlights the first dot to match the pager's initial page; it does nothing when no dots
        // were built.
        selectIndicator(0);

        // close button
        ImageView closeButton = new ImageView(this);
        closeButton.setImageResource(R.drawable.camera_help_close);
        int size = (int) getResources().getDimension(R.dimen.px75);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Added after the pager, so in the RelativeLayout it is drawn over the pages and receives
        // touches first.
        rootLayout.addView(closeButton, lp);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SheetScanHelpActivity.this.finish();
            }
        });
    }

    /**
     * Dots are built only when there is more than one page; otherwise indicatorViews stays null
     * and selectIndicator returns early.
     */
    private void initIndicators() {
        int dotSize = helpImageIds.length;
        if(dotSize > 1) {
            LinearLayout linearLayout = new LinearLayout(this);
            indicatorViews = new ImageView[dotSize];
            for(int i = 0; i < dotSize; ++i) {
                ImageView dot = new ImageView(this);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.px16), (int) getResources().getDimension(R.dimen.px16)));
                if(i != 0) {
                    // Every dot but the first gets a left margin, which gives even gaps between
                    // dots.
                    param.leftMargin = (int) getResources().getDimension(R.dimen.px25);
                }
                // All dots start with the unselected drawable until selectIndicator marks one.
                dot.setBackgroundResource(indicatorDrawables[1]);
                linearLayout.addView(dot, param);

                indicatorViews[i] = dot;
            }

            RelativeLayout.LayoutParams linearLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            linearLayoutLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            linearLayoutLP.bottomMargin = (int)getResources().getDimension(R.dimen.px20);
            rootLayout.addView(linearLayout, linearLayoutLP);
        }
    }

    /**
     * Index 0 of indicatorDrawables is the selected look; a position outside the array leaves
     * every dot unselected.
     */
    private void selectIndicator(int i) {
        if(indicatorViews == null || indicatorViews.length == 0) {
            return;
        }
        for(int j = 0; j < indicatorViews.length; ++j) {
            if(j == i) {
                indicatorViews[j].setBackgroundResource(indicatorDrawables[0]);
            } else {
                indicatorViews[j].setBackgroundResource(indicatorDrawables[1]);
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public MyOnPageChangeListener(){}

        @Override
        public void onPageScrollStateChanged(int index) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // During a drag, arg0 is the leftmost visible page, so dragging back from page 1
            // toward page 0 already sets currentPage to 0 before the page settles.
            selectIndicator(arg0);
            currentPage = arg0;

            adjustStatusBar(arg0);
        }

        @Override
        public void onPageSelected(int arg0) {
            selectIndicator(arg0);
            currentPage = arg0;

            adjustStatusBar(arg0);
        }
    }

}
