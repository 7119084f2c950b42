/*
 * Binds course cards on the homepages. For each SpecialCourseInfo it fills the title, date range,
 * grade, lesson count, price and status, teaching material, activity tag and teacher avatars,
 * mostly through CourseCardBinder. The whole card and its teacher area store the adapter position
 * as a tag, and onClick reads it back to open course detail. The configuration setters decide what
 * compact mode hides and which analytics events reportCourseClick sends, so they should be called
 * before binding and clicks. GroupHomepageSpecialCourseAdapter reuses the holder and click
 * handling.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;

import java.util.List;

/**
 * 各首页课程列表Adapter
 */
public class HomepageSpecialCourseAdapter extends VHBaseAdapter<SpecialCourseInfo, HomepageSpecialCourseAdapter.HomepageSpecialCourseViewHolder> implements View.OnClickListener {

    // 视图样式
    public final static int VIEW_TYPE_ITEM = 0;
    public final static int VIEW_TYPE_GROUP = 1;

    /**
     * Protected so the grouped subclass can pass them when opening a group page.
     */
    protected String pageSource;// 页面来源
    protected SubjectInfo subjectInfo;
    private String tabName;// tab名称
    private String moduleName;// 模块名称
    /**
     * In reportCourseClick, 0 sends event B and 1 sends event C; any other value sends neither,
     * but the order log still goes out.
     */
    private int statusType;// 状态类型，0或1
    /**
     * Compact mode hides the activity tag and passes the flag to the status binder.
     */
    private boolean compactMode;// 紧凑模式
    private boolean payEnabled;
    private boolean statusEnabled;
    /**
     * Takes precedence over payEnabled and statusEnabled when choosing which click event to log.
     */
    private boolean sectionMode = false;

    public HomepageSpecialCourseAdapter(Context context) {
        super(context);

        addLayoutId(R.layout.item_pocket_spec_course_homepage_layout);
    }

    /**
     * 课程上下文
     *
     * @param moduleName  模块名称
     */
    public void setCourseContext(SubjectInfo subjectInfo, String pageSource, String moduleName) {
        // These values feed only the analytics calls and the subclass's group page. A null
        // subjectInfo suppresses every event that needs a subject code.
        this.subjectInfo = subjectInfo;
        this.pageSource = pageSource;
        this.moduleName = moduleName;
    }

    public void setPayEnabled(boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

    public void setStatusEnabled(boolean statusEnabled) {
        this.statusEnabled = statusEnabled;
    }

    public boolean isStatusEnabled() {
        return statusEnabled;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setSectionMode(boolean mode) {
        sectionMode = mode;
    }

    public boolean isSectionMode() {
        return sectionMode;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    @Override
    protected void onViewHolderCreated(HomepageSpecialCourseViewHolder holder, int position) {
        holder.itemView.setOnClickListener(this);
        // The container is null when the inflated layout lacks fl_teacher_info, because
        // findViewById returns null.
        if (holder.teacherContainer != null) {
            holder.teacherContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Card and teacher-area clicks share this path; both tags are set to the position in
        // bindItem.
        final int position = (Integer) view.getTag();
        final SpecialCourseInfo item = getItem(position);
        openCourseDetail(item, position);
    }

    /**
     * 进入课程详情
     */
    private void openCourseDetail(SpecialCourseInfo item, int position) {
        if (item != null) {
            // The detail source key is cleared before launch. The pay source "11" is written only
            // when payEnabled is set.
            UserCacheUtils.putString("course_detail_from", "");
            PocketCourseDetailActivity.launch(mContext, item.getId(), "");
            reportCourseClick(item, position);
            if (payEnabled) {
                UserCacheUtils.putString("course_pay_source", "11");
            }
        }
    }

    private boolean isPriceVisible() {
        // Always true, so titles are always bound as if the price is visible.
        return true;
    }

    @Override
    protected void bindItem(HomepageSpecialCourseViewHolder viewHolder, SpecialCourseInfo item,  int position) {
        final SpecialCourseInfo courseInfo = item;
        // Tags are reset on every bind because holders are recycled.
        viewHolder.itemView.setTag(position);
        if (viewHolder.teacherContainer != null) {
            viewHolder.teacherContainer.setTag(position);
        }

        //标题
        final boolean isPriceVisible = isPriceVisible();
        CourseCardBinder.bindCourseTitle(viewHolder.titleText, courseInfo, isPriceVisible);
        //课程开始时间和结束时间
        viewHolder.subtitleText.setText(PocketDateUtils.formatDateRangeMonthDay(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        //年级
        CourseCardBinder.bindGradeName(viewHolder.gradeText, courseInfo);
        // 课时数
        CourseCardBinder.bindLessonCount(viewHolder.lessonNumText, courseInfo);
        //名称标签、原价、现价、人数
        CourseCardBinder.bindCourseStatus(compactMode,
                viewHolder.nameTagText,
                viewHolder.oriTagText, viewHolder.oriPriceText, viewHolder.rmbIcon, viewHolder.priceText,
                viewHolder.attendedNumText, courseInfo);

        // 教材版本
        CourseCardBinder.bindTeachingMaterial(viewHolder.teachingMaterialText, courseInfo);

        // Non-compact mode lets the binder decide the activity tag. Service tags are hidden in
        // both modes.
        if (!compactMode) {
            //活动标签
            CourseCardBinder.bindActivityTag(viewHolder.attendedNumText, viewHolder.actTagText, courseInfo);

            // 服务标签
            viewHolder.serviceTagsContainer.setVisibility(View.GONE);
        } else {
            viewHolder.serviceTagsContainer.setVisibility(View.GONE);

            viewHolder.actTagText.setVisibility(View.GONE); //活动标签
        }

        // 老师头像
        final List<LectureInfo> lectures = CourseCardBinder.takeFirstLectures(courseInfo.getLectures());
        final RecyclerView.Adapter adapter = viewHolder.teacherRecycler.getAdapter();
        if (adapter instanceof TeacherHeadImgAdapter) {
            final TeacherHeadImgAdapter headImgAdapter = (TeacherHeadImgAdapter) adapter;
            // 仅有一个老师时，显示老师标签显示信息
            if (lectures != null && lectures.size() == 1) {
                headImgAdapter.setHideTags(false);
            } else {
                headImgAdapter.setHideTags(true);
            }
            // A new listener is set on each bind, capturing this row's course and position so
            // avatar taps on a recycled holder open the right course.
            headImgAdapter.setOnHeadClickListener(new TeacherHeadImgAdapter.OnTeacherHeadClickListener() {
                @Override
                public void onHeadClick() {
                    openCourseDetail(courseInfo, position);
                }
            });
            headImgAdapter.setItems(lectures);
            // The nested adapter is refreshed after its items change.
            headImgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks one event family. Section mode logs the item event (only when subjectInfo is set) plus
     * the search-submit event. Otherwise payEnabled logs event A. Otherwise statusEnabled logs B
     * or C by statusType, plus the order log. For example, with payEnabled and statusEnabled both
     * true, only event A is sent; with all three flags false, nothing is sent.
     */
    protected void reportCourseClick(SpecialCourseInfo item, int position) {
        if (sectionMode) {
            if (subjectInfo != null) {
                EmbedLogReporter.logKcmlItem(tabName, subjectInfo.getCode(), position, moduleName, item.getId(), pageSource);
            }
            EmbedLogReporter.logYuekeSearchSubmit(item.getId());
        } else if (payEnabled) {
            EmbedLogReporter.logYuekeCourseA(item.getId());
        } else if (statusEnabled) {
            if (statusType == 0) {
                EmbedLogReporter.logYuekeCourseB(item.getId());
            } else if (statusType == 1) {
                EmbedLogReporter.logYuekeCourseC(item.getId());
            }

            if (subjectInfo != null) {
                EmbedLogReporter.logXkOrder(subjectInfo.getCode(), position, moduleName, item.getId(), pageSource);
            }
        }
    }

    /**
     * Holds views from every course and group layout. Any view absent from the inflated layout
     * stays null, which is why several uses are null-checked.
     */
    static class HomepageSpecialCourseViewHolder extends VHBaseAdapter.ViewHolder2 {

        TextView titleText;

        TextView subtitleText;
        TextView priceText;
        TextView rmbIcon; // ￥
        TextView attendedNumText;
        TextView gradeText;
        TextView lessonNumText;
        TextView actTagText; // 活动标签
        LinearLayout serviceTagsContainer;
        TextView[] serviceTagViews;//服务标签

        TextView groupTitleText;
        TextView groupMoreText;
        RecyclerView teacherRecycler;
        View teacherContainer;
        TextView nameTagText;
        TextView oriPriceText;//原价
        TextView oriTagText;
        private TextView teachingMaterialText;

        public HomepageSpecialCourseViewHolder(View itemView) {
            super(itemView);

            serviceTagViews = new TextView[3];
            serviceTagViews[0] = (TextView) itemView.findViewById(R.id.txt_service_tag0);
            serviceTagViews[1] = (TextView) itemView.findViewById(R.id.txt_service_tag1);
            serviceTagViews[2] = (TextView) itemView.findViewById(R.id.txt_service_tag2);

            titleText = (TextView) itemView.findViewById(R.id.text_title);
            subtitleText = (TextView) itemView.findViewById(R.id.text_subtitle);
            priceText = (TextView) itemView.findViewById(R.id.text_price);
            attendedNumText = (TextView) itemView.findViewById(R.id.course_attended_num_tv);
            rmbIcon = (TextView) itemView.findViewById(R.id.text_rmb_ic);
            gradeText = (TextView) itemView.findViewById(R.id.txt_course_grade);
            lessonNumText = (TextView) itemView.findViewById(R.id.txt_course_lesson_num);
            actTagText = (TextView) itemView.findViewById(R.id.txt_act_tag);
            serviceTagsContainer = (LinearLayout) itemView.findViewById(R.id.lv_service_tags_container);

            groupTitleText = (TextView) itemView.findViewById(R.id.txt_group_title);
            groupMoreText = (TextView) itemView.findViewById(R.id.txt_group_more_course);
            teacherRecycler = (RecyclerView) itemView.findViewById(R.id.rv_teacher_info);
            // The horizontal list and a non-clickable TeacherHeadImgAdapter are created once per
            // holder, so bindItem only swaps items on that existing adapter.
            if (teacherRecycler != null) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(teacherRecycler.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                teacherRecycler.setLayoutManager(layoutManager);

                final TeacherHeadImgAdapter headImgAdapter = new TeacherHeadImgAdapter(itemView.getContext());
                headImgAdapter.setLayoutId(R.layout.item_course_card_teacher_info);
                headImgAdapter.setClickable(false);
                teacherRecycler.setAdapter(headImgAdapter);
            }
            teacherContainer = itemView.findViewById(R.id.fl_teacher_info);
            nameTagText = (TextView) itemView.findViewById(R.id.tv_name_tag);

            oriPriceText = (TextView) itemView.findViewById(R.id.txt_course_oriprice);
            if (oriPriceText != null) {
                // setFlags replaces all paint flags with strike-through alone, so anti-aliasing is
                // turned back on right after.
                oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oriPriceText.getPaint().setAntiAlias(true);
            }
            oriTagText = (TextView) itemView.findViewById(R.id.tv_ori_tag);
            teachingMaterialText = (TextView) itemView.findViewById(R.id.tv_teaching_material);
        }
    }
}
