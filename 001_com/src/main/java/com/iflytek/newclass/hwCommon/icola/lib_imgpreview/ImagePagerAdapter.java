package com.iflytek.newclass.hwCommon.icola.lib_imgpreview;

import com.iflytek.icola.lib_imgpreview.ImageItem;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.fragment.ImageDetailFragment;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;

/**
 * @description 图片预览的加载adapter
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<ImageItem> mImgItems;
    private ImageDetailFragment.OnPhotoClickListener mOnPhotoClickListener;

    public ImagePagerAdapter(FragmentManager fm, ArrayList<ImageItem> mImgItems) {
        super(fm);
        this.mImgItems = mImgItems;
    }

    public void setOnPhotoClickListener(ImageDetailFragment.OnPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }

    @Override
    public Fragment getItem(int position) {
        // A new page fragment is built per position. The listener is handed over when a page is
        // created or reattached, so later calls to setOnPhotoClickListener do not reach pages
        // already shown.
        final ImageDetailFragment fragment = ImageDetailFragment.newInstance(mImgItems.get(position));
        fragment.setOnPhotoClickListener(mOnPhotoClickListener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ImageDetailFragment) {
            ((ImageDetailFragment) item).setOnPhotoClickListener(mOnPhotoClickListener);
        }
        return item;
    }

    @Override
    public int getCount() {
        // Zero pages when CommonUtils.isEmpty reports the list empty. Otherwise there is one page
        // per item.
        return CommonUtils.isEmpty(mImgItems) ? 0 : mImgItems.size();
    }
}
