package com.iflytek.elpmobile.smartlearning.ui.component;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.framework.ui.component.base.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The error-book album's pages: one zoomable photo per error photo of the view, loaded from its path. */
public class PhotoPagerAdapter extends PagerAdapter {
    private final PhotoErrorBookView view;

    public PhotoPagerAdapter(PhotoErrorBookView view) {
        this.view = view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photo = new PhotoView(container.getContext());
        ImageLoader.getInstance().displayImage(view.mPhotos.get(position).getPath(), photo);
        container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // a deleted photo shifts the pages after it: each page is built again
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return view.mPhotos.size();
    }
}
