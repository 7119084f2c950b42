package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo;

import java.util.List;

/** The course rows of a home pocket view (see CourseItem). */
public class CourseAdapter extends RecyclerView.Adapter<CourseItem> {
    private final LayoutInflater inflater;
    private final List<HomeCourseInfo.Course> courses;
    private CourseItem.CourseClickListener listener;

    public CourseAdapter(Context context, List<HomeCourseInfo.Course> courses) {
        this.inflater = LayoutInflater.from(context);
        this.courses = courses;
    }

    public void setCourseClickListener(CourseItem.CourseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CourseItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseItem(inflater.inflate(R.layout.home_pupular_pocket_course_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(CourseItem holder, int position) {
        HomeCourseInfo.Course course = courses.get(position);
        holder.setCourse(course);
        holder.courseName.setText(course.name);
        holder.courseTime.setText(DateTimeUtils.formatDateRange(course.beginTime, course.endTime)
                + (TextUtils.isEmpty(course.gradeName) ? "" : "   " + course.gradeName));
        String avatar = null;
        if (course.lectures != null) {
            for (HomeCourseInfo.Lecture lecture : course.lectures) {
                if (!TextUtils.isEmpty(lecture.avatar)) {
                    avatar = lecture.avatar;
                    break;
                }
            }
        }
        // Also with no avatar: the loader then shows the default image and drops a load still
        // pending for the reused row.
        ImageLoader2.display(avatar, holder.teacherIcon, ImageLoader2.optionsFor(R.drawable.img_blank_default));
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }
}
