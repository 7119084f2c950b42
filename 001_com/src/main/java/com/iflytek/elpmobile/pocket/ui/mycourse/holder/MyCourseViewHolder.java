/*
 * Handles taps on one course card row: one area launches MyCourseActivity, another calls
 * CommonUtils.openListenModule, and the third launches PocketCourseDetailActivity for a report.
 * The constructor makes this holder the listener for all three areas, sets the report tag's
 * visibility, builds the report URL and keeps the course time. onClick then branches on the tapped
 * view's id. The report branch also stores a next-report time in UserPreferences and hides the
 * tag.
 */
package com.iflytek.elpmobile.pocket.ui.mycourse.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.MyCourseActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserPreferences;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

public class MyCourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    /**
     * Stays "" if building it below throws, and the report page is then opened with that empty
     * URL.
     */
    private String url = "";
    /**
     * Course time in epoch milliseconds, read only by the report branch to derive the stored time.
     */
    private long courseDate;
    private TextView reportTagView;

    public MyCourseViewHolder(View itemView, String mReportState, long courseDate, boolean showTag) {
        super(itemView);
        context = itemView.getContext();
        itemView.findViewById(R.id.ll_course_calendar).setOnClickListener(this);
        itemView.findViewById(R.id.ll_course_home_work).setOnClickListener(this);
        itemView.findViewById(R.id.ll_course_report).setOnClickListener(this);

        reportTagView = (TextView) itemView.findViewById(R.id.tv_report_tag);
        if (showTag) {
            reportTagView.setVisibility(View.VISIBLE);
        } else {
            reportTagView.setVisibility(View.GONE);
        }
        try {
            // Splitting at "/apppocket" and taking element 0 keeps only the scheme and host, with
            // no trailing slash. mReportState is appended to that, so any path separator must come
            // from mReportState itself.
            url = "https://www.school.example/apppocket/".split("/apppocket")[0] + mReportState;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        this.courseDate = courseDate;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_course_calendar) {
            EmbedLogReporter.logWdkcPageE();
            MyCourseActivity.launch(context, false, false);
        } else if (view.getId() == R.id.ll_course_home_work) {
            CommonUtils.openListenModule(context);
        } else if (view.getId() == R.id.ll_course_report) {

            // Formats the course time with the short date pattern and parses it back below,
            // dropping whatever that pattern leaves out; with a date-only pattern this gives the
            // start of the course day.
            String courseDateStr = PocketDateUtils.formatMillis(context.getString(R.string.str_short_date_format), courseDate);
            try {
                long todayStartTime = PocketDateUtils.parseToMillis(courseDateStr, context.getString(R.string.str_short_date_format));
                todayStartTime += 8 * 3600 * 1000;//课次当天零点加8小时
                // Relative to that day start, a course before 08:00 stores 08:00 the same day, and
                // a later one stores 08:00 the next day. For example, a 07:30 course stores 08:00
                // that day, and a 19:00 course stores 08:00 tomorrow, since 24 * 3600 * 1000 =
                // 86,400,000 ms, which fits in an int.
                if (courseDate < todayStartTime) {
                    UserPreferences.putLong("KEY_GET_COURSE_REPORT_TIME", todayStartTime);
                } else {
                    UserPreferences.putLong("KEY_GET_COURSE_REPORT_TIME", todayStartTime + 24 * 3600 * 1000);
                }
            } catch (Exception e) {
                // A formatting or parse failure only skips the preference write; the tag is still
                // hidden and the detail page still opens.
                ThrowableExtension.printStackTrace(e);
            }

            reportTagView.setVisibility(View.GONE);
            PocketCourseDetailActivity.launch(context, null, url);
        }
    }
}
