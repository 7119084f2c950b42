/*
 * Shows the same swipeable gallery as a full-screen dialog instead of a separate activity, for
 * callers holding a list of image paths. newInstance packs the start index and paths into the
 * arguments, initData turns the paths into ImageItems, and initView builds an ImagePagerAdapter on
 * the child fragment manager so the pages are nested inside this fragment. onCreateView and
 * onStart remove the dialog title and background and stretch the window to the screen. Page
 * changes update the indicator and are reported to an optional ItemSelectedListener, and a tap on
 * any photo dismisses the dialog.
 */
package com.iflytek.icola.lib_imgpreview.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_imgpreview.ImagePagerAdapter;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;

/**
 * @description 图片预览界面
 */
public class ImagePreviewFragment extends BaseMvpFragment implements ImageDetailFragment.OnPhotoClickListener {

    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_ITEMS = "image_items";
    private static final String KEY_IMG_PATH = "KEY_IMG_PATH";

    private ViewPager mViewPager;
    private TextView mIndicator;

    private ArrayList<ImageItem> mImgItems;
    private int mPagerPosition;
    private ItemSelectedListener mItemSelectedListener;

    /**
     * Returns null after showing a toast when the list is null or empty, so callers must check the
     * result before showing it.
     */
    public static ImagePreviewFragment newInstance(Context context, int position, ArrayList<String> images) {
        ImagePreviewFragment imagePreviewFragment = null;
        if (CommonUtils.isEmpty(images)) {
            ToastHelper.showToast(context, "传递的图片地址错误");
        } else {
            Bundle args = new Bundle();
            args.putInt(EXTRA_IMAGE_INDEX, position);
            args.putStringArrayList(EXTRA_IMAGE_ITEMS, images);
            imagePreviewFragment = new ImagePreviewFragment();
            imagePreviewFragment.setArguments(args);
        }
        return imagePreviewFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_image_preview;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the base class inflates the layout, because window features must be
        // requested before content is added.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dtt = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dtt);
        // Sizing is done in onStart, once the dialog window exists; it uses the display's pixel
        // size, for example 1080x1920, so the dialog covers the whole screen.
        getDialog().getWindow().setLayout(dtt.widthPixels, dtt.heightPixels);
    }

    @Override
    public void initData() {
        //获取数据
        Bundle arguments = getArguments();
        mPagerPosition = arguments.getInt(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> images = arguments.getStringArrayList(EXTRA_IMAGE_ITEMS);
        // Each path becomes an ImageItem with a null first argument, the same conversion the
        // activity's actionStart uses.
        ImageItem[] mImages = new ImageItem[images.size()];
        for (int i = 0; i < mImages.length; i++) {
            mImages[i] = new ImageItem(null,images.get(i));
        }
        mImgItems = new ArrayList<>();
        for (ImageItem imageItem : mImages) {
            mImgItems.add(imageItem);
        }
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) $(R.id.pager);
        mIndicator = (TextView) $(R.id.indicator);

        // The child fragment manager ties the page fragments to this dialog's lifecycle, so they
        // are removed when it is dismissed.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getChildFragmentManager(), mImgItems);
        mViewPager.setAdapter(mAdapter);
        // The listener is set on the adapter before any page exists, so every page created
        // afterwards receives it.
        mAdapter.setOnPhotoClickListener(this);

        // 更新下标
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Uses the same one-based text as the initial label, so page 0 of 3 shows "1/3";
                // the listener still receives the zero-based index.
                mIndicator.setText((i + 1) + "/" + mViewPager.getAdapter().getCount());
                if (mItemSelectedListener != null) {
                    mItemSelectedListener.onItemSelected(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The label is set directly for the start page instead of waiting for a page-change
        // callback.
        mIndicator.setText((mPagerPosition + 1) + "/" + mViewPager.getAdapter().getCount());
        mViewPager.setCurrentItem(mPagerPosition);

        // 这里显示或者隐藏指示器
        if (mViewPager.getAdapter().getCount() < 2) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
    }


    @Override
    public void onClick() {
        // Dismissing with state loss allowed avoids an exception if the tap arrives after the host
        // has already saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Optional and may be set at any time, because onPageSelected checks for null on every change.
     */
    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        mItemSelectedListener = itemSelectedListener;
    }

    public interface ItemSelectedListener {
        void onItemSelected(int position);
    }
}
