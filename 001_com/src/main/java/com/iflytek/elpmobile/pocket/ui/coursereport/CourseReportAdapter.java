/*
 * Feeds a vertical RecyclerView with one header row at position 0, followed by one row per lesson
 * report, so adapter position p shows lesson p - 1. setCourseReport stores the report and its
 * lesson list, then redraws everything. The header binds course name, time range and lecturers,
 * plus a whole-course report button. Lesson rows show order number, title with an optional tag,
 * and time range with length. Lesson rows are clickable only when their report is generated.
 * Clicks open PocketCourseDetailActivity with a report URL plus a query parameter. A lesson click
 * also marks that lesson viewed, both locally and on the server.
 */
package com.iflytek.elpmobile.pocket.ui.coursereport;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseReport;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.LessonReport;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTagUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程报告列表适配器
 */
public class CourseReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type depends on position only: 0 is TYPE_HEAD and every other position is TYPE_LESSON.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_LESSON = 1;

    private CourseReport courseReport;
    /**
     * Starts empty, so getItemCount returns 1 and only the header shows before any report arrives.
     */
    private List<LessonReport> lessonReports = new ArrayList<>();

    private String courseId;

    public CourseReportAdapter(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Null is ignored. If the new report's lesson list is null or empty, the previous
     * lessonReports stays. Otherwise the report's list replaces it, and every row is rebound.
     */
    public void setCourseReport(CourseReport courseReport) {
        if (courseReport == null) {
            return;
        }

        this.courseReport = courseReport;
        if (!ListUtils.isEmpty(this.courseReport.getLessonReport())) {
            this.lessonReports = this.courseReport.getLessonReport();
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEAD:
                HeadViewHolder headViewHolder = new HeadViewHolder(inflater.inflate(R.layout.item_pocket_report_head, parent, false));
                holder = headViewHolder;

                headViewHolder.showReportView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads courseReport at click time, so the latest report set is
                        // used. It needs a report URL and a courseId, and the id is appended as a
                        // query string, e.g. URL?courseId=42.
                        if (courseReport != null && !TextUtils.isEmpty(courseReport.getCourseReportUrl()) && !TextUtils.isEmpty(courseId)) {
                            PocketCourseDetailActivity.launch(parent.getContext(), null, courseReport.getCourseReportUrl() + "?courseId=" + courseId);
                        }
                    }
                });

                break;

            case TYPE_LESSON:
                View view = inflater.inflate(R.layout.item_pocket_report_lesson, parent, false);
                final LessonViewHolder lessonViewHolder = new LessonViewHolder(view);
                holder = lessonViewHolder;

                lessonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION is returned while the row's position is not known to the
                        // adapter, and the click is then dropped.
                        int pos = lessonViewHolder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Position 0 is the header, so the lesson row at position p reads index p
                        // - 1. For example, the first lesson row at position 1 reads index 0.
                        LessonReport report = lessonReports.get(pos - 1);
                        if (report != null && !TextUtils.isEmpty(report.getReportUrl())) {
                            // 点击后即修改为已查看的状态
                            report.setViewed(true);
                            // Rebinds just this row, so it is drawn again from the lesson that was
                            // just changed.
                            notifyItemChanged(pos);

                            String url = report.getReportUrl() + "?lessionId=" + report.getId();
                            PocketCourseDetailActivity.launch(parent.getContext(), null, url);

                            // 上报已查看
                            markLessonViewed(report.getId());
                        }
                    }
                });

                break;

        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        Context context = holder.itemView.getContext();
        Resources resources = context.getResources();
        // Each branch also checks the holder class, so a holder of the wrong class binds nothing
        // instead of throwing.
        switch (holder.getItemViewType()) {
            case TYPE_HEAD:
                if (holder instanceof HeadViewHolder) {
                    HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                    if (courseReport != null) {
                        headViewHolder.courseNameView.setText(courseReport.getCourseName());
                        String courseTime = PocketDateUtils.formatRangeSmart(courseReport.getBeginTime(), courseReport.getEndTime());
                        headViewHolder.courseTimeView.setText(courseTime);

                        List<LectureInfo> lectureInfos = courseReport.getLectures();
                        // The first lecturer's name is used, with 等 appended when there are more.
                        // Two lecturers A and B give A等. No lecturers give an empty name in the
                        // format string.
                        String lectureName = "";
                        if (!ListUtils.isEmpty(lectureInfos)) {
                            lectureName = lectureInfos.get(0).getName();
                            if (lectureInfos.size() > 1) {
                                lectureName += "等";
                            }
                        }
                        headViewHolder.teacherView.setText(String.format(resources.getString(R.string.str_format_pocket_course_chapter_lecture), lectureName));

                        // 只有网班长程课程才显示整体课程报告按钮
                        if (courseReport.getModeType() == 1 && courseReport.isLongCourse()) {
                            headViewHolder.showReportView.setVisibility(View.VISIBLE);
                        } else {
                            headViewHolder.showReportView.setVisibility(View.GONE);
                        }
                    }
                }

                break;

            case TYPE_LESSON:
                if (holder instanceof LessonViewHolder) {
                    LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
                    LessonReport lesson = lessonReports.get(position - 1);
                    if (lesson != null) {
                        // Rows without a generated report are disabled, which keeps their click
                        // listener from firing. They also get gray text and the no-report string.
                        boolean isGened = lesson.hasReportGened();
                        lessonViewHolder.itemView.setEnabled(isGened);

                        // The pattern 00. pads the order number to two digits and always shows the
                        // dot: sort 3 shows as 03. and sort 12 as 12.
                        DecimalFormat sortFormat = new DecimalFormat("00.");
                        lessonViewHolder.sortView.setText(sortFormat.format(lesson.getSort()));

                        lessonViewHolder.showReportView.setTextColor(isGened ? resources.getColor(R.color.subject_color) :
                            resources.getColor(R.color.subject_black_gray_color));
                        lessonViewHolder.showReportView.setText(isGened ? resources.getString(R.string.str_pocket_show_lesson_report) :
                            resources.getString(R.string.str_pocket_no_lesson_report));

                        CharSequence originTitle = lesson.getTitle();
                        Truss truss = CourseTagUtils.createNewReportTag(context, lesson);
                        // When CourseTagUtils returns no builder, the plain title is shown.
                        lessonViewHolder.titleView.setText(truss != null ? truss.build() : originTitle);

                        long beginTime = lesson.getBeginTime();
                        long endTime = lesson.getEndTime();
                        String timeAndLength = String.format(resources.getString(R.string.str_pocket_lesson_time_and_length),
                                PocketDateUtils.formatRangeSmart(beginTime, endTime), DateTimeUtils.minutesBetween(beginTime, endTime));
                        lessonViewHolder.timeView.setText(timeAndLength);

                    }

                }

                break;
        }
    }

    /**
     * Both callbacks are empty, so the local viewed flag set in the click handler stays set
     * whatever the server answers.
     */
    private void markLessonViewed(String lessonId) {
        AppEngine.getInstance().getNetworkManager().markLessonViewed(lessonId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailed(int errorCode, String message) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra item for the header. A null list still shows the header alone.
        return lessonReports == null ? 1 : lessonReports.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_LESSON;
    }

    /**
     * Holds the header views. showReportView gets its click listener once in onCreateViewHolder,
     * and its visibility is set again on each bind.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        private final TextView courseNameView;
        private final TextView courseTimeView;
        private final TextView teacherView;
        private final TextView showReportView;

        public HeadViewHolder(View itemView) {
            super(itemView);

            courseNameView = (TextView) itemView.findViewById(R.id.tv_course_name);
            courseTimeView = (TextView) itemView.findViewById(R.id.tv_course_time);
            teacherView = (TextView) itemView.findViewById(R.id.tv_course_teacher);
            showReportView = (TextView) itemView.findViewById(R.id.tv_show_course_report);
        }
    }

    class LessonViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView timeView;
        private final TextView showReportView;
        private final TextView sortView;

        public LessonViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_report_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_lesson_time);
            showReportView = (TextView) itemView.findViewById(R.id.tv_show_report);
            sortView = (TextView) itemView.findViewById(R.id.tv_lesson_sort);
        }
    }
}
