/*
 * Feeds a list of VacationVideoPackageInfo to a list view, one row per package showing its
 * thumbnail and name. getView reuses recycled rows through a ViewHolder2 kept in the row's tag and
 * fills them in bindView. A null list counts as empty.
 */
package com.iflytek.elpmobile.assignment.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;

import java.util.ArrayList;

public class VacationVideoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<VacationVideoPackageInfo> videos = null;

    public VacationVideoAdapter(Context context, ArrayList<VacationVideoPackageInfo> videos) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for one.
        return videos != null ? videos.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public VacationVideoPackageInfo getItemAt(int i) {
        // Returns null for a null list or an index past the end instead of throwing.
        return videos != null && videos.size() > i ? videos.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 viewHolder;
        // A row is inflated and its holder built only when no recycled view is passed in. position
        // records the row the view was first created for and is not updated on reuse.
        if (view == null) {
            viewHolder = new ViewHolder2();
            view = inflater.inflate(R.layout.assignment_adapter_vacation_video_item, null);
            viewHolder.thumbView = (ImageView) view.findViewById(R.id.img_video_thumb);
            viewHolder.titleView = (TextView) view.findViewById(R.id.txt_video_title);
            viewHolder.position = i;
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder2) view.getTag();
        }

        bindView(i, viewHolder);

        return view;
    }

    private void bindView(int position, ViewHolder2 viewHolder) {
        // info is taken as non-null because getView is only asked for positions below getCount.
        VacationVideoPackageInfo info = getItemAt(position);

        viewHolder.titleView.setText(info.getName());
        // ImageLoader2 loads the thumbnail into the row, with the default video drawable passed in
        // the display options.
        ImageLoader2.displayImage(info.getThumbnail(), viewHolder.thumbView,
                ImageLoader2.createDisplayOptions(R.drawable.assignment_bg_default_video));
    }

    public static class ViewHolder2 {
        ImageView thumbView;
        TextView titleView;
        int position;
    }
}
