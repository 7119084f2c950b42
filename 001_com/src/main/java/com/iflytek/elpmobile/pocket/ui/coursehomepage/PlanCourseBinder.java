/*
 * Binds the rows of a ListView BaseAdapter owned by the caller, whose getView passes each recycled
 * convertView to bindTitleView for a header row or to bindCourseView for a CourseInfo row. Each
 * view keeps a PlanCourseViewHolder in its tag, created on its first bind. Course rows get the one
 * shared click listener at that point, and their holder position is refreshed on every bind so the
 * listener can fetch the item back from the adapter. refreshIfNeeded and markCourseViewed both
 * redraw through notifyDataSetInvalidated.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.text.DecimalFormat;

public class PlanCourseBinder {

    public interface OnPlanCourseClickListener {
        void onCourseClick(int position);
    }

    private Context	context;
    private BaseAdapter adapter;
    /**
     * Fixed at construction; it decides both whether the chapter view is looked up and whether it
     * is filled, so the two checks always agree.
     */
    private boolean showChapter = false;
    private OnPlanCourseClickListener listener;
    private String		courseTitle;

    /**
     * Holds the time of the last invalidation, in the units of the value passed to
     * refreshIfNeeded; at 0, the first call with a time of 60000 or more refreshes.
     */
    private long lastRefreshTime = 0;

    public PlanCourseBinder(Context context, BaseAdapter adapter, boolean showChapter, String courseTitle) {
        this.context = context;
        this.adapter = adapter;
        this.showChapter = showChapter;
        this.courseTitle = courseTitle;
    }

    public void setOnPlanCourseClickListener(OnPlanCourseClickListener listener) {
        this.listener = listener;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    // refreshes the list at most once per minute
    public void refreshIfNeeded(long currentTime) {
        // Example: with lastRefreshTime at 120000, a call at 150000 does nothing, and a call at
        // 180000 redraws and moves the mark to 180000.
        if (currentTime - lastRefreshTime >= 60000) {
            lastRefreshTime = currentTime;
            adapter.notifyDataSetInvalidated();
        }
    }
    /**
     * Marks the first course whose id matches and invalidates the whole list. getItem is cast
     * straight to CourseInfo, so every item scanned before the match must be a CourseInfo.
     */
    public void markCourseViewed(String courseId) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CourseInfo course = (CourseInfo)adapter.getItem(i);
            if (TextUtils.equals(course.getId(), courseId)) {
                course.setViewed(true);
                adapter.notifyDataSetInvalidated();
                break;
            }
        }
    }

    public void bindTitleView(int position, View convertView, String title) {
        // A view first bound as a title gets only titleView filled in its holder, so a convertView
        // must stay with one kind of row.
        PlanCourseViewHolder holder = (PlanCourseViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new PlanCourseViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_plan_course_title);
            convertView.setTag(holder);
        }
        holder.titleView.setText(title);
    }

    public <T extends CourseInfo> void bindCourseView(int sortIndex, int position, View convertView, T data) {
        PlanCourseViewHolder holder = (PlanCourseViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new PlanCourseViewHolder();
            if (showChapter) {
                holder.chapterView = (TextView) convertView.findViewById(R.id.txt_course_chapter);
            }
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_plan_course_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.txt_plan_course_time);
            holder.stateView = (TextView) convertView.findViewById(R.id.txt_plan_course_state);
            holder.progressView = (TextView) convertView.findViewById(R.id.txt_play_progress);
            // The listener is attached once per new view; later binds only update holder.position.
            convertView.setOnClickListener(itemClickListener);
            convertView.setTag(holder);
        }



        // Rewritten on every bind so that a recycled view reports its current row when clicked.
        holder.position = position;

        if (showChapter) {
            DecimalFormat df = new DecimalFormat("00.");
            // sortIndex is zero-based: index 0 shows as "01." and index 9 as "10.".
            holder.chapterView.setText(df.format(sortIndex + 1));
        }
        holder.nameView.setText(data.getTitle());
        holder.timeView.setText(PocketDateUtils.formatDateRangeTodayTomorrow(data.getBeginTime(), data.getEndTime()));

        // live status: 2 = playback, 3 = about to start, 1 = live
        if (data.getLiveStatus() == 2) {
            if (data.isViewed()) {
                holder.stateView.setTextColor(context.getResources().getColor(R.color.subject2_color));
                holder.stateView.setText(context.getString(R.string.str_pocket_see_play_back));
            } else {
                holder.stateView.setTextColor(context.getResources().getColor(R.color.pocket_class_is_having_color));
                holder.stateView.setText(context.getString(R.string.str_pocket_course_not_see));
            }
            holder.progressView.setVisibility(View.VISIBLE);
            // The percent sign is passed without padding here, whatever the length of the progress
            // value.
            holder.progressView.setText(String.format(context.getString(R.string.course_homepage_playback_watch_progress_text),
                    data.getProgress() == null ? "0" : data.getProgress(), "%"));
        } else if (data.getLiveStatus() == 3) {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.subject2_color));
            holder.stateView.setText(context.getString(R.string.str_pocket_course_is_about_to_start));
            holder.progressView.setVisibility(View.GONE);
        } else  if (data.getLiveStatus() == 1) {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.subject2_color));
            // Live courses only get the live text here; this row has no join button.
            holder.stateView.setText(context.getString(R.string.str_pocket_course_is_live));
            holder.progressView.setVisibility(View.GONE);
        } else {
            holder.stateView.setTextColor(context.getResources().getColor(R.color.pocket_class_not_live_color));
            holder.stateView.setText(context.getString(R.string.str_pocket_course_not_updated));
            holder.progressView.setVisibility(View.GONE);
        }

    }

    private View.OnClickListener	itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Only clicks on the item root arrive here, and only the two container ids are
            // handled, so the row layout's root must carry one of them.
            if (R.id.item_plan_course_container == viewId || R.id.item_plan_course_main_container == viewId) {
                PlanCourseViewHolder holder = (PlanCourseViewHolder)v.getTag();
                CourseInfo course = (CourseInfo)adapter.getItem(holder.position);
                if (null != course) {
                    String title = TextUtils.isEmpty(courseTitle) ? course.getTitle() : courseTitle;
                    // The chapter screen is started first, and the listener is told afterwards
                    // with the same position.
                    NewCourseChapterActivity.start(context, title, course.getId(), holder.position, false);
                    if (null != listener) {
                        listener.onCourseClick(holder.position);
                    }
                }
            }
        }
    };

    /**
     * Holds one row's views and its current adapter position; title rows and course rows share
     * this type.
     */
    public static class PlanCourseViewHolder {
        TextView	titleView;
        TextView chapterView;
        TextView	nameView;
        TextView	timeView;
        TextView	stateView;
        TextView progressView;
        int		position;
    }

}
