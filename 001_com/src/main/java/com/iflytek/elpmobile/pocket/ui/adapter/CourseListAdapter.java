/*
 * Builds and shows a sectioned course list in a RecyclerView. refreshCourses flattens today,
 * in-progress and finished courses into courseItems, together with title, subtitle and statistics
 * marker rows. appendDoneCourses adds more rows at the end. getItemViewType maps each row's class
 * to a view type, and onCreateViewHolder inflates the matching layout and attaches click handlers
 * that reread the row at click time. onBindViewHolder fills each holder from courseItems. Tapping
 * a today course opens the chapter screen, while tapping an in-progress or finished course logs
 * the tap and opens the course homepage.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.model.Course;
import com.iflytek.elpmobile.pocket.ui.model.DoingCourse;
import com.iflytek.elpmobile.pocket.ui.model.DoneCourse;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyCourseList;
import com.iflytek.elpmobile.pocket.ui.model.TodayCourse;
import com.iflytek.elpmobile.pocket.ui.mycourse.holder.MyCourseViewHolder;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CourseStatisticsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 课程列表Adapter
 */
public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each matches one row class kept in courseItems.
     */
    public static final int TYPE_TODAY_COURSE = 0;
    public static final int TYPE_DOING_COURSE = 1;
    public static final int TYPE_DONE_COURSE = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_SUB_TITLE = 4;
    public static final int TYPE_STATISTICS = 5;

    private Context context;
    /**
     * Flattened rows in display order; a row's adapter position is its index here, so every lookup
     * below indexes this list directly.
     */
    private List<Course> courseItems = new ArrayList<>();
    /**
     * grade, subject, studyTime and showStatistics are read only in onCreateViewHolder, when the
     * statistics row's holder is built.
     */
    private String grade;
    private String subject;
    private boolean showStatistics;
    private long studyTime;

    public CourseListAdapter(Context context, MyCourseList myCourseList,String grade,String subject,long studyTime,boolean showStatistics) {
        // Must be set before refreshCourses, which reads the section title strings through
        // context.
        this.context = context;
        refreshCourses(myCourseList,grade,subject,studyTime,showStatistics);
    }

    public void refreshCourses(MyCourseList myCourseList,String grade,String subject,long studyTime,boolean showStatistics){
        // Rebuilds from scratch: clear the list, then optionally add the statistics marker row,
        // then the course sections.
        courseItems.clear();
        // The statistics row is added only when BaseApplicationLike.eListenAndSpeaking is false,
        // and when added it is always position 0.
        if(!BaseApplicationLike.eListenAndSpeaking) {
            StatisticsCourse statisticsCourse = new StatisticsCourse();
            courseItems.add(statisticsCourse);
        }
        this.grade=grade;
        this.subject=subject;
        this.showStatistics=showStatistics;
        this.studyTime=studyTime;

        List<TodayCourse> todayCourses = null;
        List<DoingCourse> doingCourses = null;
        List<DoneCourse> doneCourses = null;
        // A null myCourseList leaves all three lists null, so each section below is decided by
        // ListUtils.isEmpty on a null list.
        if (myCourseList != null) {
            todayCourses = myCourseList.getTodayCourses();
            doingCourses = myCourseList.getDoingCourses();
            doneCourses = myCourseList.getDoneCourses();
        }
        List<Course> courseList = new ArrayList<>();
        // Today section: a title row followed by the today courses, added only when there is at
        // least one.
        if (!ListUtils.isEmpty(todayCourses)) {
            TitleCourse todayTitle = new TitleCourse();
            todayTitle.setName(context.getResources().getString(R.string.today_course));
            courseList.add(todayTitle);
            courseList.addAll(todayCourses);
        }
        // One shared title heads both in-progress and finished courses, added when either list has
        // entries.
        if (!ListUtils.isEmpty(doingCourses) || !ListUtils.isEmpty(doneCourses)) {
            TitleCourse titleCourse = new TitleCourse();
            titleCourse.setName(context.getResources().getString(R.string.str_pocket_my_course_title));
            courseList.add(titleCourse);
        }
        if (!ListUtils.isEmpty(doingCourses)) {
            courseList.addAll(doingCourses);
        }
        // The finished subtitle is added whenever either list is non-empty, so it appears even
        // with no finished courses. Example: flag false, 2 today, 1 doing and 0 done gives
        // statistics, title, 2 today, title, doing, subtitle, which is 7 rows.
        if (!ListUtils.isEmpty(doingCourses) || !ListUtils.isEmpty(doneCourses)) {
            SubtitleCourse subtitle = new SubtitleCourse();
            subtitle.setName(context.getResources().getString(R.string.done_course));
            courseList.add(subtitle);
            if (!ListUtils.isEmpty(doneCourses)) {
                courseList.addAll(doneCourses);
            }
        }
        // Rows are built in a local list and appended in one step, then the whole list is redrawn
        // because rows may have changed anywhere.
        this.courseItems.addAll(courseList);
        notifyDataSetChanged();
    }

    /**
     * Appends finished courses after the current last row and adds no title or subtitle;
     * refreshCourses always places finished courses last. Example: 7 rows plus 3 courses notifies
     * an insert at positions 7 to 9.
     */
    public void appendDoneCourses(List<DoneCourse> doneCourses) {
        if (!ListUtils.isEmpty(doneCourses)) {
            int end = getItemCount();
            this.courseItems.addAll(doneCourses);
            notifyItemRangeInserted(end, doneCourses.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types, such as the -1 from getItemViewType, fall to default and return a
        // null holder; onBindViewHolder skips null holders.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case TYPE_TITLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_title, parent, false);
                holder = new TitleHolder(view);
                break;
            case TYPE_SUB_TITLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_sub_title, parent, false);
                holder = new TitleHolder(view);
                break;
            case TYPE_TODAY_COURSE:
                view = LayoutInflater.from(context).inflate(R.layout.my_today_course_item, parent, false);
                holder = new TodayCourseHolder(view);
                // Listeners are attached once per holder and read the holder's current adapter
                // position at click time, so they stay correct after recycling and inserts.
                final RecyclerView.ViewHolder clickHolder = holder;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int hostId = clickHolder.getAdapterPosition();
                        // NO_POSITION means the holder has no current adapter position, for
                        // example while it is being removed, so the click is ignored.
                        if (hostId == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Course course = courseItems.get(hostId);
                        // The type check guards against the row at that index no longer being a
                        // today course when the click arrives.
                        if (course instanceof TodayCourse) {
                            TodayCourse todayCourse = (TodayCourse)course;
                            EmbedLogReporter.logWdkcCourseF(todayCourse.getId());
                            String courseName = todayCourse.getTitle();
                            // The adapter position is passed to the chapter screen as an argument.
                            PocketCourseChapterActivity.start(context,courseName,todayCourse.getId(),hostId,false);

                        }
                    }
                });
                break;
            case TYPE_DOING_COURSE:
                // In-progress and finished rows share the my_course_list_item layout and
                // CourseItemHolder; only the type check in the listener differs.
                view = LayoutInflater.from(context).inflate(R.layout.my_course_list_item, parent, false);
                holder = new CourseItemHolder(view);
                final RecyclerView.ViewHolder doingHolder = holder;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int adapterPosition = doingHolder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Course course = courseItems.get(adapterPosition);
                        if (course instanceof DoingCourse) {
                            DoingCourse doingCourse = (DoingCourse)course;
                            openHomepage(doingCourse.getId());
                        }
                    }
                });
                break;
            case TYPE_DONE_COURSE:
                view = LayoutInflater.from(context).inflate(R.layout.my_course_list_item, parent, false);
                holder = new CourseItemHolder(view);
                final RecyclerView.ViewHolder doneHolder = holder;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int adapterPosition = doneHolder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Course course = courseItems.get(adapterPosition);
                        if (course instanceof DoneCourse) {
                            DoneCourse doneCourse = (DoneCourse)course;
                            openHomepage(doneCourse.getId());
                        }
                    }
                });
                break;
            case TYPE_STATISTICS:
                // The pocket app build uses an inflated layout with MyCourseViewHolder; otherwise
                // a CourseStatisticsView is created in code and wrapped in StatisticsHolder. Both
                // take the values stored by the latest refreshCourses at creation time.
                if(CommonUtils.isPocketApp()) {
                    view = LayoutInflater.from(context).inflate(R.layout.pocket_app_course_statistic_views, parent, false);
                    holder = new MyCourseViewHolder(view, subject,studyTime,showStatistics);
                } else {
                    CourseStatisticsView courseStatisticsView = new CourseStatisticsView(context,grade,subject,studyTime,showStatistics);
                    view = courseStatisticsView;
                    holder = new StatisticsHolder(view);
                }
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return ;
        }
        // Switches on the holder's view type, then rechecks the holder class and the row class
        // before casting, and leaves the holder untouched on any mismatch.
        switch (holder.getItemViewType()) {
            case TYPE_TITLE:
            case TYPE_SUB_TITLE:
                if (holder instanceof TitleHolder) {
                    ((TitleHolder)holder).titleView.setText(courseItems.get(position).getName());
                }
                break;
            case TYPE_DONE_COURSE:
            case TYPE_DOING_COURSE:
                if (holder instanceof CourseItemHolder) {
                    CourseItemHolder viewHolder = (CourseItemHolder)holder;
                    if(courseItems.get(position) instanceof DoingCourse){
                        DoingCourse doingCourse = (DoingCourse) courseItems.get(position);
                        viewHolder.nameView.setText(doingCourse.getName());
                        viewHolder.timeView.setText(PocketDateUtils.formatRangeSmart(doingCourse.getBeginTime(), doingCourse.getEndTime()));
                        List<LectureInfo> teacherList = doingCourse.getLectures();
                        // The teacher line shows the first lecturer's name, with 等 appended when
                        // there are more; with no lecturers the view is hidden. Visibility is set
                        // in both branches because recycled holders keep the previous row's state.
                        if (!ListUtils.isEmpty(teacherList)) {
                            String teacherName = teacherList.get(0).getName();
                            if (teacherList.size() > 1) {
                                teacherName += "等";
                            }
                            viewHolder.teacherView.setVisibility(View.VISIBLE);
                            viewHolder.teacherView.setText(String.format(context.getResources().getString(R.string.str_format_pocket_course_chapter_lecture), teacherName));
                        } else {
                            viewHolder.teacherView.setVisibility(View.GONE);
                        }
                        // Progress reads label:finished/total, so 3 of 10 lessons gives the label
                        // followed by :3/10; the view is hidden when the total is zero or less.
                        int allLessonCount = doingCourse.getTotalLessionCount();
                        int endLesson = doingCourse.getEndLessionCount();
                        if(allLessonCount >0){
                            String progress = context.getResources().getString(R.string.course_progress) + ":" + endLesson + "/" + allLessonCount;
                            viewHolder.stateView.setVisibility(View.VISIBLE);
                            viewHolder.stateView.setText(progress);
                        } else {
                            viewHolder.stateView.setVisibility(View.GONE);
                        }

                    }else if(courseItems.get(position) instanceof DoneCourse){
                        DoneCourse doneCourse = (DoneCourse) courseItems.get(position);
                        viewHolder.nameView.setText(doneCourse.getName());
                        List<LectureInfo> teacherList = doneCourse.getLectures();
                        if (!ListUtils.isEmpty(teacherList)) {
                            String teacherName = teacherList.get(0).getName();
                            if (teacherList.size() > 1) {
                                teacherName += "等";
                            }
                            viewHolder.teacherView.setVisibility(View.VISIBLE);
                            viewHolder.teacherView.setText(String.format(context.getResources().getString(R.string.str_format_pocket_course_chapter_lecture), teacherName));
                        } else {
                            viewHolder.teacherView.setVisibility(View.GONE);
                        }
                        viewHolder.timeView.setText(PocketDateUtils.formatRangeSmart(doneCourse.getBeginTime(), doneCourse.getEndTime()));
                        // Finished rows show the unwatched lesson count instead of progress,
                        // hidden when the count is exactly zero.
                        int notToWatchNum = doneCourse.getNotToWatchLessionCount();
                        if(notToWatchNum==0){
                            viewHolder.stateView.setVisibility(View.GONE);
                        }else {
                            viewHolder.stateView.setVisibility(View.VISIBLE);
                            viewHolder.stateView.setText(String.format(context.getResources().getString(R.string.str_pocket_unwatched_num), notToWatchNum));
                        }
                    }
                }
                break;
            case TYPE_TODAY_COURSE:
                if(holder instanceof  TodayCourseHolder){
                    TodayCourseHolder todayCourseHolder = (TodayCourseHolder)holder;
                    if(courseItems.get(position) instanceof TodayCourse){
                        TodayCourse todayCourse = (TodayCourse) courseItems.get(position);
                        todayCourseHolder.nameView.setText(todayCourse.getTitle());
                        todayCourseHolder.timeView.setText(PocketDateUtils.formatRangeSmart(todayCourse.getBeginTime(),todayCourse.getEndTime()));
                        // Today rows always show the teacher line, formatted from a single teacher
                        // name, with no hide branch.
                        todayCourseHolder.teacherView.setText(String.format(context.getResources().getString(R.string.str_format_pocket_course_chapter_lecture),todayCourse.getTeacherName()));
                        int liveStateStatus = todayCourse.getLiveStatus();
                        // The state view's content is delegated to CourseCardBinder, using the
                        // live status and the viewed flag.
                        CourseCardBinder.bindLiveStatus(todayCourseHolder.stateView, liveStateStatus, todayCourse.isViewed());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared by in-progress and finished rows: logs the course id, then opens the course homepage.
     */
    private void openHomepage(String courseId) {
        EmbedLogReporter.logWdkcCourseG(courseId);
        CourseHomepageActivity.start(context, courseId);
    }

    @Override
    public int getItemCount() {
        return courseItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks row classes in a fixed order and returns -1 for any other Course subclass, which
        // onCreateViewHolder does not handle.
        if (courseItems.get(position) instanceof TodayCourse) {
            return TYPE_TODAY_COURSE;
        } else if (courseItems.get(position) instanceof DoingCourse) {
            return TYPE_DOING_COURSE;
        } else if (courseItems.get(position) instanceof DoneCourse) {
            return TYPE_DONE_COURSE;
        } else if (courseItems.get(position) instanceof TitleCourse) {
            return TYPE_TITLE;
        } else if (courseItems.get(position) instanceof SubtitleCourse) {
            return TYPE_SUB_TITLE;
        }else if (courseItems.get(position) instanceof StatisticsCourse) {
            return TYPE_STATISTICS;
        }  else {
            return -1;
        }
    }

    /**
     * Used for both the title and subtitle layouts, so each must contain a TextView with id
     * tv_title.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    class CourseItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView stateView;
        TextView timeView;
        TextView teacherView;

        public CourseItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txt_plan_course_name);
            stateView = (TextView) itemView.findViewById(R.id.txt_plan_course_state);
            timeView = (TextView) itemView.findViewById(R.id.txt_plan_course_time);
            teacherView = (TextView) itemView.findViewById(R.id.tv_teacher_info);
        }
    }

    /**
     * Same view ids as CourseItemHolder, but looked up in the today course layout.
     */
    class TodayCourseHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView stateView;
        TextView timeView;
        TextView teacherView;

        public TodayCourseHolder(View itemView){
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txt_plan_course_name);
            stateView = (TextView) itemView.findViewById(R.id.txt_plan_course_state);
            timeView = (TextView) itemView.findViewById(R.id.txt_plan_course_time);
            teacherView = (TextView) itemView.findViewById(R.id.tv_teacher_info);
        }

    }

    /**
     * Marker row classes with no members: getItemViewType tells rows apart by class, and the title
     * text comes from the inherited setName.
     */
    class TitleCourse extends Course {

    }

    class SubtitleCourse extends Course {

    }

    /**
     * Placeholder for the statistics row; its content comes from the values passed to
     * refreshCourses, not from this object.
     */
    class StatisticsCourse extends Course{

    }

    /**
     * Holds no view references; the statistics view itself is the item view.
     */
    class StatisticsHolder extends RecyclerView.ViewHolder{

        public StatisticsHolder(View itemView) {
            super(itemView);
        }
    }
}
