/*
 * Shows the lessons of a course that have already taken place as a vertical list under a fixed
 * prompt. newInstance packs the course and its lesson list into the argument Bundle, and the
 * overridden setArguments unpacks them straight into fields, so they are ready before any view
 * exists. onViewCreated then builds a LessonInfoAdapter from those fields. The host activity calls
 * updateLessonStatus to push a status change for one course into that adapter.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 已上课列表
 */
@SuppressLint("ValidFragment")
public class AlreadyAttendLessonFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance and setArguments; both sides must use the same constants
     * or the fields stay null.
     */
    private static final String ARG_SPECIAL_COURSE_INFO = "special_course_info";
    private static final String ARG_ALREADY_ATTEND_LESSON = "already_attend_lesson";
    private SpecialCourseInfo courseInfo;
    //已上课
    private List<Lession> lessons;

    private RecyclerView recyclerView;
    private LessonInfoAdapter adapter;

    /**
     * The list is cast to Serializable, so the caller must pass a list type that implements it,
     * such as ArrayList; any other list type throws ClassCastException here.
     */
    public static AlreadyAttendLessonFragment newInstance(SpecialCourseInfo courseInfo, List<Lession> lessions){
        AlreadyAttendLessonFragment f = new AlreadyAttendLessonFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SPECIAL_COURSE_INFO, courseInfo);
        args.putSerializable(ARG_ALREADY_ATTEND_LESSON, (Serializable) lessions);
        f.setArguments(args);
        return f;
    }

    /**
     * Reading the Bundle here rather than in onCreate fills the fields as soon as arguments are
     * set, including by newInstance. A null Bundle leaves both fields untouched.
     */
    @Override
    public void setArguments(@Nullable Bundle bm){
        super.setArguments(bm);
        if(bm != null){
            courseInfo = (SpecialCourseInfo) bm.getSerializable(ARG_SPECIAL_COURSE_INFO);
            lessons = (List<Lession>) bm.getSerializable(ARG_ALREADY_ATTEND_LESSON);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_course_home_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView tvInfo = (TextView)view.findViewById(R.id.tv_info);
        String prompt = mContext.getResources().getString(R.string.course_homepage_prompt);
        tvInfo.setText(prompt);

        recyclerView = (RecyclerView)view.findViewById(R.id.rv_course_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Without course info the adapter receives an empty course name rather than null.
        String courseName = "";
        if(courseInfo != null){
            courseName = courseInfo.getName();
        }

        adapter = new LessonInfoAdapter(mContext, lessons, courseName);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 提供给父类设置课程状态
     * @param courseId
     */
    public void updateLessonStatus(String courseId){
        // Before onViewCreated has run the adapter is null, so a status update arriving that early
        // is dropped, not queued.
        if(adapter != null){
            adapter.updateLessonStatus(courseId);
        }

    }
}
