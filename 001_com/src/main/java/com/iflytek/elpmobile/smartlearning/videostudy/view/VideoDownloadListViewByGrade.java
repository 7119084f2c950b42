/*
 * Shows one grade's download items as a title line above a list, with the grade name taken from
 * the first item. The list given to the constructor is sorted in place and handed to a
 * VideoDownloadAdapter, so each later re-sort of that same list is what the adapter shows after
 * notifyDataSetChanged. setDownloadListener and the mode and refresh methods use the adapter,
 * which exists only after construction with items. enterEditMode, exitEditMode and refreshList
 * each set or keep the adapter's mode, re-sort and redraw.
 */
package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.videostudy.adapter.SubjectItemListener;
import com.iflytek.elpmobile.smartlearning.videostudy.adapter.VideoDownloadAdapter;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadComparator;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;

import java.util.Collections;
import java.util.List;

/**
 * @ClassName: VideoDownloadListViewByGrade
 * @Description:单个年级下的VideoDownloadListView
 */
public class VideoDownloadListViewByGrade extends LinearLayout {

    private Context context;

    private String title;
    private List<VideoDownloadItem> items;
    private ListView listView;
    private VideoDownloadAdapter adapter;
    private SubjectItemListener listener;

    /**
     * Built from layout XML, items stays null, so initViews returns at once and listView and
     * adapter stay null.
     */
    public VideoDownloadListViewByGrade(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Constructor
     *
     * @param context
     * @param items
     */
    public VideoDownloadListViewByGrade(Context context, List<VideoDownloadItem> items) {
        super(context);
        this.context = context;
        this.items = items;
        // The title comes from the first item only, and get(0) on an empty list throws
        // IndexOutOfBoundsException.
        this.title = items.get(0).getGrade().getName();

        initViews();
    }

    /**
     * 设定分科标题下列表的监听器
     *
     * @param listener
     */
    public final void setDownloadListener(SubjectItemListener listener) {
        this.listener = listener;
        // The adapter was created while the listener field was still null, so the new listener has
        // to be pushed to it here.
        this.adapter.setItemListener(listener);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (items == null || items.size() == 0) {
            return;
        }

        //排序
        VideoDownloadComparator downloadComparator = new VideoDownloadComparator();
        // Sorts the caller's list itself, not a copy, and the adapter below is given this same
        // list.
        Collections.sort(items, downloadComparator);

        this.setOrientation(LinearLayout.VERTICAL);

        //总标题view
        TextView tvTitle = new TextView(context);
        tvTitle.setText("【" + title + "】");
        tvTitle.setTextColor(getResources().getColor(R.color.default_black));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.video_download_title_text_size));
        tvTitle.setPadding(getResources().getDimensionPixelOffset(R.dimen.video_download_title_padding_left), 0, 0, 0);
        addView(tvTitle, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //视频列表
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.video_download_listview, null);
        adapter = new VideoDownloadAdapter(context, items);
        adapter.setItemListener(listener);
        listView.setAdapter(adapter);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 5dp转换为px
        layoutParams.topMargin = (int) (context.getResources().getDisplayMetrics().density * 5.0F + 0.5F);

        addView(listView, layoutParams);
    }

    /**
     * 退出选择状态
     */
    public final void exitEditMode() {
        // Re-sorting before notifyDataSetChanged keeps the shown order matching the comparator if
        // items changed since the last sort.
        this.adapter.setEditMode(false);

        //排序
        VideoDownloadComparator downloadComparator = new VideoDownloadComparator();
        Collections.sort(items, downloadComparator);

        this.adapter.notifyDataSetChanged();
    }

    /**
     * 进入选择状态
     */
    public final void enterEditMode() {
        this.adapter.setEditMode(true);

        //排序
        VideoDownloadComparator downloadComparator = new VideoDownloadComparator();
        Collections.sort(items, downloadComparator);

        this.adapter.notifyDataSetChanged();
    }

    /**
     * 刷新当前年级下的视频
     */
    public final void refreshList() {
        //排序
        VideoDownloadComparator downloadComparator = new VideoDownloadComparator();
        Collections.sort(items, downloadComparator);

        adapter.notifyDataSetChanged();
    }
}
