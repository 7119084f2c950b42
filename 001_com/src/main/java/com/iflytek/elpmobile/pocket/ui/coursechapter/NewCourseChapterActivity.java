/*
 * Shows one lesson's chapter page. It fetches the lesson by the id from the launching intent,
 * parses it into ChapterInfo, and builds a list: a header with course title, teacher and time
 * range, rows from CourseChapterItemAdapter, and a recommendation footer. loadChapter is the hub.
 * The first load (false) shows a loading page, may fetch the appraise through loadAppraise before
 * showing content, and finishes or shows a retry screen on failure. Later reloads (true), from
 * onResume or a message, refresh quietly. The fields chapterInfo, lesson, reviewLimit and lecture
 * are replaced on each successful load and read by the adapter, the click handler, onMessage and
 * onActivityResult.
 */
package com.iflytek.elpmobile.pocket.ui.coursechapter;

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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.EvaluationTeacherActivity;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadManager;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseChapterItem;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.LessionReviewLimitDto;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.RecommendCourseView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * As a BaseLoadingActivity it can show a loading page, a network-error page whose retry lands in
 * onTryRefreshAgain, and receive app messages in onMessage. It is its own click listener for the
 * title bar and header views.
 */
public class NewCourseChapterActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * The lesson inside the last parsed ChapterInfo. It is null until the first successful load,
     * which is why onResume checks it before comparing times.
     */
    private Lession lesson;

    /**
     * True between onResume and onPause. onMessage uses it so a reload message only refreshes a
     * page that is in the foreground.
     */
    private boolean resumed = false;

    /**
     * Replay limits handed to the adapter. After a successful load it is never null, because a
     * default is built when the response has none.
     */
    private LessionReviewLimitDto reviewLimit;

    private ChapterInfo chapterInfo;
    private SpecialCourseInfo specialCourseInfo;

    private CourseChapterItemAdapter adapter;

    private ListView listView;
    private View topView;

    private RecommendCourseView recommendView;

    private TextView courseTitleView;
    private TextView teacherView;
    private ImageView teacherHeadView;
    private TextView courseTimeView;

    /**
     * Main teacher: the lecture whose id matches the lesson's teacher id. A reload that finds no
     * match leaves the earlier value in place.
     */
    private LectureInfo lecture;

    /**
     * Title-bar right button. It stays hidden until a loaded chapter sets isShowPhoto.
     */
    private ImageView rightImageView;

    /**
     * 打开课程章节页
     */
    public static void start(Context ctx, String courseTitle, String lessionId, int sort, boolean isSeen) {

        // A null context makes the call a no-op. The lessonId, courseTitle and isSeen extras set
        // below are read back from getIntent() by this activity.
        if (ctx == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("courseTitle", courseTitle);
        intent.putExtra("lessonId", lessionId);
        intent.putExtra("sort", sort);
        intent.putExtra("isSeen", isSeen);
        intent.setClass(ctx, NewCourseChapterActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_course_chapter_2);

        findViewById(R.id.img_head_back).setOnClickListener(this);

        rightImageView = (ImageView) findViewById(R.id.img_head_right_img);
        rightImageView.setImageResource(R.drawable.p_photograph);
        rightImageView.setOnClickListener(this);
        rightImageView.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.txt_head_title))
                .setText(R.string.str_pocket_course_chapter_title);

        listView = (ListView) findViewById(R.id.lv_list);

        // The loading page stays up until showChapterContent stops it. A first load that fails
        // replaces it with the retry screen.
        showPageLoading();
        loadChapter(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Registered on every resume and removed in onDestroy, so download events can update the
        // handout row.
        HandoutDownloadManager.getInstance().addObserver(downloadListener);

        // Reloads quietly when the adapter's live state no longer matches the clock. The checks
        // pair state 0 with a lesson not yet begun, 1 with one under way and 2 with one ended. For
        // example, a page built before the start and resumed after the end finds endTime < now
        // with state 0, so it reloads. The last branch reloads on every resume of an ended lesson
        // whose room lists attachments.
        if (lesson != null && adapter != null) {

            long currentTime = DateTimeUtils2.getCurrentTime();
            if ((lesson.getBeginTime() > currentTime && adapter.getLiveState() != 0) ||
                    (lesson.getEndTime() < currentTime && adapter.getLiveState() != 2)) {
                loadChapter(true);
            } else if (currentTime >= lesson.getBeginTime() && currentTime <= lesson.getEndTime() && adapter.getLiveState() != 1) {
                loadChapter(true);
            } else if (lesson.getRoomInfo() != null && lesson.getRoomInfo().getRoomAttachment() != null && lesson.getRoomInfo().getRoomAttachment().size() != 0 && adapter.getLiveState() == 2) {
                loadChapter(true);
            }
        }
    }

    private void initHeaderView() {

        // The header is inflated and attached once. Later reloads reuse the same views and only
        // reset their text.
        if (topView == null) {
            topView = LayoutInflater.from(this).inflate(R.layout.item_pocket_course_chapter_top_view, null);

            topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            courseTitleView = (TextView) topView.findViewById(R.id.txt_course_title);
            teacherView = (TextView) topView.findViewById(R.id.txt_course_teacher);
            teacherHeadView = (ImageView) topView.findViewById(R.id.img_chapter_teacher_head);
            courseTimeView = (TextView) topView.findViewById(R.id.course_time);

            listView.addHeaderView(topView);
        }

    }

    private void initFooterView() {

        // The footer wraps the recommendation view in a FrameLayout and, like the header, is added
        // only once.
        if (recommendView == null) {
            FrameLayout containerView = new FrameLayout(this);
            containerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));


            recommendView = new RecommendCourseView(this);
            recommendView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            containerView.addView(recommendView);

            listView.addFooterView(containerView);
        }
    }

    private void setupItems() {

        // A new adapter is made on every call, so each reload rebuilds all rows from the current
        // chapterInfo, reviewLimit and lecture.
        adapter = new CourseChapterItemAdapter(this);

        if (chapterInfo != null) {
            // When the chapter lists both homework ids and homework entries, entries with status 0
            // are removed from chapterInfo itself. onMessage then no longer sees them either.
            if (!ListUtils.isEmpty(chapterInfo.homeworkIds) && !ListUtils.isEmpty(chapterInfo.lessionHomeworks)) {
                Iterator<LessionHomework> it = chapterInfo.lessionHomeworks.iterator();
                while (it.hasNext()) {
                    LessionHomework homework = it.next();
                    if (homework.getStatus() == 0) {
                        it.remove();
                    }
                }
            }
        }


        adapter.setChapterData(chapterInfo, reviewLimit);

        adapter.setLecture(lecture);

        List<CourseChapterItem> items = new ArrayList<>();


        // After a load, lesson and chapterInfo.lession are the same object, so both conditions
        // describe one lesson.
        boolean showLivePlayEntrance = true;
        // 已结束且有回放附件时显示回放，否则显示直播入口
        if (lesson.getLiveStatus() == 2 && chapterInfo != null && chapterInfo.lession != null
                && chapterInfo.lession.getRoomInfo() != null
                && !ListUtils.isEmpty(chapterInfo.lession.getRoomInfo().getRoomAttachment())) {
            showLivePlayEntrance = false;
        }

        if (showLivePlayEntrance) {
            CourseChapterItem item = new CourseChapterItem();
            item.type = 101;
            item.itemType = 0;
            item.resTxtId = R.string.str_pocket_chapter_live_play_title;
            item.resBtnId = R.string.str_pocket_course_chapter_enter_live;
            items.add(item);
        } else {
            // The replay row is told apart only by itemType 1; it sets no type or string ids.
            CourseChapterItem item = new CourseChapterItem();
            item.itemType = 1;
            items.add(item);
        }

        // 预习
        CourseChapterItem preCourseItem = new CourseChapterItem();
        preCourseItem.type = 105;
        preCourseItem.itemType = 0;
        preCourseItem.resTxtId = R.string.str_pre_homework;
        preCourseItem.resBtnId = R.string.str_p_go_to_homework;

        // 课后作业
        if (!BaseApplicationLike.eListenAndSpeaking) {
            // This row is left out when the global eListenAndSpeaking flag is set. The list then
            // has three rows: entrance or replay, handout, evaluation.
            CourseChapterItem homeworkItem = new CourseChapterItem();
            homeworkItem.type = 102;
            homeworkItem.itemType = 0;
            homeworkItem.resTxtId = R.string.str_pocket_course_exercise;
            homeworkItem.resBtnId = R.string.str_p_go_to_homework;
            items.add(homeworkItem);
        }

        // 讲义
        CourseChapterItem handoutItem = new CourseChapterItem();
        handoutItem.type = 100;
        handoutItem.itemType = 0;
        handoutItem.resTxtId = R.string.str_chapter_course_handout_txt;
        handoutItem.resBtnId = R.string.str_pocket_download_text;
        items.add(handoutItem);

        // 课程评价
        CourseChapterItem evaluationItem = new CourseChapterItem();
        evaluationItem.type = 103;
        evaluationItem.itemType = 0;
        evaluationItem.resTxtId = R.string.str_course_chapter_evaluate_txt;
        evaluationItem.resBtnId = R.string.str_course_chapter_evaluate;
        items.add(evaluationItem);


        // Row order is fixed here: entrance or replay first, then homework if present, then
        // handout, then evaluation.
        adapter.setList(items);

        listView.setAdapter(adapter);

    }

    private void fillTeacherInfo() {
        if (lecture != null) {
            // Loads the avatar with display options built around the default head image resource.
            DisplayImageOptions options = ImageLoader2.getDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID, true, true);
            ImageLoader.getInstance().displayImage(lecture.getAvatar(), teacherHeadView, options);

            teacherView.setText(lecture.getName());
            // The time range comes from the lesson's begin and end times. Without a lecture this
            // view keeps whatever it held.
            courseTimeView.setText(PocketDateUtils.formatRangeSmart(lesson.getBeginTime(), lesson.getEndTime()));
            teacherHeadView.setOnClickListener(this);
            // Copies the teacher name into chapterInfo, which the adapter also holds.
            chapterInfo.teacherName = lecture.getName();
        } else {
            teacherHeadView.setVisibility(View.GONE);
            teacherView.setText("");
        }
    }

    private void showChapterContent() {


        stopPageLoading();

        if (chapterInfo != null && chapterInfo.isShowPhoto) {
            // The photo button shows only when the loaded chapter asks for it, so a reload can
            // hide it again.
            rightImageView.setVisibility(View.VISIBLE);
        } else {
            rightImageView.setVisibility(View.GONE);
        }

        // Header and footer must exist before setupItems and the title code below, since
        // courseTitleView and the teacher views are created in initHeaderView.
        initHeaderView();

        initFooterView();

        setupItems();

        // The pattern pads the sort number to two digits and keeps the trailing point. Sort 3
        // gives "03.", so the title reads "03.Title"; sort 12 gives "12.".
        DecimalFormat ft = new DecimalFormat("00.");
        // With no course name in the response, the title text falls back to the courseTitle extra
        // passed to start. Otherwise the lesson's own title is used.
        if(TextUtils.isEmpty(chapterInfo.courseName)){
            courseTitleView.setText(String.format("%1$s%2$s", ft.format(lesson.getSort()), getIntent().getStringExtra("courseTitle")));
        }else{
            courseTitleView.setText(String.format("%1$s%2$s", ft.format(lesson.getSort()), lesson.getTitle()));
        }

        fillTeacherInfo();
    }

    /**
     * With false this is the first, visible load: failures close the page or show the retry
     * screen, an expired lesson waits for its appraise, and a log event is sent. With true it is a
     * quiet reload that leaves the current page in place on a failed request or an empty parse.
     */
    private void loadChapter(final boolean isRefreshDialogStyle) {
        CourseApi.getCourseLesson(getIntent().getStringExtra("lessonId"), this, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String response) {
                ChapterInfo chapterInfo = null;
                try {

                    Gson gson = new Gson();
                    // Any parse exception leaves chapterInfo null and shows the parse-error toast
                    // in both modes.
                    chapterInfo = gson.fromJson(response, ChapterInfo.class);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);

                    CommonUtils.showParseErrorToast(NewCourseChapterActivity.this);
                }

                if (chapterInfo == null) {

                    // A quiet reload keeps the page as it is; only the first load closes it.
                    if (!isRefreshDialogStyle) {
                        NewCourseChapterActivity.this.finish();
                    }

                } else {

                    // The appraise may come from loadAppraise or onActivityResult rather than the
                    // chapter response. A reload whose response lacks one therefore keeps the old
                    // one.
                    if(isRefreshDialogStyle && NewCourseChapterActivity.this.chapterInfo!=null && chapterInfo.appraise==null) {
                        chapterInfo.appraise = NewCourseChapterActivity.this.chapterInfo.appraise;
                    }
                    NewCourseChapterActivity.this.chapterInfo = chapterInfo;

                    NewCourseChapterActivity.this.reviewLimit = chapterInfo.lessionReviewLimitDto;

                    // Without limits in the response, a default that allows replay is built and
                    // also stored in chapterInfo. The adapter and this field then share the same
                    // object.
                    if (NewCourseChapterActivity.this.reviewLimit == null) {
                        LessionReviewLimitDto reviewLimit = new LessionReviewLimitDto();
                        reviewLimit.setAllowed(true);
                        reviewLimit.setLeftPlayCount(-2);
                        reviewLimit.setLeftValidTime(-2);
                        reviewLimit.setLeftUnboundDeviceCount(1);

                        NewCourseChapterActivity.this.chapterInfo.setLessionReviewLimitDto(reviewLimit);

                        NewCourseChapterActivity.this.reviewLimit = reviewLimit;
                    }


                    // Taken from the stored chapterInfo, which is the object just parsed.
                    lesson = NewCourseChapterActivity.this.chapterInfo.lession;

                    // A response with no lesson closes the page, even on a quiet reload.
                    if (lesson == null) {
                        NewCourseChapterActivity.this.finish();
                    } else {
                        // isSeen always comes from the launching intent, overriding whatever the
                        // response carried.
                        NewCourseChapterActivity.this.chapterInfo.isSeen = getIntent().getBooleanExtra("isSeen", false);

                        // 去掉协议前缀
                        String rootUrl = NewCourseChapterActivity.this.chapterInfo.genseeRootUrl;
                        if(!TextUtils.isEmpty(rootUrl)){
                            if(rootUrl.startsWith("http://")){
                                NewCourseChapterActivity.this.chapterInfo.genseeRootUrl = rootUrl.substring("http://".length());
                            }else if(rootUrl.startsWith("https://")){
                                NewCourseChapterActivity.this.chapterInfo.genseeRootUrl = rootUrl.substring("https://".length());
                            }
                        }


                        List<LectureInfo> lectures = NewCourseChapterActivity.this.chapterInfo.lectures;
                        if (!ListUtils.isEmpty(lectures)) {
                            // The first match wins. With no lectures or no match, lecture keeps
                            // its earlier value.
                            for (LectureInfo lectureInfo : lectures) {
                                if (TextUtils.equals(lectureInfo.getId(), lesson.getTeacherId())) {
                                    //主讲老师
                                    NewCourseChapterActivity.this.lecture = lectureInfo;
                                    break;
                                }
                            }
                        }

                        //设置单点登录轮询时间
                        PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = NewCourseChapterActivity.this.chapterInfo.refreshTimeout;

                        // On the first load of a lesson that CommonUtils.isExpired reports as
                        // expired, the appraise is fetched before the content is shown. Every
                        // other path shows the content at once.
                        if(!isRefreshDialogStyle && CommonUtils.isExpired(lesson.getBeginTime(), lesson.getEndTime())){
                            // loadAppraise calls showChapterContent itself once the appraise
                            // arrives or comes back empty.
                            loadAppraise();
                        }else{
                            showChapterContent();
                        }

                        // The course-item log event is sent only on the first load, not on
                        // reloads.
                        if (!isRefreshDialogStyle) {
                            //打点
                            EmbedLogReporter.logWdkcItemB(lesson.getCourseId());
                        }

                    }
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
                // Failures of a quiet reload are ignored, so the content already shown stays.
                if (!isRefreshDialogStyle) {
                    showNetworkErrorWithRefresh();
                }
            }
        });
    }

    /**
     * An empty body shows the content with no appraise. A body that is not valid Appraise JSON
     * closes the page after the toast. A network failure shows the retry screen, whose retry runs
     * loadChapter(false) again.
     */
    private void loadAppraise() {
        CourseApi.getAppraise(getIntent().getStringExtra("lessonId"), this, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String response) {
                if (TextUtils.isEmpty(response)) {
                    showChapterContent();
                } else {
                    try {
                        Gson gson = new Gson();
                        // Relies on chapterInfo, which loadChapter sets before calling this.
                        NewCourseChapterActivity.this.chapterInfo.appraise = gson.fromJson(response, Appraise.class);
                        showChapterContent();
                    } catch (JsonSyntaxException e) {
                        ThrowableExtension.printStackTrace(e);
                        CommonUtils.showParseErrorToast(NewCourseChapterActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
                showNetworkErrorWithRefresh();
            }
        });
    }

    private void loadSpecialCourse(boolean show, final boolean isRefreshDialogStyle) {
        if(show) {
            CourseApi.getRecommendCourse(chapterInfo.subjectCode, this, !isRefreshDialogStyle, new BaseRequest.RequestListener() {
                @Override
                public void onRequestSuccess(BaseRequest request, String response) {
                    try {
                        Gson gson = new Gson();
                        NewCourseChapterActivity.this.specialCourseInfo = gson.fromJson(response, SpecialCourseInfo.class);
                    } catch (JsonSyntaxException e) {
                        ThrowableExtension.printStackTrace(e);
                        if (!isRefreshDialogStyle) {
                            CommonUtils.showParseErrorToast(NewCourseChapterActivity.this);
                        }
                    } finally {
                        if (NewCourseChapterActivity.this.specialCourseInfo != null) {
                            recommendView.setSpecialCourseInfo(NewCourseChapterActivity.this.specialCourseInfo);
                            recommendView.setVisibility(View.VISIBLE);
                        } else {
                            recommendView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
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
        }
        else if (id == R.id.txt_qq_group) {
            //点击qq群按钮
            JoinQQGroupDialog.showJoinQQGroupDialog(this, chapterInfo.qqInfo);
            // The log call needs the lesson's course id, so it is skipped without a lesson.
            if (lesson != null) {
                //打点qq群按钮点击
                EmbedLogReporter.logWdkcItemC(lesson.getCourseId());
            }
        }
        else if (id == R.id.img_chapter_teacher_head) {
            // The teacher detail page is not opened in the student-only app.
            if(!CommonUtils.isStudentOnlyApp()) {
                CommonUtils.openTeacherDetail(this, lecture);
            }
        }
        else if (id == R.id.img_head_right_img) {
            CommonUtils.openSeventhModule(this);
        }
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
    protected void onDestroy() {
        // Matches the addObserver in onResume, so the manager stops calling into a destroyed page.
        HandoutDownloadManager.getInstance().removeObserver(downloadListener);
        super.onDestroy();
    }

    /**
     * Start, progress, error and finish events all refresh the adapter's handout state; reset
     * events are ignored.
     */
    private HandoutDownloadManager.DownloadObserver downloadListener = new HandoutDownloadManager.DownloadObserver() {

        @Override
        public void onDownloadStart3(HandoutDownloadInfo info) {
            refreshHandout(info);
        }

        @Override
        public void onDownloadProgress(HandoutDownloadInfo info) {
            refreshHandout(info);
        }

        @Override
        public void onDownloadError3(HandoutDownloadInfo info, int errCode) {
            refreshHandout(info);
        }

        @Override
        public void onDownloadFinished(HandoutDownloadInfo info) {
            refreshHandout(info);
        }

        @Override
        public void onDownloadReset(HandoutDownloadInfo info) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Evaluation result: the stars and title from the returned intent become the appraise the
        // adapter shows. data is read without a null check on this path.
        if (requestCode == 101 && resultCode == 102) {
            //评价完成后，显示评价结果
            Appraise appraise = new Appraise();
            appraise.setLevel(data.getIntExtra("stars", 0));
            appraise.setText(data.getStringExtra("title"));

            chapterInfo.appraise = appraise;

            adapter.notifyDataSetInvalidated();

            //会有一场活动的Banner信息
            Banner banner = (Banner) data.getSerializableExtra("banner");
            String courseType = chapterInfo.courseType;

            //S课、P课评价后跳转活动Banner
            if (banner != null && (TextUtils.equals(courseType, CourseType.SPECIAL.getTypeStr()) || TextUtils.equals(courseType, CourseType.PREDICT.getTypeStr())) && !CommonUtils.isStudentOnlyApp()) {
                // The returned banner is opened only for SPECIAL or PREDICT course types, and
                // never in the student-only app.
                CommonUtils.handleBannerClick(this, banner);
            }

            //每日任务增加金币
            CoinUtils.awardCoinSimple(CoinUtils.AddCoinType.EVALUATION_TEACHER);
        }else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Progress save: the "percent" string extra is parsed and sent as both progress
            // values, so "45" sends 45 and 45. A missing or non-numeric value throws inside the
            // try, and the save is skipped.
            if(data != null) {
                try {
                    String id = "" + data.getLongExtra("id", 0);
                    int position = Integer.valueOf(data.getStringExtra("percent"));
                    CourseApi.saveLessonProgress(this, lesson.getId(), position, position);
                } catch (Exception e) {
                }
            }
        }
        // The super call runs on every path, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onMessage(Message message) {

        // Returns true for handled and unknown messages; only the homework case can return false.
        switch (message.what) {
            case 20030: {
                // Opens the evaluation screen only when no appraise exists yet. With no lecture,
                // the teacher object carries just the lesson title.
                if (chapterInfo != null && chapterInfo.appraise == null) {
                    HotTeacher teacher = new HotTeacher();
                    teacher.setTitle(lesson!=null?lesson.getTitle():"");
                    if (lecture != null) {
                        teacher.setAvatar(lecture.getAvatar());
                        teacher.setId(lecture.getId());
                        teacher.setName(lecture.getName());
                        teacher.setType(lecture.getType());
                    }
                    EvaluationTeacherActivity.start(this, teacher, lesson == null ? "" : lesson.getId());
                }
                break;
            }

            case 20034:{
                // Reloads quietly only while the page is in the foreground. Otherwise the message
                // is dropped, and onResume's checks decide on the next resume.
                if (isPageResumed()) {
                    loadChapter(true);
                }
                break;
            }

            case 20013: {
                Object object = message.obj;
                // The message object's string form is matched against homework ids. The first
                // match gets status 2 and the list is redrawn. Returns false when there is no
                // object, chapter or homework list.
                if (object != null && chapterInfo!=null && (!ListUtils.isEmpty(chapterInfo.lessionHomeworks))) {
                    String id = object.toString();
                    for (LessionHomework homework : chapterInfo.lessionHomeworks) {
                        if (TextUtils.equals(id, homework.getHomeworkId())) {
                            homework.setStatus(2);
                            refreshAdapter();
                            break;
                        }
                    }
                    return true;
                }else{
                    return false;
                }
            }
            default:
                break;
        }
        return true;
    }


    public void refreshAdapter() {
        if (adapter != null) {
            // Does nothing before the first load has created the adapter.
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onTryRefreshAgain() {
        // Retry restarts the full first-load path, including the appraise fetch for expired
        // lessons.
        loadChapter(false);
    }

    private void refreshHandout(HandoutDownloadInfo info) {

        // Download events can arrive before content is shown; they are dropped until the adapter
        // exists.
        if (adapter != null && info != null) {
            adapter.refreshOnDownload(info);
        }
    }

}
