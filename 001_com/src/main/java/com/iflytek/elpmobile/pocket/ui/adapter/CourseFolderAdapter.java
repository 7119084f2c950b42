/*
 * Binds course-folder cards showing a title, a pre-sale date or a date range, a starting price, a
 * horizontal row of lecturer heads and a buy count. Each card and its teacher area carry the
 * position as a tag, and a tap on either opens the course list for the folder's density type under
 * the cached phase and grade codes, then logs the tap with the type and position.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.CourseDataCache;
import com.iflytek.elpmobile.pocket.ui.SpecialCourseActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;

import java.util.List;

public class CourseFolderAdapter extends VHBaseAdapter<CourseFolders, CourseFolderAdapter.CourseFolderViewHolder>
        implements View.OnClickListener {

    public static final int TYPE_COURSE = 1;
    public static final int TYPE_SUBJECT = 2;
    public static final int PRICE_MAX = 800000000;
    public static final int PRICE_MIN = 400000000;

    protected SubjectInfo subject;
    protected String subjectName;

    public CourseFolderAdapter(Context context) {
        super(context);
        addLayoutId(R.layout.layout_item_course_folder);
    }

    @Override
    protected void onViewHolderCreated(CourseFolderViewHolder holder, int position) {
        // Both the card and the teacher area route to onClick, so a tap on the teacher row opens
        // the folder just as a tap on the card does.
        holder.itemView.setOnClickListener(this);
        holder.teacherInfoLayout.setOnClickListener(this);
    }

    @Override
    protected void bindItem(CourseFolderViewHolder holder, CourseFolders course, int pos) {
        // The position tag is what onClick reads back; both views need it because either one can
        // be tapped.
        holder.itemView.setTag(pos);
        holder.teacherInfoLayout.setTag(pos);

        CourseCardBinder.bindFoldersTitle(holder.titleText, course);

        bindTime(holder.timeText, course);

        // The price text is the formatted start price followed by a fixed suffix;
        // bindFreeCourseHint then adjusts the currency icon and price text for that same start
        // price.
        holder.priceText.setText(CommonUtils.formatPriceSmart(course.getStartPrice()) + "\u8d77");
        CourseCardBinder.bindFreeCourseHint(holder.rmbIcon, holder.priceText, course.getStartPrice());

        List<LectureInfo> list = CourseCardBinder.takeFirstLectures(course.getLectures());
        // Teacher tags are shown only when exactly one lecturer is listed; a null list or several
        // lecturers hide them.
        if (list != null && list.size() == 1) {
            holder.teacherAdapter.setHideTags(false);
        } else {
            holder.teacherAdapter.setHideTags(true);
        }
        holder.teacherAdapter.setItems(list);
        holder.teacherAdapter.notifyDataSetChanged();

        // The service tag row is hidden on every folder card.
        holder.tagContainer.setVisibility(View.GONE);

        int buyCount = course.getBuyCount();
        // A buy count of zero hides the count text; any other count is formatted into the resource
        // string.
        if (buyCount == 0) {
            holder.attendedNumText.setVisibility(View.GONE);
        } else {
            holder.attendedNumText.setVisibility(View.VISIBLE);
            holder.attendedNumText.setText(String.format(mContext.getResources().getString(R.string.course_card_already_buy_count), buyCount));
        }
    }

    /**
     * A positive sale time wins: the card shows that time in the short date format inside the
     * pre-sale string. Otherwise it shows the begin to end range; a null course or view leaves the
     * text untouched.
     */
    private void bindTime(TextView tv, CourseFolders course) {
        if (course != null && tv != null) {
            String time;

            if (course.getSaleTime() > 0) {
                Context context = tv.getContext();
                String dateStr = PocketDateUtils.formatMillis(context.getString(R.string.str_short_date_format), course.getSaleTime());
                time = context.getString(R.string.str_p_pres_sale, dateStr);
            } else {
                time = PocketDateUtils.formatRangeSmart(course.getBeginTime(), course.getEndTime());
            }

            tv.setText(time);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in bindItem; the folder is read again through
        // getItem, and a null result means nothing happens.
        int pos = (Integer) v.getTag();
        CourseFolders courseFolders = getItem(pos);
        if (courseFolders != null) {
            openCourseFolder(v.getContext(), courseFolders);
            // 打点
            EmbedLogReporter.logYuekeOrderFolder(String.valueOf(courseFolders.getDensityType()),String.valueOf(pos));
        }
    }

    /**
     * Maps the density type to a CourseType and keeps the raw code on it as the origin type. The
     * title prefers the name and falls back to the title when the name is empty. The pay source is
     * stored after the screen is started.
     */
    private void openCourseFolder(Context context, CourseFolders course) {
        if (course != null) {
            CourseType type = CourseType.codeToCourseType(course.getDensityType(), true);
            type.setOriginType(course.getDensityType());

            String title = TextUtils.isEmpty(course.getName()) ? course.getTitle() : course.getName();
            SpecialCourseActivity.startByType(context, type, CourseDataCache.getInstance(context).getCurrentPhaseCode(),
                    CourseDataCache.getInstance(context).getCurrentGradeCode(), title);
            UserCacheUtils.putString("course_pay_source", "10");
        }
    }

    /**
     * @param type tag
     * @param tv   tag's TextView
     */
    private void bindTag(String type, TextView tv) {
        if (type.equals(mContext.getResources().getString(R.string.str_p_special_course))) {
            tv.setText(type);
            tv.setBackgroundResource(R.drawable.bg_tag_course_type_special);
        } else if (type.equals(mContext.getResources().getString(R.string.str_p_long_class_course))) {
            tv.setText(mContext.getResources().getString(R.string.str_p_system_course));
            tv.setBackgroundResource(R.drawable.bg_tag_course_type_system);
        } else if (type.equals(mContext.getResources().getString(R.string.str_p_experience_course))
                || type.equals(mContext.getResources().getString(R.string.str_p_public_course))) {
            tv.setText(mContext.getResources().getString(R.string.str_p_experience_course));
            tv.setBackgroundResource(R.drawable.bg_tag_course_type_experience);
        }
    }

    static class CourseFolderViewHolder extends VHBaseAdapter.ViewHolder2 {

        TextView titleText;
        TextView timeText;
        TextView priceText;
        TextView attendedNumText;
        TextView rmbIcon;
        TextView gradeText;
        TextView actTagText;
        TextView typeTagText;
        /**
         * These three lookups run as a field initializer, after super(root) returns and before the
         * constructor body.
         */
        TextView[] tagViews = new TextView[]{
                (TextView) itemView.findViewById(R.id.txt_service_tag0),
                (TextView) itemView.findViewById(R.id.txt_service_tag1),
                (TextView) itemView.findViewById(R.id.txt_service_tag2)
        };
        LinearLayout tagContainer;
        RecyclerView teacherList;
        TeacherHeadImgAdapter teacherAdapter;
        View teacherInfoLayout;

        public CourseFolderViewHolder(View root) {
            super(root);
            titleText = (TextView) root.findViewById(R.id.text_title);
            timeText = (TextView) root.findViewById(R.id.time);
            priceText = (TextView) root.findViewById(R.id.text_price);
            attendedNumText = (TextView) root.findViewById(R.id.course_attended_num_tv);
            rmbIcon = (TextView) root.findViewById(R.id.text_rmb_ic);
            gradeText = (TextView) root.findViewById(R.id.txt_course_grade);
            actTagText = (TextView) root.findViewById(R.id.txt_act_tag);
            tagContainer = (LinearLayout) root.findViewById(R.id.lv_service_tags_container);
            teacherList = (RecyclerView) root.findViewById(R.id.rv_teacher_head);
            // The teacher row scrolls horizontally and gets its own non-clickable adapter with
            // tags hidden; bindItem later turns tags on when there is a single lecturer.
            LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            teacherList.setLayoutManager(layoutManager);
            teacherAdapter = new TeacherHeadImgAdapter(root.getContext());
            teacherAdapter.setHideTags(true);
            teacherAdapter.setClickable(false);
            teacherAdapter.setLayoutId(R.layout.item_course_card_teacher_info);
            teacherList.setAdapter(teacherAdapter);
            typeTagText = (TextView) root.findViewById(R.id.type_tag);
            teacherInfoLayout = root.findViewById(R.id.fl_teacher_info);
        }

    }

}
