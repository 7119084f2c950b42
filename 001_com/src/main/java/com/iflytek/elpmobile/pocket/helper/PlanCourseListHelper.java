/*
 * Binds rows of a course plan list for an adapter supplied by the caller. bindTitle fills title
 * rows and bindCourse fills course rows with name, time range and live state; both keep a
 * ViewHolder2 in the row's tag. Tapping a course row opens the chapter screen for the item at the
 * holder's position, then notifies the selection listener. markViewed and refreshIfTimeElapsed
 * both call notifyDataSetInvalidated so that rows get rebound. Items at course positions must be
 * CourseInfo, since they are cast without checks.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

public class PlanCourseListHelper {

    private Context context;
    private BaseAdapter adapter;
    private long lastRefreshTime = 0;
    private boolean showChapter = false;
    /**
     * When non-empty, this replaces each course's own title in the chapter screen opened on tap.
     */
    private String titleOverride = "";

    public PlanCourseListHelper(Context context, BaseAdapter adapter, boolean showChapter, String titleOverride) {
        this.context = context;
        this.adapter = adapter;
        this.showChapter = showChapter;
        this.titleOverride = titleOverride;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    /**
     * Takes a millisecond timestamp and invalidates only when at least 60000 ms have passed since
     * the last recorded time. With lastRefreshTime 100000, a call at 150000 does nothing, while a
     * call at 160000 refreshes and records 160000.
     */
    public void refreshIfTimeElapsed(long refreshTime) {
        if (refreshTime - lastRefreshTime >= 60 * 1000) {
            lastRefreshTime = refreshTime;
            adapter.notifyDataSetInvalidated();
        }
    }

    public static class ViewHolder2 {
        TextView titleView;
        TextView chapterView;
        TextView nameView;
        TextView timeView;
        TextView stateView;
        TextSelectorTextView seeStatusView;
        /**
         * Adapter position stored at bind time so the shared click listener can find the item; it
         * is rewritten on every bind because rows are recycled.
         */
        int position;
    }

    public interface OnCourseSelectedListener {
        void onSelected(int position);
    }

    private OnCourseSelectedListener listener;

    public void setSelectionListener(OnCourseSelectedListener listener) {
        this.listener = listener;
    }

    public void markViewed(String id) {
        // Scans items in order and stops at the first whose id matches; if none matches, nothing
        // changes and no refresh happens.
        int count = adapter.getCount();
        CourseInfo info;
        for (int i = 0; i < count; ++i) {
            info = (CourseInfo) adapter.getItem(i);
            if (TextUtils.equals(info.getId(), id)) {
                //Set viewed status
                info.setViewed(true);
                adapter.notifyDataSetInvalidated();
                break;
            }
        }
    }
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.item_plan_course_container == id || R.id.item_plan_course_main_container == id) {

                // The clicked view is the row itself, whose tag was set in bindCourse, so the
                // holder carries the position and the see-status view.
                ViewHolder2 vh = (ViewHolder2) v.getTag();
                CourseInfo info = (CourseInfo) adapter.getItem(vh.position);
                if (info != null) {
                    String title = TextUtils.isEmpty(titleOverride) ? info.getTitle() : titleOverride;
                    // The last argument is true only when the see-status view is both visible and
                    // selected.
                    PocketCourseChapterActivity.start(context, title, info.getId(), vh.position, vh.seeStatusView.getVisibility() == View.VISIBLE && vh.seeStatusView.isSelected());
                    if (listener != null) {
                        listener.onSelected(vh.position);
                    }
                }
            }
        }
    };

    public void bindTitle(int position, View view, String title) {
        ViewHolder2 vh = (ViewHolder2) view.getTag();
        if (vh == null) {
            vh = new ViewHolder2();
            vh.titleView = (TextView) view.findViewById(R.id.txt_plan_course_title);
            view.setTag(vh);
        }
        vh.titleView.setText(title);
    }

    public <T extends CourseInfo> void bindCourse(int order, int position, View view, T info) {
        ViewHolder2 vh = (ViewHolder2) view.getTag();
        if (vh == null) {
            vh = new ViewHolder2();
            // The chapter view is looked up only when showChapter is set, and it is used only
            // under the same check below.
            if (showChapter) {
                vh.chapterView = (TextView) view.findViewById(R.id.txt_course_chapter);
            }
            vh.nameView = (TextView) view.findViewById(R.id.txt_plan_course_name);
            vh.timeView = (TextView) view.findViewById(R.id.txt_plan_course_time);
            vh.stateView = (TextView) view.findViewById(R.id.txt_plan_course_state);
            vh.seeStatusView = (TextSelectorTextView) view.findViewById(R.id.txt_plan_course_see_status);
            vh.seeStatusView.setSelectorText(R.string.str_pocket_course_not_see, R.string.str_pocket_course_already_see);
            // The listener is attached once, when the holder is created; recycled rows keep it.
            view.setOnClickListener(itemClickListener);
            view.setTag(vh);
        }

        vh.position = position;

        if (showChapter) {
            // order is zero-based, so order 0 is shown as chapter 1.
            vh.chapterView.setText(context.getString(R.string.str_pocket_chapter_des, order + 1));
        }
        vh.nameView.setText(info.getTitle());
        vh.timeView.setText(PocketDateUtils.formatRangeSmart(info.getBeginTime(), info.getEndTime()));

        // Status 2 is colored and labeled by whether the course was viewed. Statuses 3 and 1 share
        // a color but have different labels, and any other value falls to the not-updated state.
        if (info.getLiveStatus() == 2) { // 回放
            if (info.isViewed()) {
                vh.stateView.setTextColor(context.getResources().getColor(R.color.subject2_color));
                vh.stateView.setText(context.getString(R.string.str_pocket_see_play_back));
            } else {

                vh.stateView.setTextColor(context.getResources().getColor(R.color.pocket_class_is_having_color));
                vh.stateView.setText(context.getString(R.string.str_pocket_course_not_see));
            }
            vh.seeStatusView.setSelected(info.isViewed());
            vh.seeStatusView.setVisibility(View.GONE);
        } else if (info.getLiveStatus() == 3) { // 即将开始
            vh.stateView.setTextColor(context.getResources().getColor(R.color.subject2_color));
            vh.stateView.setText(context.getString(R.string.str_pocket_course_is_about_to_start));
            vh.seeStatusView.setVisibility(View.GONE);
        } else if (info.getLiveStatus() == 1) { // 直播中
            vh.stateView.setTextColor(context.getResources().getColor(R.color.subject2_color));
            vh.stateView.setText(context.getString(R.string.str_pocket_course_is_live));
            vh.seeStatusView.setVisibility(View.GONE);
        } else {
            vh.stateView.setTextColor(context.getResources().getColor(R.color.pocket_class_not_live_color));
            vh.stateView.setText(context.getString(R.string.str_pocket_course_not_updated));
            vh.seeStatusView.setVisibility(View.GONE);
        }
    }
}
