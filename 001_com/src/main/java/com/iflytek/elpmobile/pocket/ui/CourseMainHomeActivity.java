/*
 * Shows one course's detail page. The course id from the launching intent drives a course-detail
 * request, and Gson parses the JSON reply into a SpecialCourseInfo held in courseInfo.
 * bindCourseInfo then fills in the name and date range, the horizontal teacher strip and the
 * grouped lesson list. It shows the QQ-group entry only when the course carries a group key. The
 * views must exist before the request is sent, because the callback writes into them; a network
 * failure shows a retry view whose refresh repeats the same request, and onResume and onMessage
 * later update the lesson adapter in place without refetching.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.PlanCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseMainHomeActivity extends BaseLoadingActivity {

    private RecyclerView teacherRecycler;

    /**
     * Owns the lesson list view and its refresh container; the lesson adapter is attached to it
     * only after a course has been bound.
     */
    private PagedListController listManager;

    private PlanCourseAdapter lessonAdapter;

    private TeacherHeadImgAdapter teacherAdapter;

    /**
     * Null until the first successful parse; the QQ click handler and bindCourseInfo both read it.
     */
    private SpecialCourseInfo courseInfo;

    /**
     * QQ群
     */
    private TextView qqGroupView;

    /**
     * Launches this screen for the given course id; a null context is ignored. The id travels as
     * the "courseId" extra, which the request and every log call here read back from the intent.
     */
    public static final void start(Context context, String courseId) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("courseId", courseId);
        intent.setClass(context, CourseMainHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main_home);
        // initViews must run before loadCourseInfo, because the request callback writes into
        // qqGroupView, listManager and teacherRecycler.
        initViews();
        showPageLoading();
        loadCourseInfo();
        EmbedLogReporter.logWdkcCourseFilter(getIntent().getStringExtra("courseId"));
    }

    private void initViews() {
        findViewById(R.id.img_head_back).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        teacherRecycler = (RecyclerView) findViewById(R.id.rec_teacher_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Teacher head images scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherRecycler.setLayoutManager(layoutManager);
        TextView titleBar = (TextView) findViewById(R.id.txt_head_title);
        titleBar.setText(R.string.str_pocket_course_main_home_title);
        listManager = new PagedListController(this);
        // Pull-down dropping is disabled on the list's refresh view; reloads come from the error
        // view's retry instead.
        listManager.getRefreshView().setDropMode(DropdownFreshView.DropMode.DISABLE);
        qqGroupView = (TextView) findViewById(R.id.txt_qq_group);
        qqGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the course has loaded do nothing, since the dialog needs the
                // course's QQ info.
                if (courseInfo == null)
                    return;
                JoinQQGroupDialog dialog = JoinQQGroupDialog.showJoinQQGroupDialog(CourseMainHomeActivity.this, courseInfo.getQqInfo());
                EmbedLogReporter.logWdkcCourseSort(getIntent().getStringExtra("courseId"));
                // The dialog factory may return null, in which case no join listener is attached;
                // the tap itself is still logged above.
                if (dialog != null) {
                    dialog.setOnJoinQQGroupDialogListener(new JoinQQGroupDialog.OnJoinQQGroupDialogListener() {
                        @Override
                        public void onJoin() {
                            EmbedLogReporter.logWdkcItemA(getIntent().getStringExtra("courseId"));
                        }
                    });
                }
            }
        });
    }

    private void loadCourseInfo() {
        // The same request serves both the first load and retries from onTryRefreshAgain.
        CourseApi.getCourseDetail( getIntent().getStringExtra("courseId"), this, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                stopPageLoading();
                Gson gson = new Gson();
                // Parse errors are only logged here; the finally block decides what to show from
                // whether courseInfo ended up set.
                try {
                	courseInfo =  gson.fromJson(result, SpecialCourseInfo.class);
                } catch (JsonSyntaxException e) {
                	ThrowableExtension.printStackTrace(e);
                } finally {
                	// A null courseInfo (a failed parse, or Gson returning null for an empty body)
                	// leaves nothing to show, so a parse-error toast appears and the activity
                	// closes.
                	if (courseInfo != null) {
                		bindCourseInfo();
                	} else {
                		CommonUtils.showParseErrorToast(CourseMainHomeActivity.this);
                		finish();
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int statusCode, String result) {
                // Shows the base class's retry view, whose refresh comes back here through
                // onTryRefreshAgain.
                showNetworkErrorWithRefresh();
            }
        });
    }


    private void bindCourseInfo() {
        // The QQ entry is shown only when the course has QQ info with a non-empty ad key;
        // otherwise it is hidden with GONE so it takes no space.
        if ((courseInfo != null) && (courseInfo.getQqInfo() != null) && !TextUtils.isEmpty(courseInfo.getQqInfo().getAdKey()))
            qqGroupView.setVisibility(View.VISIBLE);
        else
            qqGroupView.setVisibility(View.GONE);
        // The course kind comes from the density type plus the catalog flag. SPECIAL and PREDICT
        // courses format their begin and end times with formatRangeSmart; all others use
        // formatDateRange.
        CourseType statCode = CourseType.codeToCourseType(courseInfo.getDensityType(), courseInfo.isCatalog());
        TextView courseName = (TextView)findViewById(R.id.txt_course_name);
        courseName.setText(courseInfo.getName());
        if (statCode == CourseType.SPECIAL || statCode == CourseType.PREDICT) {
            ((TextView)findViewById(R.id.txt_course_time)).setText(PocketDateUtils.formatRangeSmart(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        } else {
            ((TextView)findViewById(R.id.txt_course_time)).setText(PocketDateUtils.formatDateRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        }
        // A new lesson adapter, given the course name, is built on every bind and replaces any
        // earlier one in the list controller.
        lessonAdapter = new PlanCourseAdapter(this, courseInfo.getName());
        listManager.setListAdapter(lessonAdapter);
        teacherAdapter = new TeacherHeadImgAdapter(this);
        teacherAdapter.setOnHeadClickListener(new TeacherHeadImgAdapter.OnTeacherHeadClickListener() {
            @Override
            public void onHeadClick() {
                EmbedLogReporter.logWdkcSort();
            }
        });
        teacherRecycler.setAdapter(teacherAdapter);
        teacherAdapter.setClickable(true);
        // Lecturers and assistants are copied into separate lists, skipping null or empty sources,
        // so the strip shows all lecturers first and then all assistants. For example, 2 lecturers
        // and 1 assistant give 3 heads, with the assistant last.
        List lectures = new ArrayList<>();
        List assistants = new ArrayList<>();
        boolean isNotNullLectures = !ListUtils.isEmpty(courseInfo.getLectures());
        boolean isNotNullAssistants = !ListUtils.isEmpty(courseInfo.getAssistants());
        if (isNotNullLectures)
            lectures.addAll(courseInfo.getLectures());
        if (isNotNullAssistants)
            assistants.addAll(courseInfo.getAssistants());
        List<SpecialCourseInfo> subCourses = courseInfo.getSubCourse();
        lessonAdapter.setCourseId(DateTimeUtils2.getCurrentTime());
        // The course's own lessons are grouped under its name only when sub-courses exist; with no
        // sub-courses they are added with a null group. A course with no lessons of its own skips
        // this step and relies on the sub-course loop.
        if (!ListUtils.isEmpty(courseInfo.getLessions())) {
            if (!ListUtils.isEmpty(subCourses)) {
                lessonAdapter.setListWithGroup(courseInfo.getLessions(), courseInfo.getName());
            } else {
                lessonAdapter.setListWithGroup(courseInfo.getLessions(), null);
            }
        }
        // Each sub-course's lessons are appended as a further group titled with that sub-course's
        // name, in the order the reply lists them.
        if (!ListUtils.isEmpty(subCourses)) {
            for(SpecialCourseInfo courseInfo2 : subCourses) {
                lessonAdapter.addListWithGroup(courseInfo2.getLessions(), courseInfo2.getName());
            }
        }
        teacherAdapter.setItems(lectures);
        teacherAdapter.addItems(assistants);
        // Both adapters are refreshed once, after all items are set.
        teacherAdapter.notifyDataSetChanged();
        lessonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a course has been bound and has lessons; before the first load the
        // adapter is still null.
        if (lessonAdapter != null && !lessonAdapter.isEmpty()) {
            // The first visible row is remembered and restored after the adapter update, so coming
            // back to this screen keeps the list at the same row.
            int savedPosition = listManager.getListView().getFirstVisiblePosition();
            lessonAdapter.setUnitId(DateTimeUtils2.getCurrentTime());
            listManager.getListView().setSelection(savedPosition);
        }
    }



    @Override
    public boolean onMessage(Message message) {
        // Message 20002 carries a lesson id String in obj, which is passed to the lesson adapter;
        // every message is reported as handled by returning true.
        switch (message.what) {
            case 20002:
                String lessonId = (String) message.obj;
                lessonAdapter.setKeyword(lessonId);
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    public void onTryRefreshAgain() {
        // A retry from the network-error view simply repeats the course-detail request.
        loadCourseInfo();
    }

}
