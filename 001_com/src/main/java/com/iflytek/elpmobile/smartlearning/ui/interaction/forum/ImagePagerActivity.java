/*
 * Shows a full-screen, swipeable viewer for images passed in the intent, either as a URL list or
 * as a bitmap list, plus a starting index. Each image gets its own FrameLayout page holding a
 * zoomable PhotoView. The pages share one list with the pager adapter, and the pager sits in a
 * frame with a centered progress bar and a dot indicator whose selected dot follows the current
 * page. A double-tap toggles the zoom, and a single tap on an image closes the screen.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;
import com.iflytek.elpmobile.framework.utils.PageTracker;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.view.PagerIndicatorDots;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple activity that provides a viewpager with images given in the intent.
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String INTENT_KEY_IMAGE_URL_LIST = "intentKeyImageUrlList";
    public static final String INTENT_KEY_BITMAP_LIST = "intentKeyBitmapList";
    public static final String INTENT_KEY_SELECTED_IMAGE_INDEX = "intentKeySelectedImageIndex";
    /**
     * Only one of urls and bitmaps is filled, depending on which extra the intent carries.
     */
    private ArrayList<String> urls;
    private ArrayList<Bitmap> bitmaps;
    /**
     * This is the same list instance the adapters read from, so its order must match urls or
     * bitmaps index by index.
     */
    private List<View> pageViews = new ArrayList<View>();
    private SafeViewPager viewPager;
    private int selectedIndex;
    private PagerIndicatorDots indicator;
    private UrlPagerAdapter adapter;
    ProgressBar loadingBar;
    private com.loopj.android.http.b_2 gifClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingBar = new ProgressBar(this);
        loadingBar.setVisibility(View.GONE);

        FrameLayout.LayoutParams lpBar = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpBar.gravity = Gravity.CENTER;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        int bottomMargin = (int) getResources().getDimension(R.dimen.px50);
        lp.setMargins(0, 0, 0, bottomMargin);
        indicator = new PagerIndicatorDots(this);

        selectedIndex = getIntent().getIntExtra(INTENT_KEY_SELECTED_IMAGE_INDEX, 0);
        // The URL list wins when present; otherwise the bitmap list extra must exist, since it is
        // iterated and sized without a null check.
        if (getIntent().hasExtra(INTENT_KEY_IMAGE_URL_LIST)) {
            urls = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGE_URL_LIST);
            addUrlPages(urls);
            indicator.setDotCount(urls.size());
            adapter = new UrlPagerAdapter(this, pageViews);
        } else {
            bitmaps = getIntent().getParcelableArrayListExtra(INTENT_KEY_BITMAP_LIST);
            addBitmapPages(bitmaps);
            indicator.setDotCount(bitmaps.size());
            adapter = new BitmapPagerAdapter(this, pageViews);
        }
        // This creates viewPager, so it has to run after the adapter exists and before the pager
        // is added to the frame below.
        setCurrentPage(selectedIndex);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameLayout.addView(loadingBar, lpBar);
        frameLayout.addView(indicator, lp);
        frameLayout.setOnClickListener(new PagerFrameClickListener(this));
        setContentView(frameLayout);
    }

    private void addBitmapPages(List<Bitmap> images) {
        for (Bitmap image : images) {
            FrameLayout frameLayout = new FrameLayout(this);
            loadBitmap(frameLayout, image);
            pageViews.add(frameLayout);
        }
    }

    private void addUrlPages(List<String> images) {
        for (String image : images) {
            FrameLayout frameLayout = new FrameLayout(this);
            loadUrl(frameLayout, image);
            pageViews.add(frameLayout);
        }
    }

    private void loadBitmap(FrameLayout frameLayout, Bitmap bm) {
        frameLayout.removeAllViews();
        PhotoView imageView = new PhotoView(this);
        imageView.setOnDoubleTapListener(new PhotoTapListener(imageView));
        imageView.setImageBitmap(bm);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void loadUrl(FrameLayout frameLayout, final String url) {
        // Removing earlier children lets the same page frame be reloaded without stacking
        // PhotoViews.
        frameLayout.removeAllViews();
        final PhotoView imageView = new PhotoView(this);
        imageView.setOnDoubleTapListener(new PhotoTapListener(imageView));
        // The prefix test sends https addresses down the HTTP path too; anything else, such as a
        // local path, takes the non-HTTP runnable. Posting defers the work to a later pass of the
        // UI thread's message queue.
        if (!url.startsWith("http")) {
            imageView.post(new NonHttpImageRunnable(this, url, imageView));
        } else {
            imageView.post(new HttpImageRunnable(this, url, imageView));
        }
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    private void setCurrentPage(int pageIndex) {
        // The pager is built here rather than in a layout, so it exists only after this call.
        viewPager = new SafeViewPager(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(pageIndex);
        indicator.setSelectedDot(pageIndex);
    }

    private class SafeViewPager extends ViewPager {

        private SafeViewPager(Context context) {
            super(context);
        }

        public SafeViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            } catch (ArrayIndexOutOfBoundsException e) {
                return false;
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            indicator.setSelectedDot(arg0);
        }
    }

    public class UrlPagerAdapter extends PagerAdapter {

        /**
         * The adapter never copies this list; it indexes the activity's own pageViews.
         */
        protected List<View> pageViews;

        public UrlPagerAdapter(Context context, List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));

        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int index) {
            // Each time a page comes into range, its frame is filled with a fresh PhotoView and
            // the image is loaded again from the URL at the same index.
            View page = pageViews.get(index);
            ((ViewPager) arg0).addView(page);
            loadUrl((FrameLayout) ImagePagerActivity.this.pageViews.get(index), urls.get(index));
            return page;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page view is its own key object, so identity comparison is enough.
            return (arg0 == arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so the pager does not restore page content across recreation.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    private class BitmapPagerAdapter extends UrlPagerAdapter {

        public BitmapPagerAdapter(Context context, List<View> pageViews) {
            super(context, pageViews);

        }

        @Override
        public Object instantiateItem(View arg0, int index) {
            View page = pageViews.get(index);
            ((ViewPager) arg0).addView(page);
            // Same flow as the URL adapter, but it loads the bitmap at the matching index.
            loadBitmap((FrameLayout) ImagePagerActivity.this.pageViews.get(index), bitmaps.get(index));
            return page;
        }
    }

    public class PhotoTapListener implements GestureDetector.OnDoubleTapListener {
        private PhotoView photoView;

        public PhotoTapListener(PhotoView photoView) {
            this.photoView = photoView;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Example: a scale of 1.05 is within 0.1 of 1, so it zooms to 1.5; a scale of 2.0
            // resets to 1.
            float scale = photoView.getScale();
            if (scale - 1 > 0.1f) {
                photoView.setScale(1f);
            } else {
                photoView.setScale(1.5f);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap closes the viewer and consumes the event.
            finish();
            return true;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // No messages are handled here; false is returned for every message.
        return false;
    }

    // This screen's id; the framework base screen declares no activityId to override.
    public byte activityId() {
        return 59;
    }

    private void loadImage(String url, ImageView imageView) {
        // A URL ending in .gif goes to a new gifClient with a GifResponseHandler after the loading
        // bar is made visible; every other URL goes to the shared ImageLoader with an
        // ImageDisplayListener. The check is case-sensitive, so .GIF takes the ImageLoader path.
        if (url.endsWith(".gif")) {
            gifClient = new com.loopj.android.http.b_2();

            loadingBar.setVisibility(View.VISIBLE);

            gifClient.b(url, new GifResponseHandler(this, imageView));
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, new ImageDisplayListener(this, imageView));
        }
    }

    @Override
    protected void onResume() {
        // Tracking is reported before the superclass call, using the same page name as onPause.
        PageTracker.pageResumed(this, getPageName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        PageTracker.pagePaused(this, getPageName());
        super.onPause();
    }

    public static final String PAGE_NAME = "forum.ImagePagerActivity";

    public String getPageName() {
        return PAGE_NAME;
    }
}
