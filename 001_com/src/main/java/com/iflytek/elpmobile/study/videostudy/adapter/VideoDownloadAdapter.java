package com.iflytek.elpmobile.study.videostudy.adapter;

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
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadItem;

import java.util.List;

/**
 * Downloaded (and downloading) videos of one grade: title, progress bar and a button whose action
 * follows the download state (pause, go on, download again, play). Expanded (edit mode) shows a
 * check mark per row instead, which selects the row for deleting.
 */
public class VideoDownloadAdapter extends BaseAdapter {

    public interface OnItemActionListener {
        /** A row was checked or unchecked in edit mode. */
        void updateSelectionState(VideoDownloadItem item);

        /** The row's button was pressed. */
        void handleItemAction(VideoDownloadItem item);
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final List<VideoDownloadItem> items;
    private boolean expanded;
    private OnItemActionListener itemListener;

    public VideoDownloadAdapter(Context context, List<VideoDownloadItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItemListener(OnItemActionListener listener) {
        itemListener = listener;
    }

    /** Edit mode on (check marks) or off (action buttons). */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public VideoDownloadItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.study_lib_video_download_listview_item, parent, false);
        }
        final VideoDownloadItem item = getItem(position);
        final ImageView checkIcon = (ImageView) convertView.findViewById(R.id.video_download_item_image);
        TextView titleView = (TextView) convertView.findViewById(R.id.video_download_item_text);
        Button statusButton = (Button) convertView.findViewById(R.id.video_download_item_status);
        View progressView = convertView.findViewById(R.id.video_download_item_progress);
        View restView = convertView.findViewById(R.id.video_download_item_last_progress);

        titleView.setText(item.getTitle());
        int percent = Math.min(100, Math.max(0, item.getPercent()));
        progressView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percent));
        restView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100 - percent));

        switch (item.getState()) {
            case pause:
            case pause_passive:
                statusButton.setText("继续下载");
                break;
            case error:
                statusButton.setText("重新下载");
                break;
            case finish:
                statusButton.setText("播放");
                break;
            default:
                statusButton.setText("暂停");
                break;
        }

        if (expanded) {
            checkIcon.setVisibility(View.VISIBLE);
            statusButton.setVisibility(View.GONE);
            checkIcon.setImageResource(item.isToDelete()
                    ? R.drawable.points_exchange_number_selected_green : R.drawable.points_exchange_number_nor);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setToDelete(!item.isToDelete());
                    checkIcon.setImageResource(item.isToDelete()
                            ? R.drawable.points_exchange_number_selected_green : R.drawable.points_exchange_number_nor);
                    if (itemListener != null) {
                        itemListener.updateSelectionState(item);
                    }
                }
            });
        } else {
            checkIcon.setVisibility(View.GONE);
            statusButton.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
        }
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.handleItemAction(item);
                }
            }
        });
        return convertView;
    }
}
