/*
 * Builds a vertical list of downloaded videos for one subject: a title row with the subject name,
 * then one section per grade. Items arrive through the list constructor or setData, are grouped by
 * grade code into a map sorted by numeric code, and the child views are rebuilt in that order. The
 * grade sections are kept in a second map keyed by grade code, which the update, refresh, listener
 * and edit-mode methods walk or look up. Before any data has been given that map is null, and the
 * methods that reach the sections do nothing.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.videostudy.adapter.VideoDownloadAdapter;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VideoDownloadListViewBySubject extends LinearLayout {

    private static final String TAG = "VideoDownloadListViewBySubject";

    private Context context;
    private List<VideoDownloadItem> videoList ;

    private String subjectName;
    /**
     * Items grouped by grade code; groupByGrade returns a TreeMap, so keys iterate in ascending
     * numeric order, e.g. "3", "7", "10".
     */
    private Map<String, List<VideoDownloadItem>> videosByGrade;
    /**
     * Grade section views under the same grade codes, so refreshView can reach one section; a new
     * map is made each time initViews builds views.
     */
    private Map<String, VideoDownloadListViewByGrade> gradeViews;
    /**
     * Kept so sections created by a later setData also receive the listener.
     */
    private VideoDownloadAdapter.OnItemActionListener listener;

    public VideoDownloadListViewBySubject(Context context) {
        super(context);

        this.context = context;

        initViews();
    }

    /**
     * No items are given here, so initViews returns at once and the layout stays empty until
     * setData is called.
     */
    public VideoDownloadListViewBySubject(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initViews();
    }

    public VideoDownloadListViewBySubject(Context context, List<VideoDownloadItem> videoList) {
        super(context);

        this.context = context;

        // Data must be set first: initViews reads the subject name and the grouped map.
        initData(videoList);

        initViews();
    }

    /**
     * Replaces the content: regroups the new items, drops the old title and sections, then builds
     * them again; removeAllViews sits between the two so old sections are not left beside the new
     * ones.
     */
    public void setData(List<VideoDownloadItem> videoList) {

        initData(videoList);

        removeAllViews();

        initViews();
    }

    /**
     * Stores the listener for sections built later and also passes it to the sections that already
     * exist.
     */
    public void setOnItemActionListener(VideoDownloadAdapter.OnItemActionListener listener) {
        this.listener = listener;
        setItemAction(listener);
    }

    /**
     * Needs a non-empty list, since the title takes the subject of the first item.
     */
    private void initData(List<VideoDownloadItem> videoList) {

        this.videoList = videoList;
        this.subjectName = videoList.get(0).getSubject().getName();
        this.videosByGrade = groupByGrade(videoList);
    }

    private void initViews() {

        if(videoList == null || videoList.size() == 0 || videosByGrade == null || videosByGrade.size() == 0) {
            return ;
        }

        setOrientation(LinearLayout.VERTICAL);

        TextView tvTitle = new TextView(context);       //科目标题
        tvTitle.setBackgroundResource(R.drawable.points_exchange_detail_bg);
        tvTitle.setText(subjectName);
        tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.px28));
        tvTitle.setPadding(getResources().getDimensionPixelOffset(R.dimen.px30), 0, 0, 0);
        addView(tvTitle, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // A fresh map, so it holds only the sections added below.
        gradeViews = new HashMap<String, VideoDownloadListViewByGrade>();

        // The TreeMap yields keys in numeric order, so sections appear top to bottom by ascending
        // grade code.
        for(String key : videosByGrade.keySet()) {

            VideoDownloadListViewByGrade listViewByGrade = new VideoDownloadListViewByGrade(context, videosByGrade.get(key));
            // The listener may still be null here; a later setOnItemActionListener pushes it
            // through setItemAction.
            listViewByGrade.setOnItemActionListener(listener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 7dp top margin separates each grade section from the one above.
            params.topMargin = DensityUtils.dpToPx(context, 7.0f);

            gradeViews.put(key, listViewByGrade);

            addView(listViewByGrade, params);
        }
    }

    /**
     * 根据年级分组
     */
    private Map<String, List<VideoDownloadItem>> groupByGrade(List<VideoDownloadItem> videoList) {

        // Stays null for a null or empty list, which initViews treats as no data.
        Map<String, List<VideoDownloadItem>> res = null;

        if(videoList != null && videoList.size() != 0) {

            // Keys are compared as integers, so "2" sorts before "10" where string order would put
            // "10" first; the TreeMap also treats keys with the same number as one key, so "02"
            // and "2" share a group.
            res = new TreeMap<String, List<VideoDownloadItem>>(
                new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareCodes((String)o1, (String)o2);
                    }

                    public int compareCodes(String s1, String s2) {
                        int int1 = 0;
                        int int2 = 0;

                        try{
                            int1 = Integer.parseInt(s1);
                            int2 = Integer.valueOf(s2);
                        }catch(Exception e) {
                            int1 = 0;
                        }
                        return int1 - int2;
                    }
                });

            // Each item goes into the list for its grade code, keeping the input order within a
            // grade.
            for(VideoDownloadItem item : videoList) {

                String key = item.getGrade().getCode();

                if (res.containsKey(key)) {
                    res.get(key).add(item);
                }else {
                    List<VideoDownloadItem> items = new ArrayList<VideoDownloadItem>();
                    items.add(item);
                    res.put(key, items);
                }
            }
        }

        return res;
    }

    /**
     * Asks every grade section to update its data; does nothing before sections exist.
     */
    public void updateData() {

        if(gradeViews == null || gradeViews.size() == 0) {
            return ;
        }

        for(VideoDownloadListViewByGrade gradeViews : gradeViews.values()) {

            gradeViews.updateData();
        }
    }

    /**
     * Passes the download-finished event on to every grade section.
     */
    public void onDownloadFinished() {

        if(gradeViews == null || gradeViews.size() == 0) {
            return ;
        }

        for(VideoDownloadListViewByGrade gradeView : gradeViews.values()) {

            gradeView.onDownloadFinished();
        }
    }

    private void setItemAction(VideoDownloadAdapter.OnItemActionListener listener) {

        if(gradeViews == null || gradeViews.size() == 0) {
            return ;
        }

        for(VideoDownloadListViewByGrade gradeView : gradeViews.values()) {

            gradeView.setOnItemActionListener(listener);
        }
    }

    /**
     * 刷新某年级的UI
     */
    public void refreshView(String gradeCode) {

        Logger.debug(TAG, "refreshView   gradeCode:" + gradeCode);
        Logger.debug(TAG, "refreshView   VideoDownloadListViewsByGrade:" + gradeViews);

        if(gradeViews == null) {
            return ;
        }

        // A grade code with no section is ignored.
        VideoDownloadListViewByGrade listViewByGrade = gradeViews.get(gradeCode);

        if(listViewByGrade != null) {
            listViewByGrade.refreshView();
        }
    }

    // ---- Names the download page uses.

    public void setListener(VideoDownloadAdapter.OnItemActionListener listener) {
        setOnItemActionListener(listener);
    }

    /** Back to normal mode: every grade section leaves edit mode. */
    public void resumeAll() {
        if (gradeViews == null) {
            return;
        }
        for (VideoDownloadListViewByGrade gradeView : gradeViews.values()) {
            gradeView.collapseAll();
        }
    }

    /** Edit mode: every grade section shows its items for deletion. */
    public void pauseAll() {
        if (gradeViews == null) {
            return;
        }
        for (VideoDownloadListViewByGrade gradeView : gradeViews.values()) {
            gradeView.expandAll();
        }
    }

    /**
     * Same as refreshView, under the name the download page calls.
     */
    public void refreshGrade(String gradeCode) {
        refreshView(gradeCode);
    }
}
