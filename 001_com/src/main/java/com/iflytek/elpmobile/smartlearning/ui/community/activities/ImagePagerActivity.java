/*
 * Full-screen image viewer built in code: a pager of zoomable PhotoView pages, a centred progress
 * bar and bottom page dots, all stacked in one FrameLayout. Images come from the intent's list of
 * URLs or file paths or, when that extra is absent, from the static BitmapPool.bitmaps list. One
 * FrameLayout page per image is created up front in pageViews, and the adapters refill that page
 * each time its position is instantiated. Remote .gif URLs are fetched as bytes into a
 * GifDrawable, other http URLs go through Universal Image Loader, and any other string is decoded
 * as a local file. Tapping a photo or the container closes the viewer, and double-tapping toggles
 * zoom.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.core.BitmapPool;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.PagerIndicatorDots;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;

public class ImagePagerActivity extends BaseActivity {

    public static final String TAG = "ImagePagerActivity";

    /**
     * The URL-list key chooses URL mode. The selected index defaults to 0 when it is absent.
     */
    public static final String EXTRA_IMAGE_URL_LIST = "intentKeyImageUrlList";
    public static final String EXTRA_SELECTED_INDEX = "intentKeySelectedImageIndex";
    private ArrayList<String> imageUrls;
    private ArrayList<Bitmap> bitmaps;
    /**
     * Holds one pre-built page per image. Both adapters index it by position, so its size has to
     * match imageUrls or bitmaps.
     */
    private List<View> pageViews = new ArrayList<>();
    private int selectedIndex;
    private PhotoViewPagerAdapter pagerAdapter;
    private SafeViewPager pager;
    private PagerIndicatorDots indicatorDots;

    private ProgressBar progressBar;
    /**
     * Set only in loadImage for .gif URLs, and replaced by a new instance on every such load.
     */
    private com.loopj.android.http.b_2 httpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        progressBar = new ProgressBar(this);
        progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams pblp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pblp.gravity = Gravity.CENTER;

        // The dots are centred horizontally at the bottom, raised by the px50 dimension.
        int indicatorDotsMarginBottom = (int) getResources().getDimension(R.dimen.px50);
        FrameLayout.LayoutParams ddlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ddlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ddlp.setMargins(0, 0, 0, indicatorDotsMarginBottom);
        indicatorDots = new PagerIndicatorDots(this);

        selectedIndex = getIntent().getIntExtra(EXTRA_SELECTED_INDEX, 0);

        // The adapter follows the source. PhotoViewPagerAdapter reloads pages from imageUrls, and
        // LocalImagePagerAdapter reloads them from bitmaps.
        if (getIntent().hasExtra(EXTRA_IMAGE_URL_LIST)) {
            imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URL_LIST);
            addUrlPages(imageUrls);

            indicatorDots.setPageCount(imageUrls.size());
            pagerAdapter = new PhotoViewPagerAdapter(this, pageViews);

        } else {
            // Bitmap mode reads the shared static list directly, so whatever fills
            // BitmapPool.bitmaps must do so before this screen starts.
            bitmaps = BitmapPool.bitmaps;
            addBitmapPages(bitmaps);

            indicatorDots.setPageCount(bitmaps.size());
            pagerAdapter = new LocalImagePagerAdapter(this, pageViews);
        }

        // setupPager creates the pager, so it must run after pagerAdapter is set and before the
        // pager is added to the container below.
        setupPager(selectedIndex);

        FrameLayout container = new FrameLayout(this);
        container.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(progressBar, pblp);
        container.addView(indicatorDots, ddlp);
        // Taps that reach the container close the viewer. Taps on a photo are handled by
        // PhotoViewDoubleTapListener instead.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setContentView(container);

        LayoutInflater.from(this).inflate(R.layout.exception_situation_prompt_view, null, false);
    }

    private void addBitmapPages(List<Bitmap> bitmapList) {
        for (Bitmap bitmap : bitmapList) {
            FrameLayout pageView = new FrameLayout(this);
            loadBitmapIntoPage(pageView, bitmap);
            pageViews.add(pageView);
        }
    }

    private void addUrlPages(List<String> urlList) {
        for (final String url : urlList) {
            FrameLayout pageView = new FrameLayout(this);
            loadUrlIntoPage(pageView, url);
            pageViews.add(pageView);
        }
    }

    private void loadBitmapIntoPage(final FrameLayout pageView, final Bitmap bitmap) {
        // Clears the page first, so instantiating the same position again replaces the PhotoView
        // rather than stacking another one.
        pageView.removeAllViews();

        final com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView photoView = new com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView(
                this);
        photoView.setOnDoubleTapListener(new PhotoViewDoubleTapListener(photoView));

        photoView.setImageBitmap(bitmap);
        pageView.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void loadUrlIntoPage(final FrameLayout pageView, final String mediaUrl) {
        pageView.removeAllViews();

        final com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView photoView = new com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView(
                this);
        photoView.setOnDoubleTapListener(new PhotoViewDoubleTapListener(photoView));

        if (!mediaUrl.startsWith("http")) {
            photoView.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapFactory.decodeFile(mediaUrl);
                    photoView.setImageBitmap(bitmap);
                }
            });
        } else {
            photoView.post(new Runnable() {
                @Override
                public void run() {
                    ImagePagerActivity.this.loadImage(mediaUrl, photoView, pageView);
                }
            });
        }
        pageView.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The dots are set to the same index directly, so they match the starting page before any
     * page-change callback arrives.
     */
    private void setupPager(int selectedIndex) {
        pager = new SafeViewPager(this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener());
        pager.setCurrentItem(selectedIndex);
        indicatorDots.setSelectedIndex(selectedIndex);
    }

    private void loadImage(String url, final ImageView imageView, final FrameLayout container) {
        // The ".gif" check is an exact, case-sensitive suffix. "a.gif" takes the byte-download
        // path, while "a.GIF" or "a.gif?x=1" goes to ImageLoader. Only the ImageLoader path shows
        // the failure prompt; both paths hide the progress bar when they finish.
        if (url.endsWith(".gif")) {
            httpClient = new com.loopj.android.http.b_2();

            progressBar.setVisibility(View.VISIBLE);

            httpClient.b(url, new com.loopj.android.http.c() {

                @Override
                public void a(int statusCode, Header[] headers,
                              byte[] responseBody) {
                    GifDrawable gifDrawable = null;
                    try {
                        gifDrawable = new GifDrawable(responseBody);
                    } catch (IOException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                    // If GifDrawable construction threw, gifDrawable is still null here, so the
                    // PhotoView is left without an image.
                    imageView.setImageDrawable(gifDrawable);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void a(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(url, imageView,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            progressBar.setVisibility(View.GONE);

                            showLoadFailure(container);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }


    /**
     * Serves the shared page views. destroyItem removes a view from the pager but keeps it in the
     * list so it can be re-added later. instantiateItem adds the stored view and then reloads its
     * content from imageUrls, so an image is fetched again every time its page comes back into the
     * pager's window.
     */
    public class PhotoViewPagerAdapter extends PagerAdapter {
        protected List<View> views;


        public PhotoViewPagerAdapter(Context context, List<View> views) {
            super();

            this.views = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            View v = views.get(arg1);
            ((ViewPager) arg0).addView(v);

            loadUrlIntoPage((FrameLayout) pageViews.get(arg1), imageUrls.get(arg1));

            return v;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page is identified by its view itself, because instantiateItem returns the same
            // view it added.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Handles views the same way as its parent, but refills each page from the bitmaps list
     * instead of from URLs.
     */
    private class LocalImagePagerAdapter extends PhotoViewPagerAdapter {
        public LocalImagePagerAdapter(Context context, List<View> views) {
            super(context, views);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);
            ((ViewPager) container).addView(view);
            loadBitmapIntoPage((FrameLayout) pageViews.get(position), bitmaps.get(position));

            return view;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            indicatorDots.setSelectedIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * A pager that catches IllegalArgumentException and ArrayIndexOutOfBoundsException thrown
     * while intercepting touches. It treats them as "not intercepted", so the gesture stays with
     * the child PhotoView and the activity does not crash.
     */
    private class SafeViewPager extends ViewPager {

        private SafeViewPager(Context arg0) {
            super(arg0);
        }

        public SafeViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                return false;
            } catch (ArrayIndexOutOfBoundsException ex) {
                return false;
            }
        }
    }

    public class PhotoViewDoubleTapListener implements GestureDetector.OnDoubleTapListener {

        private PhotoView photoView;


        public PhotoViewDoubleTapListener(PhotoView photoView) {
            this.photoView = photoView;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A scale more than 0.1 above 1.0 counts as zoomed in and resets to 1.0; any other
            // scale zooms to 1.5. For example, 1.05 goes to 1.5 and 1.2 goes back to 1.0.
            if (photoView.getScale() - 1.0f > 0.1f) {
                photoView.setScale(1.0f);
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
            // A confirmed single tap closes the viewer, and returning true consumes the tap.
            finish();

            return true;
        }

    }

    /**
     * Paints the page black and adds the shared failure prompt over it with its button hidden. A
     * fresh prompt view is inflated on every call, which comes only from ImageLoader's failure
     * callback.
     */
    private void showLoadFailure(FrameLayout container) {
        container.setBackgroundColor(Color.parseColor("#000000"));

        View promptView = LayoutInflater.from(this).inflate(R.layout.exception_situation_prompt_view, null, false);
        ImageView promptImage = (ImageView) promptView.findViewById(R.id.prompt_image);
        TextView promptText = (TextView) promptView.findViewById(R.id.prompt_text);
        View promptBtn = promptView.findViewById(R.id.prompt_btn);

        promptBtn.setVisibility(View.GONE);
        promptImage.setImageResource(R.drawable.exception_imageload_fail);
        promptText.setText(getResources().getString(R.string.exception_imageload_fail));
        container.addView(promptView);
        promptView.setVisibility(View.VISIBLE);
    }

}
