/*
 * Renders course search results as cards in a RecyclerView and opens the course detail screen when
 * a card is tapped. On each bind the card's adapter position is stored as its tag, and the adapter
 * itself is registered as the click listener. onClick then recovers the course from that tag and
 * logs its 1-based rank with the current sourcePage. CourseCardBinder helpers fill most parts of
 * the card, while the lecturer strip uses a nested TeacherHeadImgAdapter that is created once per
 * holder and refilled on later binds. SpecialCourseHolder caches the child views; any field whose
 * id is missing from the layout stays null.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.util.List;

public class SpecialCourseAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private List<SpecialCourseInfo> courses;
    /**
     * Page label sent with each click log; setSourcePage can change it after construction.
     */
    private String sourcePage;

    public SpecialCourseAdapter(Context context, List<SpecialCourseInfo> courses, String sourcePage) {
        this.context = context;
        this.courses = courses;
        this.sourcePage = sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in bindHolder, so this relies on the view having
        // been bound there.
        int position = (Integer) v.getTag();
        SpecialCourseInfo course = this.courses.get(position);
        // Only the course id is passed; the third argument is null.
        PocketCourseDetailActivity.launch(context, course.getId(), null);
        // The log uses a 1-based rank: a tap on position 0 is reported as 1, position 4 as 5.
        EmbedLogReporter.logSearchOrder(sourcePage, (position + 1) + "");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SpecialCourseHolder) holder, position);
    }

    @NonNull
    public SpecialCourseHolder createHolder(@NonNull ViewGroup parent, int viewType) {

        View v = View.inflate(context, R.layout.item_search_result_course, null);

        SpecialCourseHolder td = new SpecialCourseHolder(v);


        return td;
    }

    public void bindHolder(@NonNull SpecialCourseHolder holder, int position) {
        SpecialCourseInfo course = courses.get(position);

        // The tag and listener are set on every bind because holders are recycled across
        // positions; a stale tag would open the wrong course.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(SpecialCourseAdapter.this);
        // The teacher container may be absent from the layout, so it is tagged only when it was
        // found.
        if (holder.teacherContainer != null) {
            holder.teacherContainer.setTag(position);
        }

        CourseCardBinder.bindCourseTitle(holder.titleView, course, true);

        String subtitle = PocketDateUtils.formatDateRangeWithDay(course.getBeginTime(), course.getEndTime());
        holder.subtitleView.setText(subtitle);

        CourseCardBinder.bindGradeName(holder.gradeView, course);

        CourseCardBinder.bindCourseStatus(false, holder.nameTagView, holder.oriTagView, holder.oriPriceView,
                holder.rmbIcon, holder.priceView, holder.attendedView, course);

        CourseCardBinder.bindActivityTag(holder.attendedView, holder.activityTagView, course);

        // The three cached service tag views are handed over together with the course's service
        // items.
        CourseCardBinder.bindServiceTags(holder.serviceTagsContainer, holder.serviceTags, course.getServiceItems());
        // Lectures go through CourseCardBinder.takeFirstLectures before they are shown.
        List<LectureInfo> lectures = CourseCardBinder.takeFirstLectures(course.getLectures());
        // On the first bind of this holder, the nested adapter is built with the folder item
        // layout, no assistant tag and clicks off, and it receives the lectures before it is
        // attached.
        if (holder.teacherRecycler.getAdapter() == null) {
            TeacherHeadImgAdapter adapter = new TeacherHeadImgAdapter<>(context);
            adapter.setLayoutId(R.layout.recycle_item_homepage_course_folder);
            adapter.setShowAssistantTag(false);
            adapter.setClickable(false);
            adapter.setItems(lectures);
            holder.teacherRecycler.setAdapter(adapter);
        } else {
            // Later binds reuse the existing adapter; an adapter of any other type is left as it
            // is.
            RecyclerView.Adapter adapter = holder.teacherRecycler.getAdapter();
            if (adapter instanceof TeacherHeadImgAdapter) {
                TeacherHeadImgAdapter headImgAdapter = (TeacherHeadImgAdapter) adapter;
                headImgAdapter.setItems(lectures);
                headImgAdapter.notifyDataSetChanged();
            }
        }

        CourseCardBinder.bindLessonList(context, course, holder.searchCourseLayout, holder.searchChapterLayout);

    }

    @Override
    public int getItemCount() {
        // A null list shows zero cards.
        return courses == null ? 0 : courses.size();
    }



    /**
     * Views are looked up once per inflated card. A lookup returns null when the layout lacks that
     * id, and bindHolder passes these views straight to the binders.
     */
    static class SpecialCourseHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView subtitleView;
        TextView priceView;
        TextView attendedView;
        TextView rmbIcon;

        TextView gradeView;
        TextView lessonNumView;

        TextView activityTagView;
        LinearLayout serviceTagsContainer;
        /**
         * Fixed at three slots, matching the three service tag ids filled below.
         */
        TextView[] serviceTags = new TextView[3];

        TextView groupTitleView;
        TextView groupMoreView;

        RecyclerView teacherRecycler;
        View teacherContainer;

        TextView nameTagView;
        TextView oriPriceView;
        TextView oriTagView;

        LinearLayout searchCourseLayout;
        LinearLayout searchChapterLayout;


        public SpecialCourseHolder(final View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.text_title);
            subtitleView = (TextView) itemView.findViewById(R.id.text_subtitle);
            priceView = (TextView) itemView.findViewById(R.id.text_price);
            attendedView = (TextView) itemView.findViewById(R.id.course_attended_num_tv);
            rmbIcon = (TextView) itemView.findViewById(R.id.text_rmb_ic);
            gradeView = (TextView) itemView.findViewById(R.id.txt_course_grade);
            lessonNumView = (TextView) itemView.findViewById(R.id.txt_course_lesson_num);
            activityTagView = (TextView) itemView.findViewById(R.id.txt_act_tag);
            serviceTagsContainer = (LinearLayout) itemView.findViewById(R.id.lv_service_tags_container);

            groupTitleView = (TextView) itemView.findViewById(R.id.txt_group_title);
            groupMoreView = (TextView) itemView.findViewById(R.id.txt_group_more_course);

            teacherRecycler = (RecyclerView) itemView.findViewById(R.id.rv_teacher_info);
            // A horizontal layout manager lays the lecturer heads out in a row.
            if (teacherRecycler != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(teacherRecycler.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                teacherRecycler.setLayoutManager(linearLayoutManager);
            }
            teacherContainer = itemView.findViewById(R.id.fl_teacher_info);

            nameTagView = (TextView) itemView.findViewById(R.id.tv_name_tag);
            oriPriceView = (TextView) itemView.findViewById(R.id.txt_course_oriprice);
            if (oriPriceView != null) {
                // setFlags replaces the paint's existing flags with strike-through alone, so
                // anti-aliasing is switched back on right after.
                oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oriPriceView.getPaint().setAntiAlias(true);
            }
            oriTagView = (TextView) itemView.findViewById(R.id.tv_ori_tag);



            serviceTags[0] = (TextView) itemView.findViewById(R.id.txt_service_tag0);
            serviceTags[1] = (TextView) itemView.findViewById(R.id.txt_service_tag1);
            serviceTags[2] = (TextView) itemView.findViewById(R.id.txt_service_tag2);

            searchCourseLayout = (LinearLayout) itemView.findViewById(R.id.search_course_ll);
            searchChapterLayout = (LinearLayout) itemView.findViewById(R.id.search_chapter_ll);

        }
    }
}
