/*
 * Builds one subject section: a header with the subject name, then one
 * VideoDownloadListViewByGrade per grade, in ascending numeric grade-code order. bindItems takes
 * the subject from the first item and groups items into a TreeMap keyed by grade code. buildView
 * creates the grade views from that map and also keeps them in gradeViews by code, which
 * setItemListener, collapseAll, expandAll and refreshGrade use to reach every grade or a single
 * grade. Items must be bound before buildView does anything, so only the list constructor and
 * setItems produce content.
 */
package com.iflytek.elpmobile.study.videostudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.videostudy.adapter.VideoDownloadAdapter;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 按照年级分类排列的下载条目ListView
 */
public class VideoDownloadListViewBySubject extends LinearLayout {
    private static final String TAG = "VideoDownloadListViewBySubject";

    private Context context;
    private String subjectName;

    private List<VideoDownloadItem> items;
    /**
     * Grade code to that grade's items, ordered by the numeric comparator in groupByGrade; null
     * when no items were bound.
     */
    private Map<String, List<VideoDownloadItem>> itemsByGrade;

    /**
     * The same grade views shown below the header, keyed by code; a HashMap, so iterating it does
     * not follow the on-screen order.
     */
    private Map<String, VideoDownloadListViewByGrade> gradeViews;

    private VideoDownloadAdapter.OnItemActionListener itemListener;

    public VideoDownloadListViewBySubject(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildView();
    }

    public VideoDownloadListViewBySubject(Context context) {
        super(context);
        this.context = context;
        buildView();
    }

    /**
     * With items already bound, buildView here creates the full section.
     */
    public VideoDownloadListViewBySubject(Context context, List<VideoDownloadItem> items) {
        super(context);
        this.context = context;
        bindItems(items);
        buildView();
    }

    /**
     * Clears the existing children first so the rebuild does not stack a second header and set of
     * grade views.
     */
    public void setItems(List<VideoDownloadItem> items) {
        bindItems(items);
        removeAllViews();
        buildView();
    }

    /**
     * Stored for grade views built later, and pushed to those already built.
     */
    public void setItemListener(VideoDownloadAdapter.OnItemActionListener itemListener) {
        this.itemListener = itemListener;
        if (gradeViews != null && gradeViews.size() != 0) {
            Iterator<VideoDownloadListViewByGrade> iterator = gradeViews.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().setItemListener(itemListener);
            }
        }
    }

    private void bindItems(List<VideoDownloadItem> items) {
        this.items = items;
        // Requires a non-empty list; the subject name comes from the first item only.
        subjectName = items.get(0).getSubject().getName();
        itemsByGrade = groupByGrade(items);
    }

    private void buildView() {
        if (items == null || items.size() == 0 || itemsByGrade == null || itemsByGrade.size() == 0) {
            return;
        }

        this.setOrientation(LinearLayout.VERTICAL);

        TextView tvSubject = new TextView(context);
        tvSubject.setBackgroundResource(AppResources.drawable.points_exchange_detail_bg);
        tvSubject.setText(subjectName);
        tvSubject.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvSubject.setTextColor(getResources().getColor(AppResources.color.white));
        tvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(AppResources.dimen.px28));
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvSubject.setPadding(getResources().getDimensionPixelOffset(AppResources.dimen.px30), 0, 0, 0);
        addView(tvSubject, params);

        gradeViews = new HashMap<String, VideoDownloadListViewByGrade>();
        VideoDownloadListViewByGrade view;
        // Iterates in the TreeMap's order, so grades are added top to bottom by ascending code;
        // keys are already strings, so toString returns them as is.
        for (Object key : itemsByGrade.keySet()) {
            String keyStr = key.toString();
            // Each grade view receives its own list from the map, which that view then sorts in
            // place.
            view = new VideoDownloadListViewByGrade(context, itemsByGrade.get(keyStr));
            view.setItemListener(itemListener);
            params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // 7 dp gap above each grade block.
            params.topMargin = DensityUtils.dpToPx(context, 7.0F);
            gradeViews.put(keyStr, view);
            addView(view, params);
        }
    }

    /**
     * 根据年级对条目分类
     */
    private Map<String, List<VideoDownloadItem>> groupByGrade(List<VideoDownloadItem> items) {
        Map<String, List<VideoDownloadItem>> itemsByGrade = null;
        if (items != null && items.size() != 0) {
            // Orders grade codes as integers. Example: "7" against "10" gives 7-10 = -3, so "7"
            // sorts first, where string order would put "10" first. A code that is not a whole
            // number makes the comparison 0, so the TreeMap treats it as the same key as the code
            // it is compared with.
            itemsByGrade = new TreeMap<String, List<VideoDownloadItem>>(new Comparator<String>() {

                @Override
                public int compare(String lhs, String rhs) {
                    return compareCodes(lhs, rhs);
                }

                public int compareCodes(String s, String t) {
                    int result = 0;
                    try {
                        result = Integer.parseInt(s);
                        result -= Integer.valueOf(t);
                    } catch (Exception e) {
                        result = 0;
                    }
                    return result;
                }

            });
            String key;
            Iterator<VideoDownloadItem> iterator = items.iterator();
            VideoDownloadItem item;
            while (iterator.hasNext()) {
                item = iterator.next();
                // Items with equal codes collect into one list in their original relative order.
                key = item.getGrade().getCode();
                // containsKey goes through the comparator, so matching is by numeric value: "07"
                // and "7" land in the same list under whichever code came first.
                if (itemsByGrade.containsKey(key)) {
                    itemsByGrade.get(key).add(item);
                } else {
                    List<VideoDownloadItem> values = new ArrayList<VideoDownloadItem>();
                    values.add(item);
                    itemsByGrade.put(key, values);
                }
            }
        }
        return itemsByGrade;
    }

    /**
     * 全部收缩起来
     */
    public void collapseAll() {
        if (gradeViews != null && gradeViews.size() != 0) {
            Iterator<VideoDownloadListViewByGrade> iterator = gradeViews.values().iterator();
            while (iterator.hasNext()) {
                // Each grade clears its adapter's expanded flag and re-sorts.
                iterator.next().collapse();
            }
        }
    }

    /**
     * 全部展开
     */
    public void expandAll() {
        if (gradeViews != null && gradeViews.size() != 0) {
            Iterator<VideoDownloadListViewByGrade> iterator = gradeViews.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().expand();
            }
        }
    }

    /**
     * 刷新一个年级的列表
     */
    public void refreshGrade(String gradeCode) {
        // Logs the request and the whole map before the lookup.
        Logger.log(TAG, "refreshView   gradeCode:" + gradeCode);
        Logger.log(TAG, "refreshView   VideoDownloadListViewsByGrade:" + gradeViews);
        if (gradeViews == null) {
            return;
        }
        // Exact string lookup in the HashMap, unlike the numeric matching of the TreeMap; an
        // unknown code does nothing.
        VideoDownloadListViewByGrade view = gradeViews.get(gradeCode);
        if (view != null) {
            view.sortAndRefresh();
        }
    }

}
