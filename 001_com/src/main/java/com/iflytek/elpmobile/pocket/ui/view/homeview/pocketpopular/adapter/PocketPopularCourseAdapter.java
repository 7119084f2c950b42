/*
 * Shows popular courses in a RecyclerView, one row per SpecialCourseInfo, with each row's display
 * text looked up from a map of CourseFormatInfo keyed by course id. The constructor builds that
 * map once. onBindViewHolder then combines the course's own prices and lecturer avatar with the
 * looked-up name, tag, date and lesson count. Row clicks are resolved to the current adapter
 * position at click time and forwarded to an optional OnCourseClickListener. setFreeForZeroCourse
 * changes how a zero price is shown from the next bind on.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.smartlearning.guess.CCircleImageView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PriceFormatUtils;
import com.iflytek.elpmobile.pocket.ui.view.homeview.pocketpopular.PocketPopularInfo;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PocketPopularCourseAdapter extends RecyclerView.Adapter<PocketPopularCourseAdapter.PocketPopularViewHolder> {

    /**
     * Kept by reference from the constructor, so changes the caller makes to that list show only
     * after a notify call; it is never null once constructed.
     */
    private List<SpecialCourseInfo> mCourseList;

    private HashMap<String, PocketPopularInfo.CourseFormatInfo> mCourseFormatList;
    private OnCourseClickListener mListener;
    /**
     * When true, a zero origin discount price shows the text 免费 instead of a formatted amount.
     */
    private boolean freeForZeroCourse = false;

    public PocketPopularCourseAdapter(List<SpecialCourseInfo> courseInfoList, List<PocketPopularInfo.CourseFormatInfo> courseFormatList) {
        // A null course list becomes an empty list, so getItemCount and the click handler can
        // index it without further null checks.
        if (courseInfoList == null) {
            courseInfoList = new ArrayList<SpecialCourseInfo>();
        }
        mCourseList = courseInfoList;
        initCourseFormatInfo(courseFormatList);
    }

    /**
     * Null entries are dropped, and a null list leaves the map empty. When two entries share a
     * courseId, HashMap.put keeps the later one.
     */
    private void initCourseFormatInfo(List<PocketPopularInfo.CourseFormatInfo> courseFormatInfoList) {
        mCourseFormatList = new HashMap<String, PocketPopularInfo.CourseFormatInfo>();
        if (courseFormatInfoList != null) {
            for (int index = 0; index < courseFormatInfoList.size(); index++) {
                PocketPopularInfo.CourseFormatInfo courseFormatInfo = courseFormatInfoList.get(index);
                if (courseFormatInfo != null) {
                    mCourseFormatList.put(courseFormatInfo.courseId, courseFormatInfo);
                }
            }
        }
    }

    public void setOnCourseClickListener(OnCourseClickListener listener) {
        mListener = listener;
    }

    public void setFreeForZeroCourse(boolean block) {
        freeForZeroCourse = block;
    }

    @NonNull
    @Override
    public PocketPopularViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pocket_home_popular_course_item, parent, false);
        final PocketPopularViewHolder viewHolder = new PocketPopularViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because one
                // holder is rebound to many positions. NO_POSITION means the item was removed or
                // layout is pending, and indexing with it would throw.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The course passed on may be null, since the list can hold null entries.
                SpecialCourseInfo courseInfo = mCourseList.get(position);
                if (mListener != null) {
                    mListener.onClickCourse(courseInfo, position);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PocketPopularViewHolder holder, int position) {
        SpecialCourseInfo courseInfo = mCourseList.get(position);
        if (courseInfo != null) {
            PocketPopularInfo.CourseFormatInfo formatInfo = mCourseFormatList.get(courseInfo.getId());
            if (formatInfo != null) {
                holder.tvCourseName.setText(formatInfo.courseName);
                // Each optional field is hidden when its value is null or empty, or when the
                // lesson count is zero or less, but its text is still set.
                holder.tvCourseStatus.setVisibility(TextUtils.isEmpty(formatInfo.playTag) ? View.GONE : View.VISIBLE);
                holder.tvCourseStatus.setText(formatInfo.playTag);
                holder.tvTime.setVisibility(TextUtils.isEmpty(formatInfo.courseDate) ? View.GONE : View.VISIBLE);
                holder.tvTime.setText(formatInfo.courseDate);
                holder.tvLessonCount.setVisibility(formatInfo.lessonCount > 0 ? View.VISIBLE : View.GONE);
                holder.tvLessonCount.setText(String.format(holder.tvLessonCount.getContext().getResources().getString(R.string.str_pocket_lesson_num), formatInfo.lessonCount));
            }
            //处理原价
            if (Math.abs(courseInfo.getDiscountPrice() - courseInfo.getPrice()) <= 1e-8) {
                // Hidden when discount price and price differ by at most 1e-8, a tolerance for
                // floating-point error. For example, 99.0 and 99.0 hide it, while 79.0 and 99.0
                // show it. The text shown comes from getOriginalPrice.
                holder.tvOriPrice.setVisibility(View.GONE);
            } else {
                holder.tvOriPrice.setVisibility(View.VISIBLE);
                holder.tvOriPrice.setText(new Truss()
                        .pushSpan(new StrikethroughSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setAntiAlias(true);
                            }
                        })
                        .append("￥").append(PriceFormatUtils.format(courseInfo.getOriginalPrice()))
                        .build());
            }
            // Both the flag and an origin discount price equal to zero are needed; otherwise even
            // a zero amount is formatted as a price.
            if (freeForZeroCourse && courseInfo.getOriginDiscountPrice() == 0) {
                holder.tvPrice.setText("免费");
            } else {
                // The px20 size span covers only the currency sign and is popped before the
                // amount, so the number keeps the TextView's own size.
                holder.tvPrice.setText(new Truss().pushSpan(new AbsoluteSizeSpan(holder.tvPrice.getContext()
                        .getResources().getDimensionPixelOffset(R.dimen.px20)))
                        .append("￥").popSpan()
                        .append(PriceFormatUtils.format(courseInfo.getOriginDiscountPrice()))
                        .build());
            }

            //显示老师头像
            String avatarUrl = null;
            // The first lecturer with a non-empty avatar wins, and null lecturers are skipped.
            List<LectureInfo> lectureList = courseInfo.getLectures();
            if (!ListUtils.isEmpty(lectureList)) {
                for (int i = 0; i < lectureList.size(); i ++) {
                    LectureInfo lectureInfo = lectureList.get(i);
                    if (lectureInfo != null && !TextUtils.isEmpty(lectureInfo.getAvatar())) {
                        avatarUrl = lectureInfo.getAvatar();
                        break;
                    }
                }
            }
            // The load runs even when avatarUrl is still null, so a recycled holder's previous
            // image gives way to the placeholder.
            Glide.with(holder.ivTeaIcon.getContext())
                    .load(avatarUrl)
                    .placeholder(R.drawable.pic_pocket_default)
                    .into(holder.ivTeaIcon);

        }
        // The divider is hidden only on the last row. With three items, rows 0 and 1 show it and
        // row 2 hides it. This runs even when the course is null.
        holder.splitView.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mCourseList == null ? 0 : mCourseList.size();
    }

    public static class PocketPopularViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCourseName;
        private TextView tvTime;
        private TextView tvGrade;
        private TextView tvOriPrice;
        private TextView tvPrice;
        private TextView tvLessonTime;
        private TextView tvLessonCount;
        private TextView tvCourseStatus;
        private CCircleImageView ivTeaIcon;
        private View splitView;

        public PocketPopularViewHolder(View itemView) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tv_course_name);
            tvTime = itemView.findViewById(R.id.tv_course_time);
            tvGrade = itemView.findViewById(R.id.tv_grade_name);
            tvOriPrice = itemView.findViewById(R.id.tv_ori_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvLessonTime = itemView.findViewById(R.id.tv_lesson_time);
            tvLessonCount = itemView.findViewById(R.id.tv_lesson_count);
            tvCourseStatus = itemView.findViewById(R.id.tv_course_status);
            ivTeaIcon = itemView.findViewById(R.id.iv_teacher_icon);
            splitView = itemView.findViewById(R.id.view_split_line);
        }

    }

    /**
     * Receives the tapped course, possibly null, and its adapter position at tap time.
     */
    public interface OnCourseClickListener {
        void onClickCourse(SpecialCourseInfo specialCourseInfo, int position);
    }
}
