/*
 * Binds each course to a row that shows its name, its date range followed by its grade name, and
 * the first available lecturer avatar. Row taps go through the base holder. onCreateViewHolder
 * looks up the row's widgets once and stores them in the holder. onBindViewHolder fills them from
 * the list entry at that position and records the course, so a tap reports that course.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.util.List;

/**
 * <p/>
 * description：推荐口袋课程Adapter
 */
public class PopularPocketCourseAdapter extends PopularPocketBaseAdapter {

    public PopularPocketCourseAdapter(Context context, List<HomeCourseInfo.Course> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.home_pupular_pocket_course_item, parent, false);
        ItemViewHolderCourse itemViewHolderCourse = new ItemViewHolderCourse(view, mOnItemClickListener);

        itemViewHolderCourse.mTeacherLogo = (ImageView) view.findViewById(R.id.teacher_icon_img);
        itemViewHolderCourse.mCourseName = (TextView) view.findViewById(R.id.course_name_tv);
        itemViewHolderCourse.mCourseTime = (TextView) view.findViewById(R.id.course_date_tv);

        return itemViewHolderCourse;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolderCourse itemCourse = (ItemViewHolderCourse) holder;
        // Binding is requested only for positions below getItemCount, which is 0 for a null list,
        // so the list is non-null here.
        HomeCourseInfo.Course course = mList.get(position);
        itemCourse.setCourseInfo(course);

        // The date text comes from PocketDateUtils for the begin and end times, and three spaces
        // then join the grade name.
        itemCourse.mCourseTime.setText(PocketDateUtils.formatDateRangeWithDayLabels(course.beginTime, course.endTime)
                + "   " + course.gradeName);

        itemCourse.mCourseName.setText(course.name);

        String logoUrl = filterTeacherIcon(course.lectures);

        // Nothing is loaded when no lecturer has an avatar. The image view then shows the default
        // picture.
        if (!TextUtils.isEmpty(logoUrl)) {

            ImageLoader2.displayImage(logoUrl,
                    itemCourse.mTeacherLogo,
                    ImageLoader2.createOptions(R.drawable.pic_pocket_default));

        } else {
            // Setting the default explicitly matters because holders are reused. Without it, a row
            // whose lecturers have no avatar could keep the previous course's photo.
            itemCourse.mTeacherLogo.setImageResource(R.drawable.pic_pocket_default);
        }

    }

    /**
     * Returns the first non-empty avatar in list order, or null for a null or empty list or when
     * no lecturer has one. For example, avatars "", "a.png", "b.png" give "a.png".
     */
    private String filterTeacherIcon(List<HomeCourseInfo.Lecture> lecturers) {

        if (!CollectionUtils.isEmpty(lecturers)) {

            for (HomeCourseInfo.Lecture lecturer : lecturers) {

                if (!TextUtils.isEmpty(lecturer.avatar)) {

                    return lecturer.avatar;
                }
            }

        }

        return null;
    }


    /**
     * The holder fields are package-private and are filled by onCreateViewHolder, not by the
     * constructor.
     */
    public static class ItemViewHolderCourse extends ItemViewHolder {

        ImageView mTeacherLogo;
        TextView mCourseName;
        TextView mCourseTime;

        public ItemViewHolderCourse(View itemView, OnPopularItemListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }

}
