/*
 * Shows a swipeable full-screen gallery of images. Every static actionStart overload ends in the
 * ImageItem-array variant, which puts the start index and the items into Intent extras. initData
 * reads them back into mPagerPosition and mImgItems, and onCreate builds an ImagePagerAdapter over
 * mImgItems, shows an "n/total" counter and jumps to the start page. The current page is kept
 * across recreation through onSaveInstanceState, and a tap on any image reaches onClick, which
 * closes the activity.
 */
package com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.hwCommon.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.ImagePagerAdapter;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.fragment.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */

public class ImagePreviewActivity extends BaseMvpActivity implements ImageDetailFragment.OnPhotoClickListener {
    /**
     * Intent extra key for the zero-based start page.
     */
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Intent extra key for the ImageItem array; it is read back as a Parcelable array.
     */
    private static final String EXTRA_IMAGE_ITEMS = "image_items";
    /**
     * Bundle key for the page that was showing when the state was saved.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private ViewPager mViewPager;
    private TextView mIndicator;

    /**
     * Zero-based page to show first; it comes from the Intent and is replaced by the saved page
     * after recreation.
     */
    private int mPagerPosition;
    private ArrayList<ImageItem> mImgItems;

    /**
     * 预览图片，从第一张开始展示
     *
     * @param context    上下文
     * @param filePathes 文件路径, 支持单个或多个图片地址
     */
    public static void actionStart(Context context, String... filePathes) {
        actionStart(context, 0, filePathes);
    }

    /**
     * 预览图片
     *
     * @param context    上下文
     * @param curr       当前展示项
     * @param filePathes 文件路径, 支持单个或多个图片地址
     */
    public static void actionStart(Context context, int curr, String... filePathes) {
        // Copies the varargs into a list so the List overloads can build the ImageItems; with no
        // paths the list is empty and the gallery opens with zero pages.
        ArrayList<String> list = new ArrayList<String>();
        for (String filePath : filePathes) {
            list.add(filePath);
        }
        actionStart(context, curr, list);
    }

    /**
     * 预览图片列表，从第一张开始展示
     *
     * @param context 上下文
     * @param picList 图片列表
     */
    public static void actionStart(Context context, List<String> picList) {
        actionStart(context, 0, picList, false);
    }

    /**
     * 预览图片列表
     *
     * @param context 上下文
     * @param curr    当前展示项
     * @param picList 图片列表
     */
    public static void actionStart(Context context, int curr, List<String> picList) {
        actionStart(context, curr, picList, false);
    }

    /**
     * 预览图片列表，若initShowThumb为true显示原图，否则显示缩略图
     *
     * @param context       上下文
     * @param curr          当前展示项
     * @param picList       图片列表
     * @param initShowThumb true：显示原图，false：显示缩略图
     */
    public static void actionStart(Context context, int curr, List<String> picList, boolean
            initShowThumb) {
        // Each path becomes an ImageItem with null as the first constructor argument. showThumb is
        // the inverse of the flag: initShowThumb=false gives showThumb=true (loaded through
        // ImgLoader), and true gives showThumb=false (loaded in full through Glide).
        ImageItem[] imgItems = new ImageItem[picList.size()];
        for (int i = 0; i < imgItems.length; i++) {
            imgItems[i] = new ImageItem(null, picList.get(i));
            imgItems[i].showThumb = !initShowThumb;
        }
        actionStart(context, curr, imgItems);
    }

    /**
     * 预览图片
     *
     * @param context  上下文
     * @param curr     当前展示项
     * @param imgItems 图片类型数组
     */
    public static void actionStart(Context context, int curr, ImageItem... imgItems) {
        // The array is stored as a Parcelable[] extra. curr is not range-checked here.
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, curr);
        intent.putExtra(EXTRA_IMAGE_ITEMS, imgItems);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.img_preview_activity_image_preview;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Falls back to page 0 when no index was sent.
        mPagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // The extra comes back typed as Parcelable[], so each element is cast back to ImageItem
        // below; it expects the extra that actionStart sets.
        Parcelable[] parcelables = intent.getParcelableArrayExtra(EXTRA_IMAGE_ITEMS);

        mImgItems = new ArrayList<>();
        for (Parcelable parcelable : parcelables) {
            mImgItems.add((ImageItem) parcelable);
        }
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) $(R.id.pager);
        mIndicator = (TextView) $(R.id.indicator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below uses mImgItems and mViewPager, so both must already be set when the
        // base onCreate returns.
        super.onCreate(savedInstanceState);

        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImgItems);
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: position 0 of 5 pages shows "1/5".
                mIndicator.setText((position + 1) + "/" + mViewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A saved position takes precedence over the Intent index, so after recreation the user's
        // current page is shown again.
        if (savedInstanceState != null) {
            mPagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // The counter is set here as well as in onPageSelected, so it is correct before any page
        // change is reported.
        mIndicator.setText((mPagerPosition + 1) + "/" + mViewPager.getAdapter().getCount());
        mViewPager.setCurrentItem(mPagerPosition);
        // With zero or one image the counter is hidden.
        if (mViewPager.getAdapter().getCount() < 2) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        // From here on, a tap on a page reaches onClick.
        mAdapter.setOnPhotoClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page actually showing, not the start index.
        outState.putInt(STATE_POSITION, mViewPager.getCurrentItem());
    }

    @Override
    public void onClick() {
        // A tap on or outside the image closes the preview.
        finish();
    }
}
