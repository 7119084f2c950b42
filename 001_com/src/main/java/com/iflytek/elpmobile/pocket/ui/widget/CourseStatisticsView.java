/*
 * Builds a vertical panel of three statistic tiles (course calendar, homework, and a third tile
 * that shows either the growth record or a course report) and sends taps on them to other screens.
 * The constructor picks the third tile's mode from the course name and stores the page URL and a
 * timestamp. onClick later reads that mode, URL and timestamp. In report mode, a tap on the third
 * tile first stores in user preferences the next time a report check is due. In both modes it then
 * hides the unseen-report tag and opens the URL.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.MyCourseActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserPreferences;

public class CourseStatisticsView extends LinearLayout implements View.OnClickListener {
    private MyCourseStatisticsView mSvCourseCalendar, mSvHomework, mSvGrowth;
    private TextView mTvReportTag;
    private RelativeLayout mRlReportContainer;
    /**
     * True when the third tile is in growth-record mode and false in course-report mode. The
     * constructor sets it in both branches, and onClick branches on it.
     */
    private boolean isGroupUp = true;
    private String mUrl;
    /**
     * Caller-supplied time in milliseconds. Only a tap in report mode uses it, to work out the
     * next report check time.
     */
    private long mTime;

    public CourseStatisticsView(Context context, String courseName,String url, long time,boolean showReportTag) {
        this(context, courseName,url,time,showReportTag, null);
    }

    /**
     * @param showReportTag 报告是否未观看
     */
    public CourseStatisticsView(Context context, String courseName,String url,long time,boolean showReportTag, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_pocket_statistic_views, this);
        mSvCourseCalendar = (MyCourseStatisticsView) findViewById(R.id.mcsv_course_calendar);
        mSvCourseCalendar.setStatisticsType(MyCourseStatisticsView.StatisticsType.COURSECALENDAR);
        mSvCourseCalendar.setOnClickListener(this);
        mSvHomework = (MyCourseStatisticsView) findViewById(R.id.mcsv_homework);
        mSvHomework.setStatisticsType(MyCourseStatisticsView.StatisticsType.HOMEWORK);
        mSvHomework.setOnClickListener(this);
        mSvGrowth = (MyCourseStatisticsView) findViewById(R.id.mcsv_growth);
        mTvReportTag = (TextView) findViewById(R.id.tv_report_tag);
        mRlReportContainer = (RelativeLayout) findViewById(R.id.rl_report_container);
        // Report mode needs a name that is non-empty and differs from the growth-record string. A
        // null or empty name, or that exact string, falls to growth-record mode, where the unseen
        // tag is always hidden.
        if (!TextUtils.isEmpty(courseName) && !courseName.equals(getContext().getString(R.string.str_p_growth_record))) {
            isGroupUp = false;
            mSvGrowth.setStatisticsType(MyCourseStatisticsView.StatisticsType.COURSEREPORT);
            if (showReportTag) {
                mTvReportTag.setVisibility(VISIBLE);
            } else {
                mTvReportTag.setVisibility(GONE);
            }
        } else {
            isGroupUp = true;
            mTvReportTag.setVisibility(GONE);
            mSvGrowth.setStatisticsType(MyCourseStatisticsView.StatisticsType.RECORD);
        }
        if(!TextUtils.isEmpty(url)){
            try {
                mUrl = "https://www.app.example/apppocket/".split("/apppocket")[0] + url;
            } catch (Exception e) {
                // On any failure the growth page is used, which is the same address chosen for a
                // null or empty url.
                mUrl = "https://www.app.example/apppocket/course/growUp";
                ThrowableExtension.printStackTrace(e);
            }
        }else{
            mUrl = "https://www.app.example/apppocket/course/growUp";
       }
        mTime = time;
        mSvGrowth.setOnClickListener(this);
        // With this global flag set, the homework tile is always hidden, but the third tile is
        // hidden only in growth-record mode.
        if (BaseApplicationLike.eListenAndSpeaking) {
            if(isGroupUp){
                mSvGrowth.setVisibility(GONE);
            }
            mSvHomework.setVisibility(GONE);
        }
        // The whole report container is hidden only for the student-only app in growth-record
        // mode.
        if(CommonUtils.isStudentOnlyApp() && isGroupUp){
            mRlReportContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mSvCourseCalendar.getId()) {
            EmbedLogReporter.logWdkcPageE();
            MyCourseActivity.launch(getContext(), false, false);
        } else if (id == mSvHomework.getId()) {
            CommonUtils.openListenModule(getContext());
        } else if (id == mSvGrowth.getId()) {
            if (isGroupUp) {
                EmbedLogReporter.logWdkcTypeShow("1");
            } else {
                EmbedLogReporter.logWdkcTypeShow("2");
                // Formats mTime with the short date pattern and parses it back, which drops
                // whatever that pattern leaves out. Adding 28,800,000 ms (8 hours) then gives the
                // 8:00 point named in the inline comments.
                String curTime = PocketDateUtils.formatMillis(getContext().getString(R.string.str_short_date_format), mTime);
                try {
                    long get_check_time = PocketDateUtils.parseToMillis(curTime, getContext().getString(R.string.str_short_date_format)) + 28800000;
                    // Example: if mTime is 07:30, this stores 08:00 of that day; if it is 09:00,
                    // it stores 08:00 plus 86,400,000 ms, which is the next day. A parse failure
                    // is printed and nothing is stored, but the tag is still hidden and the page
                    // still opens.
                    if (mTime < get_check_time) {//当前时间在本日8点前
                        UserPreferences.putLong("KEY_GET_COURSE_REPORT_TIME", get_check_time);
                    } else {//当前时间在本日8点后
                        UserPreferences.putLong("KEY_GET_COURSE_REPORT_TIME", get_check_time + (24 * 60 * 60 * 1000));
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            mTvReportTag.setVisibility(GONE);
            // Both modes open the same mUrl; only the logged type differs between them.
            PocketCourseDetailActivity.launch(getContext(), null, mUrl);
        }
    }


}
