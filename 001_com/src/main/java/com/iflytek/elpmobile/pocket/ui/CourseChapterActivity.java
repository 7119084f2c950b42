/*
 * Shows one course lesson. It fetches the lesson's details by the "lessonId" intent extra, then
 * binds the course title, teacher, time range, preview handouts, review videos, homework, photo
 * and QQ-group entries from the JSON response. A small `state` byte is worked out from the
 * lesson's time window and the appraisal response. It decides what the state button shows and what
 * a click on it starts: the live class when the lesson is in progress, or teacher evaluation after
 * it ends. `onResume` re-checks the time window and reloads when the stored state no longer fits
 * the clock. Handler messages in `onMessage` refresh the recommended courses or the "seen" mark.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.PlaybackGridAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.RecommendCourseView;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class CourseChapterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Puts the arguments into an intent but does not start it. Instead it forwards the same five
     * arguments to `PocketCourseChapterActivity.start`. A null context does nothing.
     */
    public static final void launch(Context context, String lTitile, String lLessonId, int lLessonSort, boolean isSeen) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("courseTitle", lTitile);
            intent.putExtra("lessonId", lLessonId);
            intent.putExtra("sort", lLessonSort);
            intent.putExtra("isSeen", isSeen);
            intent.setClass(context, CourseChapterActivity.class);
            PocketCourseChapterActivity.start(context, lTitile, lLessonId, lLessonSort, isSeen);
        }
    }

    //Constants
    private static final byte PLAYBACK = 1;
    private static final byte EVALUATION = 3;

    //data
    private byte state = 0;
    /**
     * The course name from the last detail response. It may be empty, in which case
     * `bindChapterInfo` falls back to the intent extra.
     */
    private String courseTitle;
    private Lession lesson;
    /**
     * The entry in the response's "lectures" list whose id matches the lesson's teacher id. It
     * stays null if nothing matches, which blocks the evaluation click.
     */
    private LectureInfo lecture;
    private String liveRootUrl;
    /**
     * Fetched once from `loadAppraise`. While it is null, each playback-state bind requests it
     * again.
     */
    private Appraise appraise;
    private List<String> homeworkIds;

    //view
    private TextView courseNameText;
    private ImageView teacherHeadImage;
    private TextView teacherNameText;
    private TextView chapterNameText;
    private TextView chapterCourseNameText;
    private TextView chapterTimeText;
    private TextSelectorTextView seeStatusText;
    private TextSelectorTextView previewText;
    private TextView courseStateText;
    private TextView reviewText;
    private GridView reviewVideoGrid;
    private RecommendCourseView recommendView;
    private View homeworkContainer;
    private View photoRoot;
    private View reviewContainer;
    private View videoContainer;
    private View videoSplitLine;
    private View previewContainer;
    private View qqGroupView;

    //data
    private QQInfo qqInfo;
    /**
     * The response's "densityType", read only on the first load. It is compared against
     * `CourseType` strings to choose recommendations and the post-rating action.
     */
    private String courseType;
    private String subjectCode;
    private SpecialCourseInfo specialCourse;
    private String courseDetailUrl;

    //onResume 标记
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_course_chapter);
        initViews();
        // `false` marks the first load, so the course type and the recommended courses are read
        // only this time.
        loadChapterDetail(false);
    }

    private void initViews() {
        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_pocket_course_chapter_title);

        courseNameText = (TextView) findViewById(R.id.txt_course_name);
        teacherHeadImage = (ImageView) findViewById(R.id.img_chapter_teacher_head);
        teacherHeadImage.setOnClickListener(this);
        teacherNameText = (TextView) findViewById(R.id.txt_teacher_name);
        chapterNameText = (TextView) findViewById(R.id.txt_chapter_name);
        chapterCourseNameText = (TextView) findViewById(R.id.txt_chapter_course_name);
        chapterTimeText = (TextView) findViewById(R.id.txt_chapter_time);
        seeStatusText = (TextSelectorTextView) findViewById(R.id.txt_plan_course_see_status);
        // The two strings passed here belong to the unselected and selected states. `setSelected`
        // later chooses between them from the "isSeen" extra or message 20002.
        seeStatusText.setSelectorText(getString(R.string.str_pocket_course_not_see), getString(R.string.str_pocket_course_already_see));
        previewText = (TextSelectorTextView) findViewById(R.id.txt_course_chapter_preview);
        previewText.setSelectorText(getString(R.string.str_pocket_course_chapter_preview_not_updated),
                getString(R.string.str_pocket_course_chapter_preview_handouts_check));
        courseStateText = (TextView) findViewById(R.id.txt_chapter_course_state);
        reviewText = (TextView) findViewById(R.id.txt_course_chapter_review);
        previewContainer = findViewById(R.id.ll_course_chapter_preview_container);
        reviewContainer = findViewById(R.id.ll_course_chapter_review_container);
        reviewVideoGrid = (GridView) findViewById(R.id.grid_view_chapter_review_video);
        previewText.setOnClickListener(this);
        courseStateText.setOnClickListener(this);

        photoRoot = findViewById(R.id.ll_photo_root);
        // Hidden until the detail response's "isShowPhoto" flag says otherwise.
        photoRoot.setVisibility(View.GONE);
        photoRoot.setOnClickListener(this);

        findViewById(R.id.txt_homework).setOnClickListener(this);
        homeworkContainer = findViewById(R.id.ll_course_chapter_homework_container);
        videoContainer = findViewById(R.id.rl_video_container);
        videoSplitLine = findViewById(R.id.v_video_vertical_split_line);
        qqGroupView = findViewById(R.id.txt_qq_group);
        qqGroupView.setOnClickListener(this);
    }

    /**
     * Requires `lesson` to be non-null; it is only called from the detail callback after that
     * check. The preview and review containers take their selected state from whether the lesson
     * has attachments. `updateStateFromTime` then sets `state` and the matching buttons.
     */
    private void bindChapterInfo() {
        if (TextUtils.isEmpty(courseTitle)) {
            courseNameText.setText(getIntent().getStringExtra("courseTitle"));
        } else {
            courseNameText.setText(courseTitle);
        }
        bindLecturer();
        // Formats the lesson's sort number into the chapter label, e.g. sort 3 gives "第3讲".
        chapterNameText.setText(String.format("第%d讲", lesson.getSort()));
        chapterCourseNameText.setText(lesson.getTitle());
        chapterTimeText.setText(PocketDateUtils.formatRangeSmart(lesson.getBeginTime(),
                lesson.getEndTime()));
        boolean hasPreview = !ListUtils.isEmptyList(lesson.getAttachments());
        previewText.setSelected(hasPreview);
        previewText.setEnabled(hasPreview);
        previewContainer.setSelected(hasPreview);
        boolean hasReviews = lesson.getRoomInfo() != null && !ListUtils.isEmptyList(lesson.getRoomInfo().getRoomAttachment());
        reviewContainer.setSelected(hasReviews);
        updateStateFromTime();
    }

    /**
     * When `specialType` is false it only hides the recommend view, with no request. `silent`
     * suppresses both the request's loading indicator (the `!silent` argument) and the error
     * toast, and keeps a failure from closing the screen.
     */
    private void loadRecommendCourse(final boolean specialType, final boolean silent) {
        recommendView = (RecommendCourseView) findViewById(R.id.view_recommend_layout_container);
        if (specialType) {
            CourseApi.getRecommendCourse(subjectCode, this, !silent, new BaseRequest.RequestListener() {
                @Override
                public void onRequestSuccess(BaseRequest request, String info) {
                    try {
                        // The inner catch handles only malformed JSON. The finally block then
                        // decides visibility from whatever `specialCourse` holds, which can be a
                        // result kept from an earlier call.
                        Gson gson = new Gson();
                        try {
                            specialCourse = gson.fromJson(info, SpecialCourseInfo.class);
                        } catch (JsonSyntaxException e) {
                            ThrowableExtension.printStackTrace(e);
                            if (!silent) {
                                CommonUtils.showParseErrorToast(CourseChapterActivity.this);
                            }
                        }
                    } finally {
                        if (specialCourse != null) {
                            // Removes the bottom padding of the chapter layout when the recommend
                            // view is shown beneath it.
                            findViewById(R.id.ll_course_chapter_bottom).setPadding(0, 0, 0, 0);
                            recommendView.setVisibility(View.VISIBLE);
                            recommendView.setSpecialCourseInfo(specialCourse);
                        } else if (!TextUtils.isEmpty(info) && !silent) {
                            finish();
                        } else {
                            recommendView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onRequestFailure(BaseRequest request, int errorCode, String info) {
                    if (!silent) {
                        finish();
                    }
                }
            });
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    /**
     * A null lecture hides the avatar and clears the name. Otherwise the avatar loads with the
     * default head drawable as placeholder.
     */
    private void bindLecturer() {
        if (lecture != null) {
            DisplayImageOptions options = ImageLoader2.getDisplayOptions(PocketConstants.DEFAULT_HEAD_IMG_RES_ID,
                    true, true);
            ImageLoader.getInstance().displayImage(lecture.getAvatar(), teacherHeadImage, options);
            teacherNameText.setText(getString(R.string.str_format_pocket_course_chapter_lecture, lecture.getName()));
        } else {
            teacherHeadImage.setVisibility(View.GONE);
            teacherNameText.setText("");
        }
    }

    /**
     * The check order matters. The `isTimeValid` result wins first, then a past end time gives
     * PLAYBACK, and anything else is treated as in progress (state 2). `currentTime` is only used
     * by the second test.
     */
    private void updateStateFromTime() {
        long currentTime = DateTimeUtils2.getCurrentTime();
        if (CommonUtils.isTimeValid(lesson.getBeginTime(), lesson.getEndTime(), true)) {
            state = 0;
            showNotUpdatedState();
        } else if (lesson.getEndTime() < currentTime) {
            state = PLAYBACK;
            showPlaybackState();
        } else {
            state = 2;
            showGoToClassState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Skips states 3 and 4, which come from the appraisal rather than the clock, and does
        // nothing before the first load has set `lesson`.
        if (lesson != null && (state <= 2)) {
            long currentTime = DateTimeUtils2.getCurrentTime();
            // Reloads when the clock has moved the lesson into a different phase than `state`
            // records. For example, state is 2 while the class runs; if the user returns after the
            // end time, `getEndTime() < currentTime` with state not PLAYBACK triggers a refresh.
            if ((lesson.getBeginTime() > currentTime && state != 0)
                    || (lesson.getEndTime() < currentTime && state != PLAYBACK)
                    || (currentTime >= lesson.getBeginTime() && currentTime <= lesson.getEndTime() && state != 2)) {
                // `true` keeps the refresh from re-reading the course type and re-requesting
                // recommendations.
                loadChapterDetail(true);
            }
        }
    }

    /**
     * Parses the response field by field into this activity's fields and views. Any exception
     * stops the remaining steps and shows a parse-error toast. The finally block still runs: it
     * closes the screen if `lesson` is null, and otherwise matches the teacher and binds. On a
     * refresh, a failed parse leaves the previous `lesson` in place.
     */
    private void loadChapterDetail(final boolean refresh) {
        CourseApi.getCourseLesson(getIntent().getStringExtra("lessonId"), this,
                new BaseRequest.RequestListener() {

                    @Override
                    public void onRequestSuccess(BaseRequest request, String info) {
                        List<LectureInfo> lectureList = null;
                        try {
                            Gson gson = new Gson();
                            try {
                                JSONObject infoObj = new JSONObject(info);
                                // `optString` returns an empty string for a missing key, which
                                // Gson turns into null rather than throwing. Missing "lectures",
                                // "lession", "homeworkIds" or "qqInfo" therefore yield null
                                // values.
                                lectureList = gson.fromJson(infoObj.optString("lectures"),
                                        new TypeToken<List<LectureInfo>>() {
                                        }.getType());
                                lesson = gson.fromJson(infoObj.optString("lession"), Lession.class);
                                courseTitle = infoObj.optString("name");
                                liveRootUrl = infoObj.optString("genseeRootUrl");

                                if (!refresh) {
                                    courseType = infoObj.optString("densityType");
                                    if (TextUtils.equals(courseType, CourseType.SPECIAL.getTypeStr())) {
                                        subjectCode = infoObj.optString("subjectCode");
                                        courseDetailUrl = infoObj.optString("courseDetailUrl");
                                        loadRecommendCourse(true, false);
                                    } else {
                                        loadRecommendCourse(false, false);
                                    }
                                }
                                // Written to a static shared by the whole app. It falls back to 0
                                // when "refreshTimeout" is absent, and is later passed to
                                // `PocketLiveActivity` as the interval argument.
                                PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = infoObj.optLong("refreshTimeout", 0);
                                if (!TextUtils.isEmpty(liveRootUrl) && liveRootUrl.startsWith("http://")) {
                                    liveRootUrl = liveRootUrl.substring("http://".length(), liveRootUrl.length());
                                }
                                homeworkIds = gson.fromJson(infoObj.optString("homeworkIds"), new TypeToken<List<String>>() {
                                }.getType());
                                if (ListUtils.isEmptyList(homeworkIds)) {
                                    homeworkContainer.setVisibility(View.GONE);
                                    videoSplitLine.setVisibility(View.GONE);
                                    // INVISIBLE rather than GONE, so the divider keeps its space
                                    // in the layout when there is no homework.
                                    findViewById(R.id.chapter_review_bottom_split).setVisibility(View.INVISIBLE);
                                } else {
                                    homeworkContainer.setVisibility(View.VISIBLE);
                                    homeworkContainer.setSelected(true);
                                    videoSplitLine.setVisibility(View.VISIBLE);
                                    findViewById(R.id.chapter_review_bottom_split).setVisibility(View.VISIBLE);
                                }
                                // When "isShowPhoto" is missing,
                                // `PocketConstants.DEFAULT_SHOW_PHOTO` decides.
                                if (infoObj.optBoolean("isShowPhoto", PocketConstants.DEFAULT_SHOW_PHOTO)) {
                                    photoRoot.setVisibility(View.VISIBLE);
                                } else {
                                    photoRoot.setVisibility(View.GONE);
                                }
                                qqInfo = gson.fromJson(infoObj.optString("qqInfo"), QQInfo.class);
                                // The QQ-group entry needs both a parsed `qqInfo` and a non-empty
                                // ad key, since the click handler passes `qqInfo` to the join
                                // dialog.
                                if (qqInfo != null && !TextUtils.isEmpty(qqInfo.getAdKey())) {
                                    qqGroupView.setVisibility(View.VISIBLE);
                                } else {
                                    qqGroupView.setVisibility(View.GONE);
                                }

                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                                CommonUtils.showParseErrorToast(CourseChapterActivity.this);
                            }
                        } finally {
                            if (lesson == null) {
                                finish();
                            } else {
                                // Picks the first lecture whose id equals the lesson's teacher id.
                                // Without a match, `lecture` keeps its earlier value (null on
                                // first load).
                                if (!ListUtils.isEmptyList(lectureList)) {
                                    for (LectureInfo lecture1 : lectureList) {
                                        if (TextUtils.equals(lecture1.getId(), lesson
                                                .getTeacherId())) {
                                            lecture = lecture1;
                                            break;
                                        }
                                    }
                                }
                                bindChapterInfo();
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(BaseRequest request, int errorCode, String info) {
                        finish();
                    }
                });
    }

    /**
     * An empty body means no appraisal yet, so the state button switches to "evaluate". A body
     * that fails to parse closes the screen, and a parsed one shows the stored rating.
     */
    private void loadAppraise() {
        CourseApi.getAppraise(getIntent().getStringExtra("lessonId"), this,
                new BaseRequest.RequestListener() {

                    @Override
                    public void onRequestSuccess(BaseRequest request, String info) {
                        if (TextUtils.isEmpty(info)) {
                            state = EVALUATION;
                            showEvaluateState();
                        } else {
                            try {
                                Gson gson = new Gson();
                                try {
                                    appraise = gson.fromJson(info, Appraise.class);
                                } catch (JsonSyntaxException e) {
                                    ThrowableExtension.printStackTrace(e);
                                    CommonUtils.showParseErrorToast(
                                            CourseChapterActivity.this);
                                }
                            } finally {
                                if (appraise == null) {
                                    finish();
                                } else {
                                    // Sets `state` to 4 through `showRating`, which stops both
                                    // `onResume` re-checks and state-button actions.
                                    showRating(appraise.getLevel(), appraise.getText());
                                }
                            }
                        }
                    }


                    @Override
                    public void onRequestFailure(BaseRequest request, int errorCode, String info) {
                        finish();
                    }
                });
    }

    /**
     * Used for state 2. The review grid is refreshed first, then the button shows "go to class"
     * and the seen mark is hidden.
     */
    private void showGoToClassState() {
        showReviewVideos();
        courseStateText.setText(getResources().getString(
                R.string.str_pocket_course_go_to_class));
        courseStateText
                .setBackgroundResource(R.drawable.bg_attend_class_square_border_pre);
        courseStateText.setVisibility(View.VISIBLE);
        seeStatusText.setVisibility(View.GONE);
    }

    /**
     * Uses the lesson's room attachments as the grid data. The adapter receives the lesson title,
     * the scheme-stripped live URL and the "isSeen" extra. With no room info or no attachments,
     * only the review text is shown.
     */
    private void showReviewVideos() {
        if (lesson.getRoomInfo() == null || ListUtils.isEmptyList(lesson.getRoomInfo().getRoomAttachment())) {
            videoContainer.setVisibility(View.GONE);
            reviewVideoGrid.setVisibility(View.GONE);
            reviewText.setVisibility(View.VISIBLE);
        } else {
            reviewText.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            reviewVideoGrid.setVisibility(View.VISIBLE);
            PlaybackGridAdapter adapter = new PlaybackGridAdapter(this, lesson.getTitle(), liveRootUrl);
            adapter.setList(lesson.getRoomInfo().getRoomAttachment());
            adapter.setReported(getIntent().getBooleanExtra("isSeen", false));
            reviewVideoGrid.setAdapter(adapter);
        }
    }

    /**
     * Shows the seen mark from the "isSeen" extra. The appraisal is requested only while none is
     * cached, so later rebinds reuse it.
     */
    private void showPlaybackState() {
        showReviewVideos();
        if (appraise == null) {
            loadAppraise();
        }
        seeStatusText.setSelected(getIntent().getBooleanExtra("isSeen", false));
        seeStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the text and background even though the button ends up hidden in this state.
     */
    private void showNotUpdatedState() {
        courseStateText.setText(getResources().getString(
                R.string.str_pocket_course_not_updated));
        courseStateText
                .setBackgroundResource(R.drawable.bg_not_having_class_square_border);
        courseStateText.setVisibility(View.GONE);
        seeStatusText.setVisibility(View.GONE);
    }

    private void showEvaluateState() {
        courseStateText.setText(getResources().getString(
                R.string.str_pocket_course_chapter_evaluation));
        courseStateText
                .setBackgroundResource(R.drawable.bg_evaluate_class_square_border_pre);
        courseStateText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the rating bar with `star` filled stars as a read-only indicator and hides the state
     * button. It is reached both from a loaded appraisal and from the evaluation screen's result.
     */
    private void showRating(int star, String title) {
        state = 4;
        courseStateText.setVisibility(View.GONE);
        View ratingBarContainer = findViewById(R.id.view_pocket_course_chapter_rating_bar_container);
        ((TextView) ratingBarContainer.findViewById(R.id.txt_chapter_course)).setText(title);
        CustomRatingBar ratingBar = (CustomRatingBar) ratingBarContainer.findViewById(R.id.rat_bar_course);
        ratingBar.setStarsMargin(getResources().getDimensionPixelSize(R.dimen.px46));
        ratingBar.setIndicator(true);
        ratingBar.setRating(star);
        ratingBar.setStarWidth(getResources().getDimensionPixelSize(R.dimen.px54));
        ratingBar.setStarHeight(getResources().getDimensionPixelSize(R.dimen.px51));
        ratingBarContainer.setVisibility(View.VISIBLE);
    }

    private void onPreviewClick() {
        if (lesson != null && !ListUtils.isEmptyList(lesson.getAttachments()) && !TextUtils.isEmpty(lesson.getAttachments().get(0).getUrl())) {
            // no action is taken for the preview handout
        }
    }

    /**
     * State 0 and state 4 fall through the switch with no action.
     */
    private void onStateButtonClick() {
        switch (state) {
            case 2: {
                RoomInfo roomInfo = lesson.getRoomInfo();
                if (roomInfo != null) {
                    // Starts the live class with the room number and student token from the
                    // lesson's room info, the stripped root URL, and the shared interval value
                    // read from the detail response.
                    PocketLiveActivity.start(this, lesson.getTitle(), roomInfo.getNumber(), liveRootUrl,
                            roomInfo.getStudentClientToken(), PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME,
                            lesson.getId());
                } else {
                    CustomToast
                            .showToast(this,
                                    getString(R.string.toast_pocket_enter_live_class_error),
                                    1);
                }
            }
            break;
            case PLAYBACK:
            case EVALUATION:
                // Evaluation needs the matched lecture. Its avatar, id, name and type, plus the
                // lesson title, are copied into a `HotTeacher` for `EvaluationTeacherActivity`.
                if (lecture == null) {
                    CustomToast.showToast(this, getString(R.string.str_lecture_error), 1);
                    return;
                } else {
                    HotTeacher hotTeacher = new HotTeacher();
                    hotTeacher.setTitle(lesson.getTitle());
                    hotTeacher.setAvatar(lecture.getAvatar());
                    hotTeacher.setId(lecture.getId());
                    hotTeacher.setName(lecture.getName());
                    hotTeacher.setType(lecture.getType());
                    EvaluationTeacherActivity.start(this,
                            hotTeacher,
                            getIntent().getStringExtra("lessonId"));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_head_back) {
            finish();
        } else if (id == R.id.txt_chapter_course_state) {
            onStateButtonClick();
        } else if (id == R.id.txt_course_chapter_preview) {
            onPreviewClick();
        } else if (R.id.ll_photo_root == id) {
            CommonUtils.openSeventhModule(this);
        } else if (R.id.txt_homework == id) {//作业练习
            CommonUtils.openListenModule(this);
        } else if (R.id.img_chapter_teacher_head == id) {//教师点击进入详情
            CommonUtils.openTeacherDetail(this, lecture);
        } else if (R.id.txt_qq_group == id) {
            JoinQQGroupDialog.showJoinQQGroupDialog(this, qqInfo);
        }
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request/result code pair is handled. The rating from the "stars" and "title"
        // extras is shown first, and `stars` defaults to 0.
        if (requestCode == 101 && resultCode == 102) {
            showRating(data.getIntExtra("stars", 0), data.getStringExtra("title"));
            Banner banner = (Banner) data.getSerializableExtra("banner");
            // The banner click runs only for SPECIAL or PREDICT course types with a non-null
            // banner. Every other case shows the rating-success toast for 3000.
            if (!(TextUtils.equals(courseType, CourseType.SPECIAL.getTypeStr()) || TextUtils.equals(courseType, CourseType.PREDICT.getTypeStr())) || banner == null) {
                CustomToast.showToast(this, R.string.str_dialog_pocket_course_chapter_rating_success, 3000);
            } else {
                CommonUtils.handleBannerClick(this, banner);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 3004:
                // `recommendView` is assigned only inside `loadRecommendCourse`, so before the
                // first detail response arrives this message is ignored.
                SpecialCourseListAdapter specialCourseAdapter = recommendView == null
                        ? null
                        : recommendView.getAdapter();
                if (specialCourseAdapter != null && message != null) {
                    // Forwards `message.obj` as a String to the recommend list adapter.
                    specialCourseAdapter.notifyClickItemView((String) message.obj);
                }
                break;
            case 20000:
                // Reloads recommendations silently, so a failure neither toasts nor closes the
                // screen. A non-special course type just hides the view.
                loadRecommendCourse(TextUtils.equals(courseType, CourseType.SPECIAL.getTypeStr()),
                        true);
                break;
            case 20002:
                String msg = (String) message.obj;
                // Marks the lesson as seen only when the seen mark is showing (playback state),
                // the message's string equals this screen's "lessonId", and it is not already
                // selected.
                if (seeStatusText.getVisibility() == View.VISIBLE &&
                        TextUtils.equals(msg, getIntent().getStringExtra("lessonId")) &&
                        !seeStatusText.isSelected()) {
                    seeStatusText.setSelected(true);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
