/*
 * Binds video download tasks to a list, one row per VideoDownloadItem, with a title, a progress
 * bar, and either a state button or, in edit mode, a delete check mark. Rows are recycled through
 * a ViewHolder2 stored as the row's tag. Each bind attaches new click handlers that capture the
 * item now shown. In edit mode a row tap flips the item's to-delete flag, redraws the check mark
 * and reports onItemChecked. The state button reports onItemActionClick.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadItem;

import java.util.List;

/**
 * 下载列表适配器
 */
public class VideoDownloadAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Read only in getView, so setEditMode shows only on rows bound after it.
     */
    private boolean editMode = false;

    private List<VideoDownloadItem> items;

    /**
     * Optional, since both click paths check it for null.
     */
    private OnItemActionListener listener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public VideoDownloadAdapter(Context context, List<VideoDownloadItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // items must be non-null because it is read with no check.
        return items.size();
    }

    public VideoDownloadItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        // A fresh row inflates the layout and looks up its views once. A recycled row takes the
        // holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.study_lib_video_download_listview_item, null);
            holder = new ViewHolder2();
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.video_download_item_root);
            // The root also gets the holder as its tag, so the row-click handler can reach the
            // check icon from the clicked view alone.
            holder.rootView.setTag(holder);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.video_download_item_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.video_download_item_text);
            holder.statusButton = (Button) convertView.findViewById(R.id.video_download_item_status);
            holder.statusButton.setTag(holder);
            holder.progressView = convertView.findViewById(R.id.video_download_item_progress);
            holder.lastProgressView = convertView.findViewById(R.id.video_download_item_last_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        final VideoDownloadItem item = getItemAt(position);
        // Edit mode swaps the state button for the check mark, whose image follows the item's
        // to-delete flag.
        if (editMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.statusButton.setVisibility(View.GONE);

            if (item.isToDelete()) {
                holder.checkIcon.setImageResource(R.drawable.points_exchange_number_selected_green);
            } else {
                holder.checkIcon.setImageResource(R.drawable.points_exchange_number_nor);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(item.getTitle());
        // The two bars split the row by layout weight, so at 40 percent they get weights 40 and
        // 60. At 100 or more both get weight 0 and no bar shows.
        if (item.getPercent() >= 100) {
            holder.progressView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
            holder.lastProgressView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f));
        } else {
            holder.progressView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, item.getPercent()));
            holder.lastProgressView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100 - item.getPercent()));
        }

        // Each state sets the title color, button text and button background, and all but finish
        // also color the progress bar. downloading, wait and init share the pause label; pause and
        // pause_passive offer to continue; error greys the title and offers to download again;
        // finish offers play.
        switch (item.getState()) {
            case downloading:
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.statusButton.setText("暂停");
                holder.statusButton.setTextColor(context.getResources().getColor(R.color.green_txt));
                holder.statusButton.setBackgroundResource(R.drawable.video_download_status_bg_selector);
                holder.progressView.setBackgroundColor(0xffffb533);
                break;
            case pause:
            case pause_passive:
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.statusButton.setText("继续下载");
                holder.statusButton.setTextColor(context.getResources().getColor(R.color.green_txt));
                holder.statusButton.setBackgroundResource(R.drawable.video_download_status_bg_selector);
                holder.progressView.setBackgroundColor(0xfff26416);
                break;
            case wait:
            case init:
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.statusButton.setText("暂停");
                holder.statusButton.setTextColor(context.getResources().getColor(R.color.green_txt));
                holder.statusButton.setBackgroundResource(R.drawable.video_download_status_bg_selector);
                holder.progressView.setBackgroundColor(0xffffb533);
                break;
            case error:
                holder.titleView.setTextColor(context.getResources().getColor(R.color.gainsboro));
                holder.statusButton.setText("重新下载");
                holder.statusButton.setTextColor(context.getResources().getColor(R.color.green_txt));
                holder.statusButton.setBackgroundResource(R.drawable.video_download_status_bg_selector);
                holder.progressView.setBackgroundColor(0xffdcdcdc);
                break;
            case finish:
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.statusButton.setText("播放");
                holder.statusButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.statusButton.setBackgroundResource(R.drawable.video_download_status_complete_bg_selector);
                break;
        }

        if (editMode) {
            // The handler flips the flag and redraws the icon in place without rebinding the row,
            // then tells the listener.
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // v is the root view, whose tag is the holder set when the row was created.
                    ViewHolder2 tag = (ViewHolder2) v.getTag();
                    item.setToDelete(!item.isToDelete());
                    if (item.isToDelete()) {
                        tag.checkIcon.setImageResource(R.drawable.points_exchange_number_selected_green);
                    } else {
                        tag.checkIcon.setImageResource(R.drawable.points_exchange_number_nor);
                    }

                    if (listener != null) {
                        listener.onItemChecked(item);
                    }
                }
            });
        } else {
            // setOnClickListener marks a view clickable even for a null listener, so clickable is
            // turned off right after it.
            holder.rootView.setOnClickListener(null);
            holder.rootView.setClickable(false);
        }

        // A new listener on each bind captures this position's item, so a recycled button acts on
        // the item now shown.
        holder.statusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemActionClick(item);
                }
            }
        });

        return convertView;
    }

    /** 优化的列表项的 View 容器。 */
    private static class ViewHolder2 {

        public ImageView checkIcon;
        private LinearLayout rootView;

        public TextView titleView;
        public Button statusButton;
        public View progressView;
        public View lastProgressView;

    }

    /**
     * onItemChecked follows a to-delete toggle in edit mode. onItemActionClick follows a tap on
     * the state button.
     */
    public interface OnItemActionListener {

        public void onItemChecked(VideoDownloadItem item);

        public void onItemActionClick(VideoDownloadItem item);

    }

}
