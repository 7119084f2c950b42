/*
 * Builds a result report for a finished question set and lets the user act on it. onCreate calls
 * initViews, which reads the intent and binds the views, then loadData. When origin is 0, the
 * questions and videos come straight from the intent. Otherwise loadReport fetches them over the
 * network, choosing the request by categoryType, and each success callback ends in showReport.
 * showReport calls countAnswers to fill accessoryList and the correct and wrong counts, which
 * showStudyResult and the score text then read. The certificate and ask-teacher actions are
 * remembered per user and topic set in a local table, so a reopened report shows them disabled.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.db.ReportBtnCacheManager;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.HorizontalListView;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.ui.study.model.AdapterTopicPackageQuestion;
import com.iflytek.elpmobile.assignment.ui.study.model.ReportCommonLogic;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.assignment.ui.study.parser.TopicPackageParser;
import com.iflytek.elpmobile.assignment.ui.study.view.AdapterTopicPackageAnswerSheetView;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationPayDialog;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.assignment.vacation.VacationHomeworkParser;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.AnswerSheetView;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.NumberUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * Starts the analytics page timer on every resume; onPause ends it with the same page name, so
     * the two must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ReportActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ReportActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Sets this class on the caller's intent, so every extra the caller put there reaches
     * initViews and loadData. Does nothing when from is null; data must be non-null otherwise.
     */
    public static void start(Context from, Intent data) {
        if (from != null) {
            data.setClass(from, ReportActivity.class);
            from.startActivity(data);
        }
    }

    /**
     * The layout must be set before initViews, because initViews looks up every view by id and
     * would get nulls otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_report);
        initViews();
    }

    /**
     * Shared placeholder passed to toasts, loading dialogs, analytics keys and report calls below.
     */
    private static final String EMPTY = "";

    /**
     * Used in the shown code only as the tag for the two Logger.debug calls that dump the raw
     * report content.
     */
    private final static String STUDY_REPORT_PATH =
            AppInfo.APP_PATH + "/study_report/";

    private FrameLayout studyGoodLayout;
    /**
     * Replaced wholesale by the intent extra or by a parser result, so it can become null when the
     * extra is missing; showReport and the parse button both check for null and empty.
     */
    private ArrayList<QuestionInfo> questionList = new ArrayList<QuestionInfo>();
    /**
     * Null means no video entry is shown. showReport tests only for null, so a non-null empty list
     * still makes the video row visible.
     */
    private ArrayList<VacationVideoPackageInfo> videoList = null;
    private VacationBranchInfo branchInfo;
    /**
     * Rebuilt by countAnswers from every question's accessories. It feeds the score sums and the
     * answer sheet.
     */
    private ArrayList<AccessoryInfo> accessoryList = new ArrayList<AccessoryInfo>();

    private AnswerSheetView answerSheetView;
    private AdapterTopicPackageAnswerSheetView topicPackageAnswerSheetView;
    private LinearLayout backButton;
    private TextView parseButton;
    private TextView againButton;
    private LinearLayout shareButton;
    private ImageView analysisButton;
    private LinearLayout rootLayout;
    private ImageView goodImage;
    private ImageView badImage;
    private TextView certificateButton;
    private TextView askTeacherButton;
    private TextView descText;
    private TextView scoreText;
    private TextView averageScoreText;
    private TextView timeText;
    private ScrollView scrollView;
    private LinearLayout answerSheetLayout;
    private TextView tipsText;
    private HorizontalListView videoParseListView;
    private VacationVideoAdapter videoAdapter;
    private LinearLayout videoParseLayout;

    /**
     * Reset to zero at the start of each countAnswers, so a second report load does not add to the
     * first.
     */
    private int questionTotal = 0;
    private int correctCount = 0;
    private int wrongCount = 0;

    /**
     * 0 means the questions arrive in the intent; any other value fetches them over the network.
     * The value 1 also hides the retry button and its divider.
     */
    private int origin = 0;

    private String topicSetId = "";
    private String subjectId;
    /**
     * Set only by the categoryType 6 request, and only when its response has a "topicpackages"
     * key. The second answer sheet is shown only when this holds topics.
     */
    private AdapterTopicPackageQuestion topicPackage;

    private Context context;

    /**
     * Selects which request loadReport sends: 4, 6 and 8 each have their own path, and any other
     * value uses the record request.
     */
    private int categoryType = 0;

    /**
     * loadData must run last. It can call showReport right away, and showReport touches every view
     * field bound above.
     */
    private void initViews() {

        context = this;

        Intent intent = getIntent();
        // Read before the origin check below, which hides the retry button for origin 1.
        origin = intent.getIntExtra("origin", 0);
        if (intent.hasExtra("branchinfo"))
            branchInfo = (VacationBranchInfo) intent.getSerializableExtra("branchinfo");
        if (intent.hasExtra("subjectId"))
            subjectId = intent.getStringExtra("subjectId");

        TextView titleText = (TextView) findViewById(R.id.txt_title);
        titleText.getPaint().setFakeBoldText(true);

        rootLayout = (LinearLayout) findViewById(R.id.report_activity_root);
        studyGoodLayout = (FrameLayout) findViewById(R.id.study_good_layout);
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        answerSheetView = (AnswerSheetView) findViewById(R.id.answer_sheet_view);
        topicPackageAnswerSheetView = (AdapterTopicPackageAnswerSheetView) findViewById(R.id.topicpackage_answer_sheet_view);
        parseButton = (TextView) findViewById(R.id.btn_show_parse);
        parseButton.setOnClickListener(this);
        againButton = (TextView) findViewById(R.id.btn_again);
        againButton.setOnClickListener(this);
        shareButton = (LinearLayout) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        analysisButton = (ImageView) findViewById(R.id.btn_study_analysis);
        analysisButton.setOnClickListener(this);
        goodImage = (ImageView) findViewById(R.id.img_study_good);
        badImage = (ImageView) findViewById(R.id.img_study_bad);
        certificateButton = (TextView) findViewById(R.id.btn_jiangzhuang);
        certificateButton.setOnClickListener(this);
        askTeacherButton = (TextView) findViewById(R.id.btn_qiujiao);
        askTeacherButton.setOnClickListener(this);
        descText = (TextView) findViewById(R.id.txt_study_desc);
        if (origin == 1) {
            findViewById(R.id.view_divide).setVisibility(View.GONE);
            againButton.setVisibility(View.GONE);
        }
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        //vacationfeature
        videoParseLayout = (LinearLayout) findViewById(R.id.video_parse_show_view);
        videoParseListView = (HorizontalListView) findViewById(R.id.layout_vacation_video_parse_listview);
        scoreText = (TextView) findViewById(R.id.txt_score);
        averageScoreText = (TextView) findViewById(R.id.txt_average_score);
        timeText = (TextView) findViewById(R.id.txt_time);
        answerSheetLayout = (LinearLayout) findViewById(R.id.layout_answer_sheet);
        tipsText = (TextView) findViewById(R.id.txt_tips);
        // Tapping a cell in the main answer sheet opens the parse screen at that cell's position
        // in the list.
        answerSheetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openParse(position);
                HomeworkReport.report2(EMPTY);
            }
        });
        // Tapping a topic-package cell opens self-study at that index. It passes the homeworkId
        // extra and the topicPackage loaded by the categoryType 6 request.
        topicPackageAnswerSheetView.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                SelfStudyActivity.launchAtQuestion(context,
                        getIntent().getStringExtra("homeworkId"), index, topicPackage);
            }
        });

        loadData();
    }

    /**
     * Starts true and is only ever set to false, in countAnswers; nothing in the class sets it
     * back to true. While false, showStudyResult shows the "not yet marked" text instead of a
     * verdict.
     */
    private boolean allSubjectiveMarked = true;
    /**
     * Stays true unless a startTime extra is present and isNotStarted returns true. It is also
     * passed to the parse screen, so both screens hide scores together.
     */
    private boolean showScore = true;

    private void loadData() {
        topicSetId = getIntent().getStringExtra("topicSetId");
        categoryType = getIntent().getIntExtra("categoryType", 0);
        // With origin 0 the report is built at once from the extras. Otherwise the loading dialog
        // is shown here, and every network callback below is responsible for hiding it.
        if (origin == 0) {
            // Unchecked cast of the serialized list. A missing extra gives null, and showReport
            // returns early on that.
            questionList = (ArrayList<QuestionInfo>) getIntent().getSerializableExtra("questions");
            if (getIntent().hasExtra("videos")) {
                videoList = (ArrayList<VacationVideoPackageInfo>) getIntent().getSerializableExtra("videos");
            }
            showReport();
        } else {
            mLoadingDialog.showLoading(EMPTY);
            loadReport();
        }
    }

    /**
     * Turns each double into its exact BigDecimal value, adds the two values, and rounds the sum
     * back to a double once.
     */
    private double addPrecise(double f1, double f2) {
        BigDecimal b1 = new BigDecimal(f1);
        BigDecimal b2 = new BigDecimal(f2);
        return b1.add(b2).doubleValue();
    }

    /**
     * The scroll view is made visible before the empty check, so an empty list still shows the
     * report frame. countAnswers must run before showStudyResult and the score loop, because both
     * read the counts, allSubjectiveMarked and accessoryList it fills.
     */
    private void showReport() {
        scrollView.setVisibility(View.VISIBLE);
        if (questionList == null || questionList.size() == 0)
            return;
        countAnswers();
        // Whether answers are open is taken from the first question alone and applies to the whole
        // report.
        boolean isOpenAnswers = questionList.get(0).isOpenAnswer();
        if (isOpenAnswers) {
            showStudyResult();
            if (getIntent().hasExtra("startTime")) {
                showScore = !isNotStarted(getIntent().getStringExtra("startTime"));
            }

            if (!showScore) {
                scoreText.setText("- -");
                averageScoreText.setText("- -");
            } else {
                //showscore
                double totalScore = 0;
                double myScore = 0;
                // Sums the full score and the earned mark over every accessory of every question.
                for (int i = 0; i < accessoryList.size(); i++) {
                    totalScore = addPrecise(totalScore, accessoryList.get(i).getScore());
                    myScore = addPrecise(myScore, accessoryList.get(i).getMarkScore());
                }

                // For example, an earned 8 out of 10 gives "8/10". The span runs from the
                // character after the slash to the end, so only "10" is drawn at the px30 size.
                String s = NumberUtils.formatNumber(myScore) + "/" + NumberUtils.formatNumber(totalScore);
                SpannableString ss = new SpannableString(s);
                ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)),
                        s.indexOf("/") + 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                scoreText.setText(ss);
                averageScoreText.setText(questionList.get(0).getAverageScore() + "");
            }

            //show time
            int hours = (int) ((long) questionList.get(0).getWasteTime() / 60);
            int min = (int) ((long) questionList.get(0).getWasteTime() % 60);
            String s;
            if (hours != 0) {
                s = hours + "";
                if (min != 0)
                    s += min + "";
            } else {
                s = min + "";
            }
            SpannableString ss = new SpannableString(s);
            if (s.indexOf("") > -1)
                ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)),
                        s.indexOf(""), s.indexOf("") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (s.indexOf("") > -1)
                ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)),
                        s.indexOf(""), s.indexOf("") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            timeText.setText(ss);
        } else {
            // When answers are not open, neither action button is offered and a fixed notice
            // replaces the verdict. The good image is made INVISIBLE rather than GONE, so it keeps
            // its space in the layout.
            certificateButton.setVisibility(View.GONE);
            askTeacherButton.setVisibility(View.GONE);
            descText.setText("老师暂未公布答案");
            goodImage.setVisibility(View.INVISIBLE);
            studyGoodLayout.setVisibility(View.VISIBLE);
        }
        //如果包含视频、显示视频解析入口
        if (videoList != null) {
            // For each video, a bought video plays; otherwise the pay dialog opens with that
            // video's branch info. loadVacationVideos sets the purchase flag and branch info on
            // every video.
            videoParseLayout.setVisibility(View.VISIBLE);
            videoAdapter = new VacationVideoAdapter(ReportActivity.this, videoList);
            videoParseListView.bindAdapter(videoAdapter);
            videoParseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (videoList.get(position).isbuy()) {
                        playVideo(videoList.get(position).getUrl());
                    } else {
                        VacationPayDialog.showPayDialog(ReportActivity.this, videoList.get(position).getBranchInfo(), "ReportActivity");
                    }
                }
            });
        }
        // The main answer sheet always gets the full accessory list in parse mode, including
        // accessories that countAnswers did not count.
        answerSheetView.setAccessoriesWithParse(accessoryList, ActivityType.Parse, isOpenAnswers);

        // The second answer sheet and its tip appear only when a topic package with at least one
        // topic was loaded.
        if (topicPackage != null && topicPackage.getTopicList() != null && topicPackage.getTopicList().size() > 0) {
            answerSheetLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            topicPackageAnswerSheetView.setTopics(topicPackage.getTopicList(), true);
        }
    }

    /**
     * Starts as true, so any parse exception leaves the result as true. It returns false only when
     * both parses succeed and the start time is later than the second parsed value.
     */
    private boolean isNotStarted(String startTime) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean isNotStart = true;
        try {
            if (sdf.parse(startTime).after(sdf.parse(EMPTY)))
                isNotStart = false;
        } catch (Exception e) {
        }
        return isNotStart;
    }

    /**
     * An empty url is ignored. With no network, a toast is shown and nothing plays.
     */
    private void playVideo(final String url) {
        if (TextUtils.isEmpty(url))
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.showToast(context,
                    EMPTY,
                    2000);
            return;
        }

        // On a connection that is not Wi-Fi, the user must confirm first: the first command starts
        // the player and the second just closes the dialog. On Wi-Fi, playback starts directly.
        if (!NetworkUtils.isWifiConnected(context)) {
            MessageBox.createDialog(context, EMPTY, EMPTY, EMPTY,
                    context.getResources().getString(R.string.str_nowifi_tip),
                    new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            VideoPlayActivity.startWithUrl(context, url);
                        }
                    }, new MessageBox.Command() {
                        @Override
                        public void commandHandler() {

                        }
                    }, false);
        } else {
            VideoPlayActivity.startWithUrl(context, url);
        }
    }

    private void showStudyResult() {
        // The cache check runs before the branches. If the set was already acted on, the
        // ask-teacher button is disabled here; the full-marks branch then disables the certificate
        // button instead.
        if (allSubjectiveMarked) {
            boolean isCached = isButtonCached();
            int text = R.string.study_general;
            certificateButton.setVisibility(View.GONE);
            askTeacherButton.setVisibility(View.VISIBLE);
            goodImage.setVisibility(View.VISIBLE);
            badImage.setVisibility(View.GONE);
            if (isCached) {
                disableAskTeacherButton();
            }

            // The rate stays 1 when nothing was graded correct or wrong, so that case counts as
            // full marks. For example, 7 correct and 3 wrong give 0.7, which keeps the general
            // text; 5 and 5 give 0.5, which is below 0.6 and shows the bad verdict; 10 and 0 give
            // 1 and offer the certificate.
            float rate = 1;
            if (correctCount + wrongCount > 0)
                rate = (float)correctCount / (correctCount + wrongCount);
            if (rate == 1) {
                text = R.string.assignment_study_good;
                certificateButton.setVisibility(View.VISIBLE);
                askTeacherButton.setVisibility(View.GONE);
                goodImage.setVisibility(View.VISIBLE);
                badImage.setVisibility(View.GONE);
                if (isCached) {
                    disableCertificateButton();
                }
            }
            else if (rate < 0.6) {
                text = R.string.assignment_study_bad;
                certificateButton.setVisibility(View.GONE);
                askTeacherButton.setVisibility(View.VISIBLE);
                goodImage.setVisibility(View.GONE);
                badImage.setVisibility(View.VISIBLE);
            }
            descText.setText(text);
            studyGoodLayout.setVisibility(View.VISIBLE);
        } else {
            certificateButton.setVisibility(View.GONE);
            askTeacherButton.setVisibility(View.GONE);
            descText.setText("尚有主观题未批改");
            goodImage.setVisibility(View.INVISIBLE);
            studyGoodLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the request by categoryType. Every path either calls showReport on success or shows
     * an error and finishes the activity on failure.
     */
    private void loadReport() {

        if (categoryType == 4) {
            NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            manager.getWeekExecReport(topicSetId, UserManager.getInstance().getToken(), new NetworkCallbacks.NetworkListener() {
                @Override
                public void onTokenAccess(boolean success, String token) {
                    // After a successful token refresh, the whole request is sent again. On a
                    // failed refresh nothing happens in this listener.
                    if (success)
                        loadReport();
                }

                @Override
                public void onSuccess(Object data) {
                    mLoadingDialog.hideLoading();
                    if (data instanceof String) {
                        String content = (String) data;
                        Logger.debug(STUDY_REPORT_PATH, content);

                        // A null or empty analysis, from a bad array or a missing key, shows a
                        // toast and closes the screen instead of showing an empty report.
                        content = extractTopicAnalysis(content);
                        if (TextUtils.isEmpty(content)) {
                            CustomToast.showToast(context,
                                    EMPTY,
                                    2000);
                            finish();
                        } else {
                            questionList = ReportCommonLogic.parseJosnToQuestions(content);
                            showReport();
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorDesc) {
                    mLoadingDialog.hideLoading();
                    CustomToast.showErrorToast(context, errorCode, errorDesc, 2000);
                    finish();
                }
            });
        } else if (categoryType == 6) {
            NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            // This listener has no token callback. The questions are parsed first; the topic
            // package is parsed only when its key is present.
            manager.getVacationHomeworkTopics(buildTopicsModel(), new NetworkCallbacks.SuccessListener() {

                @Override
                public void onSuccess(Object data) {

                    questionList = (ArrayList<QuestionInfo>) VacationHomeworkParser.parseQuestions((String) data);

                    try {
                        JSONObject jsonObject = new JSONObject((String) data);
                        if (jsonObject.has("topicpackages"))
                            topicPackage = TopicPackageParser.parseTopicPackage(data.toString());
                    } catch (Exception e) {
                        // A JSON error is only logged, and the report is still shown below with
                        // whatever questions were parsed.
                        ThrowableExtension.printStackTrace(e);
                    }
                    mLoadingDialog.hideLoading();
                    showReport();
                }

                @Override
                public void onFailed(int errorCode, String errorDesc) {
                    mLoadingDialog.hideLoading();
                    CustomToast.showErrorToast(context, errorCode,
                            errorDesc, 2000);
                    finish();
                }
            });
        } else if (categoryType == 8) {
            // This path needs branchInfo; loadVacationVideos sends nothing when branchInfo is
            // null.
            loadVacationVideos();
        } else {
            ((NetworkManager)AppEngine.getInstance().getManager((byte) 1)).getRecord(
                    UserManager.getInstance().getToken(), topicSetId, new NetworkCallbacks.NetworkListener() {

                @Override
                public void onTokenAccess(boolean executed, String token) {
                    if (executed)
                        loadReport();
                }

                @Override
                public void onSuccess(Object data) {
                    mLoadingDialog.hideLoading();
                    
                    // The record response is an array, and only its first element's
                    // "topicAnalysisDTOs" string is used. An empty array and a JSON error both end
                    // in showErrorAndExit with the same code.
                    try {
                        JSONArray array = new JSONArray((String) data);

                        if (array != null && array.length() > 0) {

                            JSONObject object = array.getJSONObject(0);
                            String content = object.getString("topicAnalysisDTOs");
                            Logger.debug(STUDY_REPORT_PATH, content);
                            questionList = ReportCommonLogic.parseJosnToQuestions(content);
                            showReport();
                        } else {
                            showErrorAndExit(7340033);
                        }
                    } catch (JSONException e) {
                        showErrorAndExit(7340033);
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorDesc) {

                    // showErrorAndExit also hides the loading dialog, so this callback does not
                    // hide it separately.
                    showErrorAndExit(errorCode);
                }
            });
        }
    }

    //页面视频列表获取
    private void loadVacationVideos() {
        //获取题目答案信息
        if (branchInfo != null) {
            // The branch task id of branchInfo is sent with the request, so this whole path is
            // skipped when branchInfo is null. It is also called again from onMessage.
            mLoadingDialog.showProgress("正在更新视频信息");
            NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            manager.getVacationPaper(buildTopicsModel(), branchInfo.getBranchTaskId(), new NetworkCallbacks.NetworkListener() {

                @Override
                public void onTokenAccess(boolean success, String token) {
                    // On success this calls loadReport, which routes a categoryType 8 report back
                    // to this method. A failed refresh is sent to onFailed, which shows the error
                    // and finishes.
                    if (success) {
                        loadReport();
                    } else {
                        onFailed(7340033, EMPTY);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    mLoadingDialog.hideLoading();
                    questionList.clear();
                    questionList = (ArrayList<QuestionInfo>) VacationHomeworkParser.parseQuestions((String) data);
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        // The purchase flag defaults to false when the key is missing and applies
                        // to every video in the list.
                        boolean isbuy = false;
                        if (jsonObject.has("isbuy")) {
                            isbuy = jsonObject.getBoolean("isbuy");
                        }
                        if (jsonObject.has("videos")) {
                            //获取视频列表
                            Gson gson = new Gson();
                            // The TypeToken gives Gson the generic list type, so the elements come
                            // back as VacationVideoPackageInfo instead of generic maps. Without a
                            // "videos" key, videoList keeps its previous value.
                            videoList = gson.fromJson(jsonObject.getString("videos"), new TypeToken<List<VacationVideoPackageInfo>>() {
                            }.getType());
                        }
                        if (videoList != null && videoList.size() > 0) {
                            // Each video gets the flag and branchInfo here, because the click
                            // handler in showReport reads both to choose between playing and the
                            // pay dialog.
                            for (int i = 0; i < videoList.size(); i++) {
                                videoList.get(i).setisbuy(isbuy);
                                videoList.get(i).setBranchInfo(branchInfo);
                            }
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    showReport();
                }

                @Override
                public void onFailed(int errorCode, String errorDesc) {
                    mLoadingDialog.hideLoading();
                    CustomToast.showErrorToast(context, errorCode,
                            errorDesc, 2000);
                    finish();
                }
            });
        }
    }

    /**
     * Shared failure exit. It hides the loading dialog, shows an error toast with no description,
     * and closes the screen.
     */
    private void showErrorAndExit(int errorCode) {
        mLoadingDialog.hideLoading();
        CustomToast.showErrorToast(context, errorCode,
                null, 2000);
        finish();
    }

    /**
     * Builds a fresh request model from the intent on each call. It asks for page 1 with page size
     * equal to the "totalCount" extra, so the whole paper comes in one page; a missing extra gives
     * size 0. The model is also passed to the parse screen.
     */
    private VactionHomeworkTopicsModel buildTopicsModel() {
        Intent intent = getIntent();
        VactionHomeworkTopicsModel model = new VactionHomeworkTopicsModel();
        model.setToken(UserManager.getInstance().getToken());
        model.setSubjectId(intent.getStringExtra("subjectId"));
        model.setHomeworkId(intent.getStringExtra("homeworkId"));
        model.setPaperId(intent.getStringExtra("paperId"));
        if(intent.hasExtra("realpaperId"))
            model.setmRealPaperID(intent.getStringExtra("realpaperId"));
        model.setPageIndex(1);
        model.setPageSize(intent.getIntExtra("totalCount", 0));
        model.setGetRawHtml(false);
        model.setGetUserAnswer(true);
        model.setGetSecret(true);
        return model;
    }

    /**
     * Returns null for empty input, for an empty array, or on any parse error. optString gives an
     * empty string when the key is missing, and the caller treats both results the same.
     */
    private String extractTopicAnalysis(String data) {
        String content = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray array = new JSONArray(data);
                if (array != null && array.length() != 0) {
                    JSONObject jsonObject = array.getJSONObject(0);
                    if (jsonObject != null)
                        content = jsonObject.optString("topicAnalysisDTOs");
                }
            } catch (Exception e) {
                content = null;
            }
        }
        return content;
    }

    /**
     * Subjective accessories are counted by their result type. "CORRECT" counts as correct, while
     * "WRONG" and "HALFCORRECT" both count as wrong. "UNKNOWN" counts as neither and clears
     * allSubjectiveMarked. Correction accessories are never counted. Every other accessory counts
     * as correct or wrong by QuestionParser.isAnswerCorrect.
     */
    private void countAnswers() {
        accessoryList.clear();
        correctCount = 0;
        wrongCount = 0;
        questionTotal = 0;
        for (QuestionInfo question : questionList) {
            questionTotal += question.getQuestionCount();

            if (question.getAccessories() != null) {
                for (AccessoryInfo accessory : question.getAccessories()) {
                    if (accessory instanceof SubjectiveAccessoryInfo) {
                        if ((accessory).getResultType().equals("CORRECT")) {
                            correctCount++;
                        } else if ((accessory).getResultType().equals("WRONG") || (accessory).getResultType().equals("HALFCORRECT")) {
                            wrongCount++;
                        }

                        if (accessory.getResultType().equals("UNKNOWN")) {//主观题未批改
                            allSubjectiveMarked = false;
                        }
                    } else if (!(accessory instanceof CorrectionAccessoryInfo)) {
                        if (QuestionParser.isAnswerCorrect(accessory)) {
                            correctCount++;
                        } else {
                            wrongCount++;
                        }
                    }
                    // Every accessory is added, counted or not, so the answer sheet and the score
                    // sums see them all.
                    accessoryList.add(accessory);
                }
            }
        }
    }

    /**
     * 查看解析
     */
    private void openParse(final int index) {
        // Passes the whole question list with the start index, so the parse screen can page
        // through every question. It also passes the videos, branch info, request model and
        // showScore so that screen matches this report.
        Intent intent = new Intent(this, QuestionParseActivity.class);
        intent.putExtra("questions", questionList);
        intent.putExtra("branchinfo", branchInfo);
        intent.putExtra("model", buildTopicsModel());
        intent.putExtra("index", index);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("videos", videoList);
        intent.putExtra("showScore", showScore);
        startActivity(intent);
    }

    /**
     * 再次练习
     */
    private void restartPractice() {
        // Only categories other than 4, 6 and 8 ask plugin 3 to start practice again. The screen
        // finishes in every case.
        if (categoryType != 4 && categoryType != 6 && categoryType != 8) {
            Intent intent = getIntent();
            PluginServiceLauncher service = PlugManager
                                                                            .getInstance().getPlug(3, PluginServiceLauncher.class);
            if (service != null) {
                service.startServiceWithArgs(context, intent.getStringExtra("subjectId"),
                        intent.getStringExtra(""));
            }
        }

        mNeedFinishFinishAnim = false;
        finish();
    }

    /**
     * Sends the action with a null callback, so its outcome is not checked here.
     */
    private void postSubjectAction(String method, String action) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.saveUserAction(UserManager.getInstance().getUserId(), method, action, null);
    }

    /**
     * Time of the last share tap, used to ignore taps that come within 500 ms of each other.
     */
    private long lastClickTime = 0;

    private void share() {
        long now = System.currentTimeMillis();
        // A tap within 500 ms is ignored but still moves the timestamp forward, so steady fast
        // tapping keeps being ignored until a pause of 500 ms.
        if (now - lastClickTime < 500) {
            lastClickTime = now;
            return;
        }
        lastClickTime = now;

        try {
            // Captures the whole root layout as a bitmap and shares it. OutOfMemoryError is an
            // Error, not an Exception, so it needs its own catch to show the same toast.
            ShareUtils.shareImage(ReportActivity.this, EnumContainer.SharedType.st_Report, ViewBitmapUtils.captureView(rootLayout));
        } catch (Exception e) {
            CustomToast.showToast(ReportActivity.this, "操作失败，请重试", 2000);
        } catch (OutOfMemoryError e) {
            CustomToast.showToast(ReportActivity.this, "操作失败，请重试", 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // The id checks are separate if statements, not else-if, so each click is tested against
        // every button id.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
        if (v.getId() == R.id.btn_show_parse) {
            if (questionList == null || questionList.size() == 0)
                return;
            // Finds the first question that is not a video; later matches are skipped by the
            // firstNoVideo < 0 test. For example, video, video, text gives index 2. If every
            // question is a video, index 0 is used.
            int firstNoVideo = -1;
            for (int i = 0; i < questionList.size(); i++) {
                if (!questionList.get(i).isVideo() && firstNoVideo < 0)
                    firstNoVideo = i;
            }
            if (firstNoVideo < 0) {
                openParse(0);
            } else {
                openParse(firstNoVideo);
            }
            HomeworkReport.report2(EMPTY);
        }
        if (v.getId() == R.id.btn_again)
            restartPractice();
        if (v.getId() == R.id.btn_jiangzhuang) {
            // The button is disabled before the toast and the cache write, so a second tap cannot
            // send the action twice in this session. The cache write makes isButtonCached disable
            // it on later visits too.
            disableCertificateButton();
            CustomToast.showToast(context,
                    "老师会根据每位同学的小红花数颁发奖状的哦~",
                    2000);
            cacheButtonClick();
            logEvent("report_btn_jiangzhuang_click");
            postSubjectAction("certificate", "/app/learing/certificate");
            HomeworkReport.report2(EMPTY);
        }
        if (v.getId() == R.id.btn_share) {
            share();
            HomeworkReport.report2(EMPTY);
        }
        if (v.getId() == R.id.btn_qiujiao) {
            // Same order as the certificate action: disable, toast, cache, analytics event, then
            // the server action.
            disableAskTeacherButton();
            CustomToast.showToast(context,
                    "老师已经收到请求了，会在上课的时候针对讲解哦~",
                    2000);
            cacheButtonClick();
            logEvent("report_btn_qiujiao_click");
            postSubjectAction("askteacher", "/app/learing/askteacher");
            HomeworkReport.report2(EMPTY);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Message 15 carries a QuestionInfo. Its collect flag is copied onto the question with the
        // same topic id, so the list later passed to the parse screen is current. Message 22
        // closes the screen, and message 29 reloads the videos. Every message returns true.
        switch (msg.what) {
            case 15:
                if (questionList == null || questionList.size() == 0)
                    break;
                QuestionInfo collectQuestion = (QuestionInfo) msg.obj;
                for (QuestionInfo question : questionList) {
                    if (question.getTopicId().equals(collectQuestion.getTopicId())) {
                        question.setIsCollect(collectQuestion.getIsCollect());
                        break;
                    }
                }
                break;
            case 22:
                finish();
                break;
            case 29:
                loadVacationVideos();
                break;
        }
        return true;
    }

    /**
     * Sends the event with a single-entry attribute map whose value is always "1".
     */
    private void logEvent(String event) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(EMPTY, String.valueOf(1));
        MobclickAgent.onEvent(this, event, map);
    }

    /**
     * Sets both enabled and clickable to false and applies the grey style, so the button looks
     * used and ignores taps.
     */
    private void disableCertificateButton() {
        certificateButton.setEnabled(false);
        certificateButton.setClickable(false);
        certificateButton.setBackgroundResource(R.drawable.bg_gray_line_6px);
        certificateButton.setTextColor(getResources().getColor(R.color.color_c5c9ce));
    }
    private void disableAskTeacherButton() {
        askTeacherButton.setEnabled(false);
        askTeacherButton.setClickable(false);
        askTeacherButton.setBackgroundResource(R.drawable.bg_gray_line_6px);
        askTeacherButton.setTextColor(getResources().getColor(R.color.color_c5c9ce));
    }
    /**
     * The cache key is the student id when student info exists, otherwise the parent id, together
     * with topicSetId. Both action buttons share this one record, so acting with either one marks
     * the whole set. This key choice must match the one in isButtonCached.
     */
    private void cacheButtonClick() {
        if (UserManager.getInstance().getStudentInfo() != null) {
            ReportBtnCacheManager reportBtnCacheManager = (ReportBtnCacheManager) ((DBManager) AppEngine.getInstance().getManager((byte) 2)).
                    getTableManager("reportBtnCache");
            reportBtnCacheManager.saveReportBtn(UserManager.getInstance().getStudentInfo().getId(), topicSetId);
        } else {
            ReportBtnCacheManager reportBtnCacheManager = (ReportBtnCacheManager) ((DBManager) AppEngine.getInstance().getManager((byte) 2)).
                    getTableManager("reportBtnCache");
            reportBtnCacheManager.saveReportBtn(UserManager.getInstance().getParentInfo().getId(), topicSetId);
        }
    }
    /**
     * Uses the same key choice as cacheButtonClick; showStudyResult calls it to disable whichever
     * action button is visible for a set that was already acted on.
     */
    private boolean isButtonCached() {
        if (UserManager.getInstance().getStudentInfo() != null) {
            ReportBtnCacheManager reportBtnCacheManager = (ReportBtnCacheManager) ((DBManager) AppEngine.getInstance().getManager((byte) 2)).
                    getTableManager("reportBtnCache");
            return reportBtnCacheManager.hasReportBtn(UserManager.getInstance().getStudentInfo().getId(), topicSetId);
        } else {
            ReportBtnCacheManager reportBtnCacheManager = (ReportBtnCacheManager) ((DBManager) AppEngine.getInstance().getManager((byte) 2)).
                    getTableManager("reportBtnCache");
            return reportBtnCacheManager.hasReportBtn(UserManager.getInstance().getParentInfo().getId(), topicSetId);
        }
    }
}
