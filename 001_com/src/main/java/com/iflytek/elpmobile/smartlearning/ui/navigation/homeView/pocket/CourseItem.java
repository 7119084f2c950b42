package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo;

/** A course row of a home pocket view: teacher avatar, course name and time; a tap tells the listener. */
public class CourseItem extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told the tapped course (null for the "all courses" entry). */
    public interface CourseClickListener {
        void onCourseClicked(HomeCourseInfo.Course course);
    }

    final ImageView teacherIcon;
    final TextView courseName;
    final TextView courseTime;
    private final CourseClickListener listener;
    private HomeCourseInfo.Course course;

    public CourseItem(View itemView, CourseClickListener listener) {
        super(itemView);
        this.listener = listener;
        teacherIcon = (ImageView) itemView.findViewById(R.id.teacher_icon_img);
        courseName = (TextView) itemView.findViewById(R.id.course_name_tv);
        courseTime = (TextView) itemView.findViewById(R.id.course_date_tv);
        itemView.setOnClickListener(this);
    }

    public void setCourse(HomeCourseInfo.Course course) {
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCourseClicked(course);
        }
    }
}
