/*
 * Shows the same swipeable gallery as a full-screen dialog fragment. newInstance rejects an empty
 * list with a toast and null; otherwise it puts the start index, the paths and the showOrigin flag
 * into the arguments. initData turns the paths into ImageItems, and initView builds the
 * ImagePagerAdapter on the child fragment manager, sets the "n/total" counter and jumps to the
 * start page. The dialog gets no title and a transparent background in onCreateView and is
 * stretched to the screen size in onStart. A tap dismisses it, and page changes are reported to an
 * optional ItemSelectedListener.
 */
package com.iflytek.newclass.hwCommon.icola.lib_imgpreview.fragment;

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

import com.iflytek.newclass.hwCommon.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.ImagePagerAdapter;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragment extends BaseMvpFragment implements ImageDetailFragment.OnPhotoClickListener {
    /**
     * Argument key for whether full images are loaded instead of thumbnails.
     */
    private static final String KEY_SHOW_ORIGIN = "KEY_SHOW_ORIGIN";
    private static final String KEY_IMG_PATH = "KEY_IMG_PATH";
    /**
     * This key holds a String path list here, not ImageItems as in the activity.
     */
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_ITEMS = "image_items";
    private static final String STATE_POSITION = "STATE_POSITION";

    private ViewPager mViewPager;
    private TextView mIndicator;

    private int mPagerPosition;
    private ArrayList<ImageItem> mImgItems;
    /**
     * Defaults to thumbnails until initData reads the argument.
     */
    private boolean showOrigin = false;
    private ItemSelectedListener mItemSelectedListener;

    /**
     * 预览图片列表，显示缩略图
     *
     * @param curr    当前展示项
     * @param picList 图片列表
     */
    public static ImagePreviewFragment newInstance(Context context, int curr, ArrayList<String> picList) {
        // Shows thumbnails by default.
        return newInstance(context, curr, picList, false);
    }

    /**
     * 预览图片列表，列表为空时提示并返回null
     *
     * @param curr       当前展示项
     * @param picList    图片列表
     * @param showOrigin 是否显示原图
     */
    public static ImagePreviewFragment newInstance(Context context, int curr, ArrayList<String> picList,
                                                   boolean showOrigin) {
        // When CommonUtils.isEmpty reports the list empty, a toast is shown and null is returned,
        // so callers must check the result before showing it.
        if (CommonUtils.isEmpty(picList)) {
            ToastHelper.showToast(context, "传递的图片地址错误");
            return null;
        }
        Bundle args = new Bundle();
        args.putInt(EXTRA_IMAGE_INDEX, curr);
        // Raw paths are stored; they become ImageItems in initData.
        args.putStringArrayList(EXTRA_IMAGE_ITEMS, picList);
        args.putBoolean(KEY_SHOW_ORIGIN, showOrigin);

        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.hw_plugin_fragment_image_preview;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The dialog window is configured before super inflates the layout, since a window feature
        // must be requested before content is added.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the dialog window to the display's full pixel width and height each time it
        // starts.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Reads false when the flag is absent.
        showOrigin = bundle.getBoolean(KEY_SHOW_ORIGIN);

        mPagerPosition = bundle.getInt(EXTRA_IMAGE_INDEX, 0);
        List<String> list = bundle.getStringArrayList(EXTRA_IMAGE_ITEMS);

        int size = list.size();
        ImageItem[] imgItems = new ImageItem[size];
        for (int i = 0; i < imgItems.length; i++) {
            imgItems[i] = new ImageItem(null, list.get(i));
            // showThumb is the inverse of showOrigin: showOrigin=true makes ImageDetailFragment
            // load the full image through Glide.
            imgItems[i].showThumb = !showOrigin;
        }

        mImgItems = new ArrayList<>();
        for (ImageItem parcelable : imgItems) {
            mImgItems.add(parcelable);
        }
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) $(R.id.pager);
        mIndicator = (TextView) $(R.id.indicator);

        // The child fragment manager is used because the page fragments live inside this fragment.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getChildFragmentManager(), mImgItems);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setOnPhotoClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based, while the listener receives the zero-based position,
                // so page 0 shows "1/n" and reports 0.
                mIndicator.setText((position + 1) + "/" + mViewPager.getAdapter().getCount());
                if (mItemSelectedListener != null) {
                    mItemSelectedListener.onItemSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the initial counter before any page change is reported.
        mIndicator.setText((mPagerPosition + 1) + "/" + mViewPager.getAdapter().getCount());
        mViewPager.setCurrentItem(mPagerPosition);
        // With a single image the counter is hidden.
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
        // A tap on any page dismisses the dialog, allowing a dismiss after the state has been
        // saved.
        dismissAllowingStateLoss();
    }

    /**
     * 设置滑动页面监听函数
     *
     * @param mItemSelectedListener 页面选中回调
     */
    public void setItemSelectedListener(ItemSelectedListener mItemSelectedListener) {
        // Optional; when unset, page changes only update the counter.
        this.mItemSelectedListener = mItemSelectedListener;
    }

    public interface ItemSelectedListener {
        /**
         * position is zero-based.
         */
        void onItemSelected(int position);
    }
}
