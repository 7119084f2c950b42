package com.iflytek.elpmobile.framework.ui.widget.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a post's pictures full screen, one page each (extras: "IMAGE_INFO" the list of ImageInfo,
 * "CURRENT_ITEM" the one to start at), with "n/total" at the bottom. A tap closes the page; a double
 * tap zooms in and out.
 */
public class ImagePreviewActivity extends Activity {

    private List<ImageInfo> images = new ArrayList<>();
    private TextView indicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int current = 0;
        if (extras != null) {
            Object list = extras.getSerializable("IMAGE_INFO");
            if (list instanceof List) {
                images = (List<ImageInfo>) list;
            }
            current = extras.getInt("CURRENT_ITEM", 0);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        if (current >= 0 && current < images.size()) {
            pager.setCurrentItem(current, false);
        }
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        indicator.setText(images.size() > 1 ? (position + 1) + "/" + images.size() : "");
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(ImagePreviewActivity.this);
            ImageInfo info = images.get(position);
            String url = TextUtils.isEmpty(info.bigImageUrl) ? info.thumbnailUrl : info.bigImageUrl;
            ImageLoader2.displayImage(url, photoView, ImageLoader2.createOptions(true, true));
            photoView.setOnDoubleTapListener(new android.view.GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(android.view.MotionEvent e) {
                    finish();
                    return true;
                }

                @Override
                public boolean onDoubleTap(android.view.MotionEvent e) {
                    photoView.setScale(photoView.getScale() > 1.1f ? 1f : 2f);
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(android.view.MotionEvent e) {
                    return false;
                }
            });
            container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
