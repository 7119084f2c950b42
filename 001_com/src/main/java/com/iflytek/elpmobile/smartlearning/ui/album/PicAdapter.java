package com.iflytek.elpmobile.smartlearning.ui.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * The album grid: the pictures of the current folder. Tapping a picture opens it large, tapping
 * its mask toggles its selection (the item's position is kept under the tag R.id.farest_key).
 */
public class PicAdapter extends BaseAdapter {

    private final AlbumActivity activity;

    public PicAdapter(AlbumActivity activity) {
        this.activity = activity;
    }

    private AlbumDir currentDir() {
        return activity.mAlbumDatas.valueAt(activity.mCurDirIndex);
    }

    @Override
    public int getCount() {
        return activity.mAlbumDatas.size() == 0 ? 0 : currentDir().getCount();
    }

    @Override
    public PicItem getItem(int position) {
        return currentDir().getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.shell_album_pic_item, parent, false);
            int size = AlbumGridHelper.getColumnWidth();
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        PicItem item = getItem(position);
        ImageView show = (ImageView) convertView.findViewById(R.id.picItem_img_show_small);
        ImageView mask = (ImageView) convertView.findViewById(R.id.picItem_mask_small);
        ImageView selected = (ImageView) convertView.findViewById(R.id.imgview_selected);
        show.setTag(R.id.farest_key, position);
        mask.setTag(R.id.farest_key, position);
        show.setOnClickListener(activity);
        mask.setOnClickListener(activity);
        boolean isSelected = activity.isPicSelected(item.getId());
        mask.setImageResource(isSelected ? R.drawable.oralpractice_checked : R.drawable.oralpractice_unchecked);
        selected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        int size = AlbumGridHelper.getColumnWidth();
        activity.loadPhoto(show, item.getPath(), size, size, true, null);
        return convertView;
    }
}
