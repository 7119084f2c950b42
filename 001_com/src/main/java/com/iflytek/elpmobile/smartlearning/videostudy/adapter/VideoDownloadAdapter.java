package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;

import java.util.List;

/**
 * The downloaded videos of one grade: title and state (with progress) per row. A tap on the state
 * pauses, continues or plays the video; in edit mode each row has a tick box.
 */
public class VideoDownloadAdapter extends BaseAdapter {

    private final Context context;
    private final List<VideoDownloadItem> items;
    private SubjectItemListener listener;
    private boolean editMode;

    public VideoDownloadAdapter(Context context, List<VideoDownloadItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListener(SubjectItemListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String stateText(VideoDownloadItem item) {
        switch (item.getState()) {
            case downloading:
                return "下载中 " + item.getProgress() + "%";
            case wait:
            case init:
                return "等待下载";
            case pause:
            case pause_passive:
                return "已暂停 " + item.getProgress() + "%";
            case error:
                return "下载失败";
            case finish:
                return "播放";
            default:
                return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        if (convertView != null && convertView.getTag() instanceof Row) {
            row = (Row) convertView.getTag();
        } else {
            row = new Row(context);
        }
        final VideoDownloadItem item = items.get(position);
        row.title.setText(item.getTitle());
        row.state.setText(stateText(item));
        row.check.setOnCheckedChangeListener(null);
        row.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        row.check.setChecked(item.isSelected());
        row.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
                if (listener != null) {
                    listener.updateSelectButtons();
                }
            }
        });
        row.state.setOnClickListener(editMode ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadStatusClick(item);
                }
            }
        });
        return row.root;
    }

    private static final class Row {
        final LinearLayout root;
        final CheckBox check;
        final TextView title;
        final TextView state;

        Row(Context context) {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            check = new CheckBox(context);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(Color.parseColor("#333333"));
            state = new TextView(context);
            state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            state.setTextColor(Color.parseColor("#5acab6"));
            state.setPadding(pad, 0, 0, 0);
            root.addView(check);
            root.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(state);
            root.setTag(this);
        }
    }
}
