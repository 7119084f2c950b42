/*
 * A vertical LinearLayout that shows one group of download items: a bracketed title taken from the
 * first item's grade name, followed by a ListView whose VideoDownloadAdapter is built over the
 * items. Groups must be supplied, through the list constructor or setGroups, before setListener,
 * collapseAll, expandAll or refresh is called. The adapter exists only after buildViews has run
 * with a non-empty list. The item list is sorted in place with VideoDownloadItemComparator when
 * the views are built and on each refresh.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.VideoDownloadAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadItemComparator;

import java.util.Collections;
import java.util.List;

public class VideoDownloadListViewByGrade extends LinearLayout {

    private Context context;

    private ListView listView;
    private List<VideoDownloadItem> gradeGroups;
    private VideoDownloadAdapter adapter;

    private String subjectName;

    private VideoDownloadAdapter.OnItemActionListener listener;

    /**
     * With no groups set, buildViews returns at once, so no child views or adapter are created.
     */
    public VideoDownloadListViewByGrade(Context context) {
        super(context);
        this.context = context;
        buildViews();
    }

    public VideoDownloadListViewByGrade(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildViews();
    }

    public VideoDownloadListViewByGrade(Context context, List<VideoDownloadItem> gradeGroups) {
        super(context);
        this.context = context;
        bindGroups(gradeGroups);
        buildViews();
    }

    public void setGroups(List<VideoDownloadItem> gradeGroups) {
        bindGroups(gradeGroups);
        buildViews();
    }

    /**
     * The listener is also stored so that buildViews can pass it to an adapter created later; the
     * adapter must already exist when this is called.
     */
    public void setListener(VideoDownloadAdapter.OnItemActionListener listener) {
        this.listener = listener;
        adapter.setListener(listener);
    }

    /**
     * Needs a non-empty list. The title name is read from the first item before buildViews sorts,
     * so it follows the caller's order.
     */
    private void bindGroups(List<VideoDownloadItem> gradeGroups) {
        this.gradeGroups = gradeGroups;
        subjectName = gradeGroups.get(0).getGrade().getName();
    }

    private void buildViews() {
        // Null or empty groups build nothing.
        if (gradeGroups == null || gradeGroups.size() == 0) return;

        VideoDownloadItemComparator comparator = new VideoDownloadItemComparator();
        Collections.sort(this.gradeGroups, comparator);

        setOrientation(LinearLayout.VERTICAL);

        TextView lessonTitle = new TextView(context);
        lessonTitle.setText("【" + subjectName + "】");
        lessonTitle.setTextColor(getResources().getColor(R.color.green_txt));
        lessonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.px28));
        lessonTitle.setPadding(getResources().getDimensionPixelOffset(R.dimen.px30), 0, 0, 0);
        addView(lessonTitle, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Inflated without a parent, so the layout file root's layout params are not applied; lp
        // below supplies them.
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.study_lib_video_download_list, null);
        adapter = new VideoDownloadAdapter(context, gradeGroups);
        adapter.setListener(listener);
        listView.setAdapter(adapter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dp2px(context, 5f);
        addView(listView, lp);
    }

    /**
     * Turns edit mode off and then refreshes; expandAll does the same with edit mode on.
     */
    public void collapseAll() {
        adapter.setEditMode(false);
        refresh();
    }

    public void expandAll() {
        adapter.setEditMode(true);
        refresh();
    }

    /**
     * Re-sorts the same list object that the adapter was given, then notifies the adapter.
     */
    public void refresh() {
        VideoDownloadItemComparator comparator = new VideoDownloadItemComparator();
        Collections.sort(this.gradeGroups, comparator);
        adapter.notifyDataSetChanged();
    }

    // ---- Names the subject list view uses for the calls above.

    public void setOnItemActionListener(VideoDownloadAdapter.OnItemActionListener listener) {
        setListener(listener);
    }

    public void updateData() {
        refresh();
    }

    public void onDownloadFinished() {
        refresh();
    }

    public void refreshView() {
        refresh();
    }
}
