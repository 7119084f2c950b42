/*
 * Custom FrameLayout offering a course-report entry and a course-score entry, forwarding their
 * taps to a listener. The constructors only call super, so setup must be called afterwards to
 * inflate the layout into this view, look up the child views and register the click handler.
 * onClick compares the tapped view's id with those children. setListener may be called before or
 * after setup, since the listener is read only when a tap arrives.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.pocket.R;

/**
 * 课程报告与课程成绩入口
 */
public class CourseReportAndScoreView extends FrameLayout implements View.OnClickListener {

    /**
     * Null until setup runs; onClick reads both layouts.
     */
    private LinearLayout reportLayout, scoreLayout;
    private View splitLine;
    private Context context;

    private CourseReportAndScoreListener listener;

    public CourseReportAndScoreView(Context context) {
        super(context);
    }

    public CourseReportAndScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseReportAndScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public CourseReportAndScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setup(Context context, int mode){
        this.context = context;
        //初始化
        View view = LayoutInflater.from(context).inflate(R.layout.view_course_report_and_score, this);
        reportLayout = (LinearLayout)view.findViewById(R.id.ll_course_report);
        scoreLayout = (LinearLayout)view.findViewById(R.id.ll_course_score);
        splitLine = view.findViewById(R.id.view_split_line);

        if(mode == 1){
            scoreLayout.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else{
            splitLine.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
        }

        // Only the report entry is given this view as its click handler here.
        reportLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by view id; with no listener set a tap is ignored.
        if(v.getId() == scoreLayout.getId()){
            if(listener != null){
                listener.onScoreClick();
            }
        }else if(v.getId() == reportLayout.getId()){
            if(listener != null){
                listener.onReportClick();
            }
        }
    }

    public void setListener(CourseReportAndScoreListener listener){
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement the callbacks.
     */
    interface CourseReportAndScoreListener{

        void onScoreClick();

        void onReportClick();
    }
}
