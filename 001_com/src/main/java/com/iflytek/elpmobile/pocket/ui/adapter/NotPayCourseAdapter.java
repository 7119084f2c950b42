/*
 * Lists trial lessons under a header row in a RecyclerView. Position 0 is the header, built by the
 * inherited header methods, and position p shows lessons.get(p - 1). Each lesson row shows a
 * subject tag with the title, the time range, the grade and a horizontal lecturer list. Tapping a
 * row logs the course and opens playback of the lesson's first room attachment. initFields
 * replaces the lesson list and redraws.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;
import com.iflytek.elpmobile.pocket.ui.model.AuditionLessions;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.TextTagSpan;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

import java.util.List;

/**
 * Description : 未购买试听课程 Adapter
 */

public class NotPayCourseAdapter extends SuperValueAdapter {
    private Context context;
    /**
     * The same list handed to the superclass; the constructor and initFields keep the two in step.
     */
    private List<AuditionLessions> lessons;

    public NotPayCourseAdapter(Context context, String title, String subtitle, SpannableString ss, List items) {
        super(context, title, subtitle, ss, items);
        this.context = context;
        this.lessons = items;
    }

    @Override
    public void initFields(Context context, String title, String subtitle, SpannableString ss, List items) {
        super.initFields(context, title, subtitle, ss, items);
        // Re-points lessons to the new items, then redraws everything.
        this.lessons = items;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_not_pay_course, null);
        NotPayViewHolder holder = new NotPayViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Offset by one for the header row: position 1 shows lessons.get(0).
        final AuditionLessions lesson = lessons.get(position - 1);
        NotPayViewHolder notPayViewHolder = (NotPayViewHolder) holder;
        bindTitle(notPayViewHolder.titleView, lesson);
        notPayViewHolder.subtitleView.setText(PocketDateUtils.formatRangeSmart(lesson.getBeginTime(),lesson.getEndTime()));
        notPayViewHolder.gradeView.setText(lesson.getGradeName());

        List<LectureInfo> lectures = CourseCardBinder.takeFirstLectures(lesson.getLectures());
        // The lecturer adapter is created once per holder, with tags hidden and clicks off; on
        // later binds only its items are replaced and redrawn.
        if(notPayViewHolder.teacherList.getAdapter()==null) {
            TeacherHeadImgAdapter lectureAdapter = new TeacherHeadImgAdapter(context);
            lectureAdapter.setLayoutId(R.layout.recycle_item_homepage_course_folder);
            lectureAdapter.setHideTags(true);
            lectureAdapter.setClickable(false);
            lectureAdapter.setItems(lectures);
            notPayViewHolder.teacherList.setAdapter(lectureAdapter);
        }else {
            RecyclerView.Adapter adapter = notPayViewHolder.teacherList.getAdapter();
            if(adapter instanceof TeacherHeadImgAdapter){
                TeacherHeadImgAdapter lectureAdapter = (TeacherHeadImgAdapter) adapter;
                lectureAdapter.setItems(lectures);
                lectureAdapter.notifyDataSetChanged();
            }
        }

        // Set on every bind so the listener captures this bind's lesson rather than one from an
        // earlier use of the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when the lesson has no room attachment, and only the first
                // attachment is played.
                if (!ListUtils.isEmpty(lesson.getRoomAttachment())) {
                    RoomAttachment room = lesson.getRoomAttachment().get(0);
                    String rootUrl = lesson.getGenseeRootUrl();
                    if (!TextUtils.isEmpty(rootUrl)) {
                        if (rootUrl.startsWith("http://")) {
                            rootUrl = rootUrl.substring("http://".length(), rootUrl.length());
                        }
                    }
                    // Logs a fixed event code with the course id before starting playback.
                    EmbedLogReporter.logActivityCourseOnly("1016", lesson.getCourseId());
                    // Playback receives the title, room number and token, the adjusted root URL,
                    // the refresh timeout, the lesson id and times, an empty string and a notPay
                    // marker.
                    PocketPlayBackActivity.startPlayBack(context, lesson.getTitle(), room.getNumber(), rootUrl, room.getToken(), lesson.getRefreshTimeout(),
                            lesson.getLessonId(), lesson.getBeginTime(), lesson.getEndTime(), "", "notPay");
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 occurs only for the header at position 0; every other type builds a lesson
        // row.
        return viewType == 0 ? createHeaderHolder(parent) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            bindHeaderHolder(holder);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the position itself, so only row 0 is a header and each lesson row gets
        // its own type. RecyclerView pools holders by type, so a lesson row's holder is reused
        // only for that same position.
        return position;
    }

    // one extra row for the header
    @Override
    public int getItemCount() {
        // A null list still gives the header row: 3 lessons give 4 rows, and null gives 1.
        return lessons == null ? 1 : lessons.size() + 1;
    }

    /**
     * With a subject name, the title is a styled tag holding the subject, sized and spaced from
     * dimension resources, followed by the title text; otherwise it is just the title.
     */
    private void bindTitle(TextView titleView, AuditionLessions lesson) {
        if (!TextUtils.isEmpty(lesson.getSubjectName())) {
            Truss truss = new Truss();
            truss.pushSpan(new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                    .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px11))
                    .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(R.dimen.px9))
                    .setTextColor(Color.WHITE)
                    .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px20))
                    .setBackground(R.drawable.bg_p_subject_tag_span))
                    .append(lesson.getSubjectName())
                    .popSpan()
                    .append(lesson.getTitle());
            titleView.setText(truss.build());
        } else {
            titleView.setText(lesson.getTitle());
        }
    }

    public static class NotPayViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView gradeView;
        RecyclerView teacherList;


        public NotPayViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.not_pay_text_title);
            subtitleView = (TextView) itemView.findViewById(R.id.not_pay_text_subtitle);
            gradeView = (TextView) itemView.findViewById(R.id.not_pay_txt_course_grade);
            teacherList = (RecyclerView) itemView.findViewById(R.id.not_pay_rv_teacher_info);
            // The layout manager is set once, when the holder is built, so the lecturer list
            // scrolls horizontally; this is skipped if the layout has no such view.
            if(teacherList!=null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(teacherList.getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                teacherList.setLayoutManager(layoutManager);
            }
        }

    }

}
