/*
 * Shows a full-screen, swipeable gallery of images in its own activity. Each actionStart overload
 * turns its input (varargs paths, a list of paths, or ImageItems) into an ImageItem array plus a
 * start index and packs both into the launch Intent. initData unpacks them, and onCreate wires an
 * ImagePagerAdapter into the ViewPager, restores the saved page and keeps the "current/total"
 * indicator in step with page changes. A tap on a photo reaches onClick through the adapter and
 * closes the activity.
 */
package com.iflytek.icola.lib_imgpreview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_imgpreview.ImagePagerAdapter;
import com.iflytek.icola.lib_imgpreview.fragment.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 图片预览界面
 */
public class ImagePreviewActivity extends BaseMvpActivity implements ImageDetailFragment.OnPhotoClickListener {

    /**
     * Intent extra keys written by actionStart and read by initData; both sides must use the same
     * keys.
     */
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_ITEMS = "image_items";
    /**
     * Bundle key for the page index saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private ViewPager mViewPager;
    private TextView mIndicator;

    private ArrayList<ImageItem> mImgItems;
    /**
     * Page to open: first the intent index, replaced by the saved page after recreation.
     */
    private int mPagerPosition;

    public static void actionStart(Context context, String... mImagePaths) {
        actionStart(context, 0, mImagePaths);
    }

    /**
     * Copies the varargs paths into a list so the call can fall through to the List overload;
     * calling with no paths gives an empty gallery.
     */
    public static void actionStart(Context context, int mIndex, String... mImagePaths) {
        ArrayList<String> list = new ArrayList<>();
        for (String imagePath : mImagePaths)
            list.add(imagePath);
        actionStart(context, mIndex, list);
    }

    public static void actionStart(Context context, List<String> mImages) {
        actionStart(context, 0, mImages);
    }

    public static void actionStart(Context context, int mIndex, List<String> mImages) {
        // Each path is wrapped in an ImageItem with null as its first argument and the path as its
        // second.
        ImageItem[] itemArr = new ImageItem[mImages.size()];
        for (int i = 0; i < itemArr.length; i++) {
            itemArr[i] = new ImageItem(null, mImages.get(i));
        }
        actionStart(context, mIndex, itemArr);
    }

    public static void actionStart(Context context, ImageItem... mItems) {
        actionStart(context, 0, mItems);
    }

    public static void actionStart(Context context, int mIndex, ImageItem ...mItems) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, mIndex);
        // The ImageItem array is stored as a Parcelable array, so initData reads it with
        // getParcelableArrayExtra and casts each entry back.
        intent.putExtra(EXTRA_IMAGE_ITEMS, mItems);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.img_preview_activity_image_preview;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();

        // Opens the first page when no index was passed.
        mPagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
        Parcelable[] parces = intent.getParcelableArrayExtra(EXTRA_IMAGE_ITEMS);

        mImgItems = new ArrayList<>();

        for (Parcelable parce : parces) {
            mImgItems.add((ImageItem) parce);
        }
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) $(R.id.pager);
        mIndicator = (TextView) $(R.id.indicator);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // The code below uses mViewPager, mIndicator and mImgItems, so initView and initData must
        // have filled them by the time super.onCreate returns.
        super.onCreate(arg0);

        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImgItems);
        mViewPager.setAdapter(mAdapter);

        // 更新下标
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The indicator is one-based: selecting page i=2 of 5 shows "3/5".
                mIndicator.setText((i + 1) + "/" + mViewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // After recreation, the saved page takes precedence over the intent index.
        if (arg0 != null) {
            mPagerPosition = arg0.getInt(STATE_POSITION);
        }

        mIndicator.setText((mPagerPosition + 1) + "/" + mViewPager.getAdapter().getCount());
        mViewPager.setCurrentItem(mPagerPosition);

        // 这里显示或者隐藏指示器
        if (mViewPager.getAdapter().getCount() < 2) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        // The adapter hands this listener to pages as it creates or reattaches them, so a tap on
        // any photo ends up in onClick.
        mAdapter.setOnPhotoClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page actually on screen, not the launch index, so recreation returns to where
        // the user had swiped.
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }


    @Override
    public void onClick() {
        finish();
    }
}
