package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.ui.community.activities.ImagePagerActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A thread's pictures in a list row: up to nine thumbnails, three a row, measured in full inside
 * the list. A tap opens the picture viewer on that picture, except in preview rows.
 */
public class PictureGridView extends GridView implements AdapterView.OnItemClickListener {

    private static final int MAX_PICTURES = 9;

    private final boolean preview;
    private final List<String> thumbnails = new ArrayList<String>();
    private final ArrayList<String> originals = new ArrayList<String>();
    private final PictureAdapter adapter = new PictureAdapter();

    public PictureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = false;
        init();
    }

    public PictureGridView(Context context, boolean preview) {
        super(context);
        this.preview = preview;
        init();
    }

    private void init() {
        setNumColumns(3);
        int gap = dp(4);
        setHorizontalSpacing(gap);
        setVerticalSpacing(gap);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void showImages(List<String> images, ThreadInfo thread, boolean enableWave) {
        thumbnails.clear();
        originals.clear();
        if (images != null) {
            for (String image : images) {
                if (thumbnails.size() == MAX_PICTURES) {
                    break;
                }
                thumbnails.add(image);
                originals.add(image);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showMixImages(List<ThreadInfo.MixImages> images, ThreadInfo thread, boolean enableWave) {
        thumbnails.clear();
        originals.clear();
        if (images != null) {
            for (ThreadInfo.MixImages image : images) {
                if (thumbnails.size() == MAX_PICTURES) {
                    break;
                }
                thumbnails.add(image.thumbnailX120 != null ? image.thumbnailX120 : image.originalUrl);
                originals.add(image.originalUrl != null ? image.originalUrl : image.thumbnailX120);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (preview) {
            return;
        }
        Intent intent = new Intent(getContext(), ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URL_LIST, originals);
        intent.putExtra(ImagePagerActivity.EXTRA_SELECTED_INDEX, position);
        getContext().startActivity(intent);
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return thumbnails.size();
        }

        @Override
        public Object getItem(int position) {
            return thumbnails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = dp(100);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            ImageLoader.getInstance().displayImage(thumbnails.get(position), image);
            return image;
        }
    }
}
