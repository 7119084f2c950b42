package com.iflytek.elpmobile.smartlearning.ui.album;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.utils.ScreenUtils;

import java.util.List;

/** The large-picture pager: one page per picture of the given list. */
public class PreviewAdapter extends PagerAdapter {

    private final AlbumActivity activity;
    private final List<PicItem> items;

    public PreviewAdapter(AlbumActivity activity, List<PicItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public PicItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(activity);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.loadPhoto(view, getItem(position).getPath(), ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenHeight(), false, null);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
