/*
 * Vertical block for one grade: a green header with the grade name in brackets, followed by a
 * ListView backed by VideoDownloadAdapter. The item list is sorted in place with
 * VideoDownloadItemComparator when the view is built and again by sortAndRefresh, and that same
 * list object is handed to the adapter before notifyDataSetChanged. Only the constructor taking
 * items builds content; the other two find no items, so buildView returns early and no adapter is
 * created.
 */
package com.iflytek.elpmobile.study.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.study.videostudy.adapter.VideoDownloadAdapter;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadItemComparator;

import java.util.Collections;
import java.util.List;

/**
 * 按照年级排列视频下载条目的ListView
 */
public class VideoDownloadListViewByGrade extends LinearLayout {

    private Context context;
    private ListView listView;
    private VideoDownloadAdapter adapter;
    private List<VideoDownloadItem> items;

    /**
     * Taken from the first item, so all items are expected to share this grade.
     */
    private String gradeName;

    private VideoDownloadAdapter.OnItemActionListener itemListener;

    public VideoDownloadListViewByGrade(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildView();
    }

    public VideoDownloadListViewByGrade(Context context) {
        super(context);
        this.context = context;
        buildView();
    }

    /**
     * Items must be bound before buildView, which returns early without them.
     */
    public VideoDownloadListViewByGrade(Context context, List<VideoDownloadItem> items) {
        super(context);
        this.context = context;
        bindItems(items);
        buildView();
    }

    /**
     * Rebinds and builds again; buildView appends a fresh header and list without removing
     * children already present.
     */
    public void updateItems(List<VideoDownloadItem> items) {
        bindItems(items);
        buildView();
    }

    /**
     * The adapter exists only after buildView has run with a non-empty list, so this call must
     * come after that.
     */
    public void setItemListener(VideoDownloadAdapter.OnItemActionListener itemListener) {
        this.itemListener = itemListener;
        adapter.setItemListener(itemListener);
    }

    /**
     * Requires a non-empty list, since get(0) throws on an empty one.
     */
    private void bindItems(List<VideoDownloadItem> items) {
        this.items = items;
        this.gradeName = items.get(0).getGrade().getName();
    }

    private void buildView() {
        if (items == null || items.size() == 0) {
            return;
        }

        VideoDownloadItemComparator comparator = new VideoDownloadItemComparator();
        // Sorts the caller's list object itself, not a copy.
        Collections.sort(items, comparator);

        this.setOrientation(LinearLayout.VERTICAL);

        TextView tvGrade = new TextView(context);
        tvGrade.setText("【" + gradeName + "】");
        tvGrade.setTextColor(getResources().getColor(AppResources.color.green_txt));
        tvGrade.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(
                AppResources.dimen.px28));
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvGrade.setPadding(getResources().getDimensionPixelOffset(
                AppResources.dimen.px30), 0, 0, 0);
        addView(tvGrade, params);

        listView = (ListView) LayoutInflater.from(context).inflate(AppResources.LayoutRes.study_lib_video_download_list,
                null);
        adapter = new VideoDownloadAdapter(context, items);
        // Passes a listener set earlier, which may still be null.
        adapter.setItemListener(itemListener);
        listView.setAdapter(adapter);

        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // 5 dp gap between the header and the list.
        params.topMargin = DensityUtils.dpToPx(context, 5.0F);
        addView(listView, params);
    }

    /**
     * 全部收缩
     */
    public void collapse() {
        // Clears the adapter's expanded flag, then re-sorts and redraws all rows.
        adapter.setExpanded(false);
        sortAndRefresh();
    }

    /**
     * 全部展开
     */
    public void expand() {
        adapter.setExpanded(true);
        sortAndRefresh();
    }

    /**
     * 排序并刷新
     */
    public void sortAndRefresh() {
        // Re-sorts the shared list in place before telling the adapter its data changed.
        VideoDownloadItemComparator comparator = new VideoDownloadItemComparator();
        Collections.sort(items, comparator);
        adapter.notifyDataSetChanged();
    }
}
