/*
 * Shows the detail page for one lesson: a header with the course name, the teacher and an optional
 * QQ-group entry, then a fixed five-row list drawn by PocketCourseChapterItemAdapter. onCreate
 * shows a loading state and calls loadChapterInfo, which fetches and parses the lesson JSON and
 * picks the teacher. It then either fetches the appraisal first or goes straight to refreshView,
 * which builds the header, the adapter and the teacher binding. onResume reloads quietly when the
 * adapter's live state no longer matches the clock. Activity results carrying a star rating, and
 * messages handled in onMessage, update chapterInfo in place.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.PocketCourseChapterItemAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseChapterItem;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.RecommendCourseView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PocketCourseChapterActivity extends BaseLoadingActivity
        implements View.OnClickListener {

    private ListView chapterListView;
    private ImageView headRightImage;
    private View headerView;
    private TextView courseNameView;
    private TextView teacherNameView;
    private ImageView teacherHeadView;
    private TextView qqGroupView;
    private View qqGroupContainer;
    private PocketCourseChapterItemAdapter chapterAdapter;
    private RecommendCourseView recommendView;

    /**
     * Parsed course detail. It is replaced on each accepted load and then changed in place by the
     * appraisal request, onActivityResult and onMessage.
     */
    private ChapterInfo chapterInfo;
    /**
     * Teacher whose id equals lession's teacher id. It is set only when an entry matches, so
     * otherwise it keeps its earlier value and stays null before any match.
     */
    private LectureInfo lecture;
    /**
     * Copied from chapterInfo on each load that has a lesson; onResume reads its begin and end
     * times.
     */
    private Lession lession;

    private SpecialCourseInfo specialCourseInfo;

    /**
     * True between onResume and onPause; read through isPageResumed.
     */
    private boolean resumed = false;

    /**
     * Launches NewCourseChapterActivity with the same extra keys this class reads from its own
     * intent; a null context does nothing.
     */
    public static final void start(Context context, String name, String chapterId, int sort, boolean isSeen) {
        if (context != null) {
            Intent i = new Intent();
            i.putExtra("courseTitle", name);
            i.putExtra("lessonId", chapterId);
            i.putExtra("sort", sort);
            i.putExtra("isSeen", isSeen);
            i.setClass(context, NewCourseChapterActivity.class);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_course_chapter_2);

        View backImg = findViewById(R.id.img_head_back);
        backImg.setOnClickListener(this);

        headRightImage = (ImageView) findViewById(R.id.img_head_right_img);
        headRightImage.setImageResource(R.drawable.p_photograph);
        headRightImage.setOnClickListener(this);
        // Stays hidden until refreshView finds isShowPhoto set.
        headRightImage.setVisibility(View.GONE);

        TextView headTitleTxt = (TextView) findViewById(R.id.txt_head_title);
        headTitleTxt.setText(R.string.str_pocket_course_chapter_title);

        chapterListView = (ListView) findViewById(R.id.lv_list);

        // The loading state lasts until refreshView calls stopPageLoading, or until a failed first
        // load replaces it with the network error page.
        showPageLoading();
        loadChapterInfo(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        // Both are set only after a successful render, so this check is skipped while the first
        // load is still running.
        if (lession != null && chapterAdapter != null) {
            long curTime = DateTimeUtils2.getCurrentTime();
            //当页面加载完成之后，再根据课程时间判断是否需要刷新页面，防止列表项状态错误
            if ((lession.getBeginTime() > curTime && chapterAdapter.getLiveState() != 0)
                    || (lession.getEndTime() < curTime && chapterAdapter.getLiveState() != 1)
                    || (curTime >= lession.getBeginTime() && curTime <= lession.getEndTime() && chapterAdapter.getLiveState() != 2)) {
                // The expected adapter state is 0 before beginTime, 2 inside the window and 1
                // after endTime. Example: a page drawn before the start holds 0; reopened
                // mid-lesson, the third clause sees a state other than 2 and reloads with
                // isRefresh true, so a failure leaves the old page shown.
                loadChapterInfo(true);
            }
        }
    }

    /**
     * The header is inflated and attached once; later refreshView calls reuse the same views and
     * only rebind their text.
     */
    private void initHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.item_pocket_course_chapter_top_view, null);
            headerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            courseNameView = (TextView) headerView.findViewById(R.id.txt_course_name);
            teacherNameView = (TextView) headerView.findViewById(R.id.txt_teacher_name);
            teacherHeadView = (ImageView) headerView.findViewById(R.id.img_chapter_teacher_head);

            qqGroupView = (TextView) headerView.findViewById(R.id.txt_qq_group);
            qqGroupView.setOnClickListener(this);

            // The header is added here, before setupChapterList sets the adapter, which older
            // ListView versions require.
            chapterListView.addHeaderView(headerView);
        }
    }

    /**
     * The recommend view is wrapped in a FrameLayout because a list footer needs AbsListView
     * params. The footer is built once, but every call reloads the recommendation.
     */
    private void initFooterView() {
        if (recommendView == null) {
            FrameLayout container = new FrameLayout(this);
            container.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            recommendView = new RecommendCourseView(this);
            recommendView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            container.addView(recommendView);
            chapterListView.addFooterView(container);
        }
        loadRecommendCourse(true, false);
    }

    /**
     * Creates a new adapter on each render, replacing the previous one. The rows are always the
     * same; what they show depends on the chapterInfo and lecture handed to the adapter.
     */
    private void setupChapterList() {
        chapterAdapter = new PocketCourseChapterItemAdapter(this);
        chapterAdapter.setChapterInfo(chapterInfo);
        chapterAdapter.setLectureInfo(lecture);

        List<CourseChapterItem> items = new ArrayList<CourseChapterItem>();

        // A single itemType 0 row comes first. The four itemType 1 rows that follow each pair a
        // type code from 100 to 103 with a text and an icon resource.
        CourseChapterItem itemLiveBefore = new CourseChapterItem();
        itemLiveBefore.itemType = 0;
        items.add(itemLiveBefore);

        CourseChapterItem itemLiveHandout = new CourseChapterItem();
        itemLiveHandout.type = 100;
        itemLiveHandout.itemType = 1;
        itemLiveHandout.resTxtId = R.string.str_p_handout_txt;
        itemLiveHandout.resBtnId = R.drawable.p_handout_icon;
        items.add(itemLiveHandout);

        CourseChapterItem itemPlayBack = new CourseChapterItem();
        itemPlayBack.type = 101;
        itemPlayBack.itemType = 1;
        itemPlayBack.resTxtId = R.string.str_p_playback_txt;
        itemPlayBack.resBtnId = R.drawable.p_playback_icon;
        items.add(itemPlayBack);

        CourseChapterItem itemHomeWork = new CourseChapterItem();
        itemHomeWork.type = 102;
        itemHomeWork.itemType = 1;
        itemHomeWork.resTxtId = R.string.str_p_homework_txt;
        itemHomeWork.resBtnId = R.drawable.p_homework_icon;
        items.add(itemHomeWork);

        CourseChapterItem itemEvaluate = new CourseChapterItem();
        itemEvaluate.type = 103;
        itemEvaluate.itemType = 1;
        itemEvaluate.resTxtId = R.string.str_p_evaluate_txt;
        itemEvaluate.resBtnId = R.drawable.p_evaluate_icon;
        items.add(itemEvaluate);

        chapterAdapter.setList(items);

        chapterListView.setAdapter(chapterAdapter);
    }

    /**
     * Needs the header views inflated and a non-null chapterInfo, since it writes teacherName into
     * it. The avatar click listener is attached only when a lecture exists.
     */
    private void bindTeacherInfo() {
        if (lecture != null) {
            DisplayImageOptions options = ImageLoader2.getDisplayImageOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID,
                    true, true);
            ImageLoader.getInstance().displayImage(lecture.getAvatar(),
                    teacherHeadView, options);
            teacherNameView.setText(getString(
                    R.string.str_format_pocket_course_chapter_lecture,
                    lecture.getName()));
            teacherHeadView.setOnClickListener(this);
            chapterInfo.teacherName = lecture.getName();
        } else {
            teacherHeadView.setVisibility(View.GONE);
            teacherNameView.setText("");
        }
    }

    /**
     * Order matters: initHeaderView must run before the header text views are used and before
     * setupChapterList sets the adapter.
     */
    private void refreshView() {
        stopPageLoading();

        if (chapterInfo != null && chapterInfo.isShowPhoto) {
            headRightImage.setVisibility(View.VISIBLE);
        } else {
            headRightImage.setVisibility(View.GONE);
        }

        initHeaderView();
        setupChapterList();

        // Falls back to the title passed in the intent when the server sends an empty course name.
        if (TextUtils.isEmpty(chapterInfo.courseName)) {
            courseNameView.setText(getIntent().getStringExtra("courseTitle"));
        } else {
            courseNameView.setText(chapterInfo.courseName);
        }

        // The QQ entry is shown only when qqInfo exists and has a non-empty ad key, so the click
        // handler always has qqInfo to pass to the dialog.
        if (chapterInfo.qqInfo == null
                || TextUtils.isEmpty(chapterInfo.qqInfo.getAdKey())) {
            if (qqGroupContainer != null) {
                qqGroupContainer.setVisibility(View.GONE);
            }
            qqGroupView.setVisibility(View.GONE);
        } else {
            if (qqGroupContainer != null) {
                qqGroupContainer.setVisibility(View.VISIBLE);
            }
            qqGroupView.setVisibility(View.VISIBLE);
        }

        bindTeacherInfo();
    }

    /**
     * isRefresh separates the first load, where errors show the error page or close the activity,
     * from the quiet reload started by onResume.
     */
    private void loadChapterInfo(final boolean isRefresh) {
        CourseApi.getCourseDetail(
                getIntent().getStringExtra("lessonId"),
                this,
                new BaseRequest.RequestListener() {
                    @Override
                    public void onRequestSuccess(BaseRequest request, String response) {
                        ChapterInfo info = null;
                        try {
                            Gson gson = new Gson();
                            info = gson.fromJson(response, ChapterInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showParseErrorToast(PocketCourseChapterActivity.this);
                        }
                        // On a refresh, a null result keeps the page as it is. On the first load,
                        // a null result or a missing lession ends at finish below.
                        if (!isRefresh || info != null) {
                            chapterInfo = info;
                            if (chapterInfo != null) {
                                lession = chapterInfo.lession;
                                if (lession != null) {
                                    // The isSeen flag from the intent replaces whatever the
                                    // response held.
                                    chapterInfo.isSeen =
                                            getIntent().getBooleanExtra(
                                                    "isSeen", false);
                                    String rootUrl = chapterInfo.genseeRootUrl;
                                    if (!TextUtils.isEmpty(rootUrl) && rootUrl.startsWith("http://")) {
                                        chapterInfo.genseeRootUrl =
                                                rootUrl.substring("http://".length(), rootUrl.length());
                                    }

                                    List<LectureInfo> lectures = chapterInfo.lectures;
                                    if (!ListUtils.isEmpty(lectures)) {
                                        // The first lecture whose id matches wins.
                                        for (LectureInfo lecture : lectures) {
                                            if (TextUtils.equals(lecture.getId(), lession.getTeacherId())) {
                                                PocketCourseChapterActivity.this.lecture = lecture;
                                                break;
                                            }
                                        }
                                    }

                                    // Each accepted load overwrites this shared static interval.
                                    PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = chapterInfo.refreshTimeout;
                                    // On the first load of an expired lesson, the appraisal is
                                    // fetched before rendering so refreshView can show it;
                                    // refreshes always render directly.
                                    if (!isRefresh && CommonUtils.isExpired(lession.getBeginTime(), lession.getEndTime())) {
                                        loadAppraise();
                                    } else {
                                        refreshView();
                                    }
                                    if (!isRefresh) {
                                        // Logged on the first load only, not on refreshes.
                                        EmbedLogReporter.logWdkcItemB(lession.getCourseId());
                                    }
                                    return;
                                }
                            }

                            // Reached on a first load with null info, or on any accepted load with
                            // no lession.
                            PocketCourseChapterActivity.this.finish();
                        }
                    }

                    @Override
                    public void onRequestFailure(BaseRequest request, int code, String message) {
                        // Refresh failures are ignored, so the current page stays.
                        if (!isRefresh) {
                            showNetworkErrorWithRefresh();
                        }
                    }
                });
    }

    /**
     * Called only after chapterInfo is set. An empty body renders without an appraisal, a parse
     * error shows a toast and closes the page, and a network failure shows the error page, whose
     * retry reruns the first load.
     */
    private void loadAppraise() {
        CourseApi.getAppraise(
                getIntent().getStringExtra("lessonId"),
                this,
                new BaseRequest.RequestListener() {
                    @Override
                    public void onRequestSuccess(BaseRequest request, String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                Gson gson = new Gson();
                                chapterInfo.appraise = gson.fromJson(response, Appraise.class);
                                refreshView();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                CommonUtils.showParseErrorToast(PocketCourseChapterActivity.this);
                                PocketCourseChapterActivity.this.finish();
                            }
                        } else {
                            refreshView();
                        }
                    }

                    @Override
                    public void onRequestFailure(BaseRequest request, int code, String message) {
                        showNetworkErrorWithRefresh();
                    }
                });
    }

    /**
     * When isNeedToLoad is false, the footer is just hidden. quiet suppresses the parse-error
     * toast and is passed inverted to the request.
     */
    private void loadRecommendCourse(final boolean isNeedToLoad, final boolean quiet) {
        if (isNeedToLoad) {
            CourseApi.getRecommendCourse(chapterInfo.subjectCode,
                    this,
                    !quiet,
                    new BaseRequest.RequestListener() {
                        @Override
                        public void onRequestSuccess(BaseRequest request, String response) {
                            try {
                                Gson gson = new Gson();
                                specialCourseInfo = gson.fromJson(response, SpecialCourseInfo.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                if (!quiet) {
                                    CommonUtils.showParseErrorToast(PocketCourseChapterActivity.this);
                                }
                            } finally {
                                // After a parse error, specialCourseInfo keeps its earlier value,
                                // so a previous recommendation stays visible. Only a null result
                                // hides the footer.
                                if (specialCourseInfo != null) {
                                    recommendView.setSpecialCourseInfo(specialCourseInfo);
                                    recommendView.setVisibility(View.VISIBLE);
                                } else {
                                    recommendView.setVisibility(View.GONE);
                                }
                            }
                        }

                        // A network failure leaves the footer as it is.
                        @Override
                        public void onRequestFailure(BaseRequest request, int code, String message) {
                        }
                    });
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_head_back) {
            finish();
        } else if (id == R.id.txt_qq_group) {
            // The QQ view is visible only when qqInfo has an ad key.
            JoinQQGroupDialog.showJoinQQGroupDialog(this, chapterInfo.qqInfo);
            if (lession != null) {
                EmbedLogReporter.logWdkcItemC(lession.getCourseId());
            }
        } else if (id == R.id.img_chapter_teacher_head) {
            CommonUtils.openTeacherDetail(this, lecture);
        } else if (id == R.id.img_head_right_img) {
            CommonUtils.openSeventhModule(this);
        }
    }

    /**
     * Retry from the error page repeats a full first load.
     */
    @Override
    public void onTryRefreshAgain() {
        loadChapterInfo(false);
    }

    public boolean isPageResumed() {
        return resumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Builds an appraisal from the "stars" extra (0 if absent) and the "title" extra, and
        // replaces the current one without a server reload.
        if (requestCode == 101
                && resultCode == 102) {
            Appraise appraise = new Appraise();
            appraise.setLevel(data.getIntExtra("stars", 0));
            appraise.setText(data.getStringExtra("title"));
            chapterInfo.appraise = appraise;

            // Invalidating makes the list rebind its rows so the new appraisal is shown.
            chapterAdapter.notifyDataSetInvalidated();

            Banner banner = (Banner) data.getSerializableExtra("banner");

            final String courseType = chapterInfo.courseType;
            // The returned banner is followed only for special or predict course types, and only
            // when one was sent.
            if ((TextUtils.equals(courseType, CourseType.SPECIAL.getTypeStr())
                    || TextUtils.equals(courseType, CourseType.PREDICT.getTypeStr())) && banner != null) {
                CommonUtils.handleBannerClick(this, banner);
            }

            // A coin award is made each time this result arrives.
            CoinUtils.awardCoinSimple(CoinUtils.AddCoinType.EVALUATION_TEACHER);
        }
        // The super call runs for every result, matched or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 3004:
                // The adapter is told which item id from message.obj was clicked so it can update
                // that item.
                SpecialCourseListAdapter adapter = (recommendView == null
                        ? null : recommendView.getAdapter());
                if (adapter != null && message != null) {
                   adapter.notifyClickItemView((String) message.obj);
                }
                // When the clicked id is the current recommendation, it is reloaded quietly. Only
                // special courses send a request; other course types just hide the footer.
                if (recommendView != null
                        && TextUtils.equals((String) message.obj,
                        recommendView.getRecommendCourseId())) {
                    loadRecommendCourse(TextUtils.equals(chapterInfo.courseType,
                        CourseType.SPECIAL.getTypeStr()), true);
                }
                break;
            case 20013:
                // Returns false when there is no id or no homework list to update.
                if ((message.obj == null)
                        || (chapterInfo == null)
                        || (ListUtils.isEmpty(chapterInfo.lessionHomeworks))) {
                    return false;
                }

                String homeworkId = message.obj.toString();
                for (LessionHomework homework : chapterInfo.lessionHomeworks) {
                    if (TextUtils.equals(homeworkId, homework.getHomeworkId())) {
                        // Only the first homework with a matching id gets status 2; the list is
                        // not redrawn here.
                        homework.setStatus(2);
                        break;
                    }
                }
                break;
        }
        // Also returns true for message codes this switch does not handle.
        return true;
    }
}
