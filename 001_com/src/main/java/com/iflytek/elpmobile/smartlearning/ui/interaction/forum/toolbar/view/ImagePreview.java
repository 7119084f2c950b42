package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * Full-screen pager over the pictures chosen in the picture tool (extras "selImages": the file
 * paths, "selIndex": the one to open on). A tap closes it.
 */
public class ImagePreview extends Activity implements View.OnClickListener {

    /** Pictures are decoded down to about this many bytes. */
    private static final long MAX_BYTES = 4L * 1024 * 1024;

    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra("selImages");
        if (images == null) {
            images = new ArrayList<String>();
        }
        int index = getIntent().getIntExtra("selIndex", 0);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PreviewAdapter());
        setContentView(pager);
        if (index >= 0 && index < images.size()) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class PreviewAdapter extends PagerAdapter {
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
            ImageView view = new ImageView(ImagePreview.this);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(ImagePreview.this);
            Bitmap bitmap = BitmapUtils.loadCompressedBitmap(images.get(position), MAX_BYTES);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
