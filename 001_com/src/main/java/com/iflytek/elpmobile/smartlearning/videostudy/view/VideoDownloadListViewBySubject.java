/*
 * Builds one subject's section: a title row with the first item's subject name, then one
 * VideoDownloadListViewByGrade for each grade code found in the items. The items are grouped into
 * a TreeMap keyed by grade code, which fixes the order in which the grade views are added. A
 * HashMap from the same codes to the views serves lookups. Listener, edit-mode and refresh calls
 * are only passed on to the grade views, and for a given grade code refreshGrade re-sorts and
 * redraws that grade's list alone.
 */
package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.videostudy.adapter.SubjectItemListener;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @ClassName: VideoDownloadListViewBySubject
 * @Description:单个分科目下的VideoDownloadListView
 */
public class VideoDownloadListViewBySubject extends LinearLayout {
    private Context context;

    private String title;
    private List<VideoDownloadItem> items;

    private SubjectItemListener listener;

    //年级编码: 对应的年级列表视图
    private Map<String, VideoDownloadListViewByGrade> gradeViews;
    //年级编码: 该年级下的视频
    private Map<String, List<VideoDownloadItem>> groupedItems;

    /**
     * Here items and groupedItems stay null, so no grade views are built and gradeViews stays
     * null, and refreshGrade does nothing.
     */
    public VideoDownloadListViewBySubject(Context context, AttributeSet attrs) {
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
    public VideoDownloadListViewBySubject(Context context, List<VideoDownloadItem> items) {
        super(context);
        this.context = context;
        this.items = items;
        // Only the first item's subject names the section, and get(0) on an empty list throws
        // IndexOutOfBoundsException.
        this.title = items.get(0).getSubject().getName();
        // groupBySubject splits the items by grade code. It must run before initViews, which
        // returns early while groupedItems is null.
        this.groupedItems = groupBySubject(items);

        initViews();
    }

    /**
     * 设定分科标题下列表的监听器
     *
     * @param listener
     */
    public final void setDownloadListener(SubjectItemListener listener) {
        // The field is set before the early return, but the grade views were built while it was
        // still null, so this loop is what hands the listener to each of them.
        this.listener = listener;
        if (gradeViews == null || gradeViews.size() == 0) {
            return;
        }

        Iterator iterator = gradeViews.values().iterator();
        while (iterator.hasNext()) {
            VideoDownloadListViewByGrade gradeView = (VideoDownloadListViewByGrade) iterator.next();
            gradeView.setDownloadListener(listener);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (items == null || items.size() == 0 || groupedItems == null || groupedItems.size() == 0) {
            return;
        }

        this.setOrientation(LinearLayout.VERTICAL);

        //总标题view
        TextView tvTitle = new TextView(context);
        tvTitle.setBackgroundResource(R.drawable.bg_video_download_parts_item);
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER);
        tvTitle.setTextColor(getResources().getColor(R.color.default_white));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.video_download_title_text_size));
        tvTitle.setPadding(getResources().getDimensionPixelOffset(R.dimen.video_download_title_padding_left), 0, 0, 0);
        addView(tvTitle, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        //各年级列表
        gradeViews = new HashMap<String, VideoDownloadListViewByGrade>();
        // Keys come out in the order of the TreeMap's comparator, so that order is the on-screen
        // order of the grade sections.
        Iterator iterator = groupedItems.keySet().iterator();
        while (iterator.hasNext()) {
            String jsonKey = iterator.next().toString();
            VideoDownloadListViewByGrade gradeView = new VideoDownloadListViewByGrade(context, groupedItems.get(jsonKey));
            gradeView.setDownloadListener(listener);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 7dp转换为px
            layoutParams.topMargin = (int) (context.getResources().getDisplayMetrics().density * 7.0F + 0.5F);
            // gradeViews is a HashMap, so its iteration order can differ from the display order.
            // The edit-mode loops do not depend on that order.
            gradeViews.put(jsonKey, gradeView);
            addView(gradeView, layoutParams);
        }
    }


    /**
     * 根据年级把items分类
     *
     * @param items
     * @return
     */
    private Map<String, List<VideoDownloadItem>> groupBySubject(List<VideoDownloadItem> items) {
        if (items == null || items.size() == 0) {
            return null;
        }

        // A TreeMap decides key equality with its comparator, so two codes that the comparator
        // reports as equal share one list.
        Map<String, List<VideoDownloadItem>> groupedItems = new TreeMap<String, List<VideoDownloadItem>>(new SubjectKeyComparator(this));
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            VideoDownloadItem item = (VideoDownloadItem) iterator.next();
            String key = item.getGrade().getCode();
            List<VideoDownloadItem> subjectItems;
            // For items with grade codes A, B, A in that order, this yields A mapped to the first
            // and third items and B to the second, with each list keeping the input order.
            if (groupedItems.containsKey(key)) {
                subjectItems = (List) groupedItems.get(key);
                subjectItems.add(item);
            } else {
                subjectItems = new ArrayList<VideoDownloadItem>();
                subjectItems.add(item);
                groupedItems.put(key, subjectItems);
            }
        }

        return groupedItems;
    }

    /**
     * 退出选择状态
     */
    public final void exitEditMode() {
        // Each grade view switches its adapter, re-sorts its own list and redraws. With no grade
        // views there is nothing to do.
        if (gradeViews == null || gradeViews.size() == 0) {
            return;
        }

        Iterator iterator = gradeViews.values().iterator();
        while (iterator.hasNext()) {
            VideoDownloadListViewByGrade view = (VideoDownloadListViewByGrade) iterator.next();
            view.exitEditMode();
        }
    }

    /**
     * 进入选择状态
     */
    public final void enterEditMode() {
        // Same pass as exitEditMode, but it turns the selection mode on.
        if (gradeViews == null || gradeViews.size() == 0) {
            return;
        }

        Iterator iterator = gradeViews.values().iterator();
        while (iterator.hasNext()) {
            VideoDownloadListViewByGrade viewsByGrade = (VideoDownloadListViewByGrade) iterator.next();
            viewsByGrade.enterEditMode();
        }
    }

    /**
     * 刷新一个年级下的视频列表
     *
     * @param gradeCode
     */
    public final void refreshGrade(String gradeCode) {
        String gradeCodeMessage = "refreshView   gradeCode:" + gradeCode;
        Logger.log("VideoDownloadListViewBySubject");
        String gradeViewsMessage = "refreshView   VideoDownloadListViewsByGrade:" + gradeViews;
        Logger.log("VideoDownloadListViewBySubject");

        // An unknown grade code is ignored, and so is any code before the grade views are built.
        if (gradeViews == null) {
            return;
        }
        // The code must match the grade codes from item.getGrade().getCode() that initViews used
        // as keys.
        VideoDownloadListViewByGrade viewsByGrade = gradeViews.get(gradeCode);
        if (viewsByGrade != null) {
            viewsByGrade.refreshList();
        }
    }

    // The names the download list screen uses: the listener of its rows, and a grade's rows to
    // redraw (the download list groups the videos by grade).
    public final void setItemListener(SubjectItemListener listener) {
        // Only forwards to setDownloadListener, so the same rule holds: the grade views were built
        // with a null listener and get this one through that loop.
        setDownloadListener(listener);
    }

    public final void refreshGroup(String gradeCode) {
        if (gradeViews != null) {
            refreshGrade(gradeCode);
        }
    }
}
