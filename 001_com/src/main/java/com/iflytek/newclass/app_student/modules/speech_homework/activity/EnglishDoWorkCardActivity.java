/*
 * Shows one speech-practice homework as a swipeable pager of cards and submits it once every card
 * has a result. After the server content loads, all word items become a single type 1 card at
 * index 0, and each article becomes a type 2 (drama) or type 3 (chapter) card. Practice screens
 * send EvaluateReportEvent results back through the @Subscribe handler, keyed by page index. Those
 * results are kept in evaluateReportList and saved to SharedPreferences under user id + homework
 * id, so they are restored on the next load. Submitting writes and uploads an answer JSON file and
 * recorded audio, sends the built submit model, then clears the saved state. The class average is
 * fetched separately and shown next to the student's own average.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxcorelib.utils.permission.OnPermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionHelper;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.homework.IHomeworkPlugin;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_student.modules.speech_homework.contract.ClassAverageView;
import com.iflytek.newclass.app_student.modules.speech_homework.contract.SpeechContentLoadView;
import com.iflytek.newclass.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.newclass.app_student.modules.speech_homework.model.EvaluateReportResultSaveModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.newclass.app_student.modules.speech_homework.presenter.ClassAveragePresenter;
import com.iflytek.newclass.app_student.modules.speech_homework.presenter.SpeechContentPresenter;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.newclass.app_student.modules.speech_homework.util.AudioUrlHelper;
import com.iflytek.newclass.app_student.modules.speech_homework.views.SpeechContentView;
import com.iflytek.newclass.app_student.modules.speech_homework.views.ViewPagerCompat;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.iflytek.newclass.app_student.plugin.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.newclass.app_student.plugin.upload.model.AModel;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubmitModel;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;
import com.iflytek.newclass.hwCommon.audioPlay.AudioMultiPlayView;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CirClePageIndicator;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadingDialog;
import com.iflytek.newclass.hwCommon.icola.lib_utils.AppType;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the view for two presenters: the speech-content presenter fills the cards and the
 * class-average presenter fills the header. Both requests start in initView, and their callbacks
 * arrive separately.
 */
public class EnglishDoWorkCardActivity extends BaseMvpActivity implements ClassAverageView, SpeechContentLoadView {
    /**
     * Intent extra keys shared by startDoWork, startReview and initData; the two sides must use
     * the same strings.
     */
    private static final String KEY_HOMEWORK_ID = "homeWorkId";
    private static final String KEY_STU_HW_ID = "extra_stu_hwId";
    private static final String KEY_STU_CLASS_ID = "extra_stu_classId";
    private static final String KEY_ACTION_STATE = "extra_action_state";
    private static final String KEY_EVALUATE_REPORT_LIST = "evaluateReportListStr";
    /**
     * Mode values for KEY_ACTION_STATE. Any value other than ACTION_STATE_REVIEW leaves the submit
     * button usable.
     */
    private static final int ACTION_STATE_DO = 1;
    private static final int ACTION_STATE_REVIEW = 2;
    /**
     * Defaults to ACTION_STATE_DO, and initData also falls back to it when the extra is absent.
     */
    private int actionState = ACTION_STATE_DO;
    private String homeWorkId;
    private TextView classAvgScoreText;
    private TextView classAvgTimeText;
    private RelativeLayout avgEmptyLayout;
    private TextView classWorkTitleText;
    private TextView myScoreText;
    private TextView myTimeText;
    /**
     * Cards in pager order, filled by buildWordCards and then buildArticleCards. A card's index is
     * the page position used by findReportEvent, the practice-count preference keys and
     * stopAllAudio.
     */
    private List<SpeechCardContentModel> cardContentList = new ArrayList<>();
    private TextView titleText;
    private LoadingDialog loadingDialog;
    /**
     * Page padding in pixels, set in setupPager before the adapter is built. The adapter applies
     * it to each page frame and scales it during scrolling.
     */
    private int pagePaddingH, pagePaddingV;
    private CirClePageIndicator pageIndicator;
    private ViewPagerCompat viewPager;
    /**
     * Replaced by the adapter's own view list in createView, so it stays index-aligned with
     * cardContentList. Until the pager is set up it is an empty list.
     */
    private List<View> pageViews = new ArrayList<>();
    private ReadingCardPagerAdapter pagerAdapter;
    private TextView submitButton;
    /**
     * At most one result per page index: saveReportEvent replaces an existing entry for the same
     * index. The list's size is compared with the card count to decide whether the button reads
     * "提交".
     */
    private List<EvaluateReportEvent> evaluateReportList = new ArrayList<>();
    /**
     * All word questions with duplicate word names removed. Page 0 shows this list, and
     * jumpToIncomplete uses its emptiness to tell whether index 0 is a word card.
     */
    private List<AppQuestionDTOBean> wordQuestionList = new ArrayList<>();
    private SpeechContentPresenter presenter;
    private String stuHwId;
    private ClassAveragePresenter classAvgPresenter;
    /**
     * Read from SharedPreferences (key user id + homework id) only in submitAll. buildAnswerJson
     * and buildSubmitModel then use this field.
     */
    private int costTime;
    private String classId;
    /**
     * Overwritten by buildSubmitModel with the summed per-card practice counts, or 1 when the sum
     * is 0. buildAnswerJson writes whatever value is set at that moment.
     */
    private int practiceCount = 1;
    /**
     * Set in initData when the stored homework status matches. onSpeechContentLoaded then clears
     * each card's practice-count preference, because the card count is only known at that point.
     */
    private boolean clearPracticeCountsOnLoad;
    /**
     * resourceList is cleared at the start of each submit, and submitHwModel appends one empty
     * resource to it. mainQuestionList is only cleared.
     */
    private List<HwMainModel> mainQuestionList = new ArrayList<>();
    private List<HwResourceModel> resourceList = new ArrayList<>();
    /**
     * Working list reassigned by both card builders. Each built card keeps the list that was
     * current when it was created, so this field ends up pointing at the last card's questions.
     */
    private List<AppQuestionDTOBean> questionList;

    /**
     * Opens the screen ready for practice. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of
     * this activity to the top of the task instead of stacking another one above it.
     */
    public static void startDoWork(Context context, String homeworkId, String stuHwId, String classId) {
        Intent intent = new Intent(context, EnglishDoWorkCardActivity.class);
        intent.putExtra(KEY_HOMEWORK_ID, homeworkId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_STU_CLASS_ID, classId);
        intent.putExtra(KEY_ACTION_STATE, ACTION_STATE_DO);
        // Only startDoWork sets this flag; startReview starts the activity without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in the ACTION_STATE_REVIEW mode. initView then disables the submit button
     * and shows the expired label.
     */
    public static void startReview(Context context, String homeworkId, String stuHwId, String classId) {
        Intent intent = new Intent(context, EnglishDoWorkCardActivity.class);
        intent.putExtra(KEY_HOMEWORK_ID, homeworkId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_STU_CLASS_ID, classId);
        intent.putExtra(KEY_ACTION_STATE, ACTION_STATE_REVIEW);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_speech_card;
    }

    @Override
    public void initData() {
        // 获取传递过来的homeworkid，用于调取接口
        homeWorkId = getIntent().getStringExtra(KEY_HOMEWORK_ID);
        // stuHwId is used both for the local homework lookup below and for the server requests.
        // homeWorkId is used in every SharedPreferences key.
        stuHwId = getIntent().getStringExtra(KEY_STU_HW_ID);
        classId = getIntent().getStringExtra(KEY_STU_CLASS_ID);
        actionState = getIntent().getIntExtra(KEY_ACTION_STATE, ACTION_STATE_DO);
        // unique() returns the single row matching this student homework id and the current user,
        // or null when there is none. With null, isSubmit is false and no stored state is cleared.
        HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                .where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId),
                        HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId()))
                .unique();
        // When the locally stored homework for this user has this submit status, saved reports
        // are cleared before content loads and practice counts once the cards are known.
        boolean isSubmit = homeworkEntity != null && homeworkEntity.submit_status == 5;
        // Clears the saved report list now. Practice counts can only be cleared per card index,
        // and the card count is unknown until content loads, so that clearing is flagged for
        // later.
        if (isSubmit) {
            clearPracticeCountsOnLoad = true;
            // pageViews is still the initial empty list unless a pager was already built, so this
            // loop usually does nothing and clearPracticeCountsOnLoad does the work instead.
            if (!CommonUtils.isEmpty(pageViews)) {
                for (int i = 0; i < pageViews.size(); i++) {
                    SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId() + homeWorkId + "practiceCount" + i);
                }
            }
            SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId() + homeWorkId + KEY_EVALUATE_REPORT_LIST);
        }
    }

    @Override
    public void initView() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText = (TextView) $(R.id.title);
        pageIndicator = (CirClePageIndicator) $(R.id.reading_page_indicator);
        viewPager = (ViewPagerCompat) $(R.id.vp_reading_text);
        submitButton = (TextView) $(R.id.tv_start_do_home_work);

        classAvgScoreText = (TextView) $(R.id.tv_class_work_average_score);
        classAvgTimeText = (TextView) $(R.id.tv_class_work_average_time);
        avgEmptyLayout = (RelativeLayout) $(R.id.rl_avg_empty);

        // 班级作业平均分
        classWorkTitleText = (TextView) $(R.id.tv_class_work_title);

        // 我的作业平均分
        myScoreText = (TextView) $(R.id.tv_my_work_score);
        myTimeText = (TextView) $(R.id.tv_my_work_time);
        // This listener syncs the indicator and stops audio on every page change. The adapter
        // registers a second listener in setupPager that handles padding and alpha.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops the shared media service and each page's own player, so audio from the
                // page being left doesn't keep playing.
                pageIndicator.setCurrentPage(position);
                //页面切换的时候停止播放
                MediaService.stopPlay(EnglishDoWorkCardActivity.this);
                stopAllAudio();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Styles the button as disabled before any content arrives. onSpeechContentLoaded applies
        // the same label again after it restores saved reports, because it rewrites the button
        // text.
        if (ACTION_STATE_REVIEW == actionState) {
            submitButton.setText("练习过期");
            submitButton.setBackgroundColor(Color.parseColor("#e6edef"));
            submitButton.setTextColor(Color.parseColor("#999999"));
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
        }
        // Both requests start here with no ordering between them. Each callback updates only its
        // own views.
        loadSpeechContent();
        loadClassAverage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The presenter is created once and reused. The request uses the current user's token together
     * with the homework, student-homework and class ids read in initData.
     */
    private void loadClassAverage() {
        if (classAvgPresenter == null) {
            classAvgPresenter = new ClassAveragePresenter(this);
        }
        classAvgPresenter.getClassAverage(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId, classId);
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onClassAvgLoaded(ClassAvageResponse response) {
        // A non-OK response or a null result leaves the class views as the layout set them. Only
        // onClassAvgFailed forces the empty state.
        if (response.isOK()) {
            ClassAvageResponse.ResultBean result = response.getResult();
            if (result != null) {
                updateClassAvgViews(result.getAvgScore(), result.getAvgTime(), result.getSubmitCount());
            }
        }
    }

    @Override
    public void onClassAvgFailed(ApiException e) {
        // Passing zeros takes the "no data" branch in updateClassAvgViews, because avgTime 0 and
        // submitCount 0 satisfy its first check.
        updateClassAvgViews(0, 0, 0);
    }

    /**
     * The empty state is chosen only when there is no positive average time and nobody has
     * submitted. For example, avgTime 0 with submitCount 3 still shows the score branch. A score
     * under 60 replaces the number with a text label; otherwise the score is shown through
     * buildScoreText.
     */
    private void updateClassAvgViews(int avgScore, int avgTime, int submitCount) {
        // 班级平均分
        if (avgTime <= 0 && submitCount == 0) {
            classWorkTitleText.setText("励志成为");
            classAvgScoreText.setVisibility(View.GONE);
            avgEmptyLayout.setVisibility(View.VISIBLE);
            classAvgTimeText.setText("平均用时 ?");
        } else {
            classAvgScoreText.setVisibility(View.VISIBLE);
            avgEmptyLayout.setVisibility(View.GONE);
            if (avgScore < 60) {
                classWorkTitleText.setText("平均分太低");
                classAvgScoreText.setText("求拔高");
            } else {
                classWorkTitleText.setText("班级平均分");
                classAvgScoreText.setText(buildScoreText(avgScore));
            }
            // The class time goes through the same minute/second format and styling as the
            // student's own time in updateMyScore.
            classAvgTimeText.setText(buildTimeText("平均用时 ", formatDuration(avgTime)));
        }
    }

    /**
     * Formats the score through the stu_score_with_mark string resource. Both colour spans use the
     * same colour; only the size span changes the last character. For "85分" the trailing character
     * is drawn at font_32.
     */
    private SpannableString buildScoreText(int avgScore) {
        SpannableString scoreSpannableStr = new SpannableString(getString(R.string.stu_score_with_mark, String.valueOf(avgScore)));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#06C1AE"));
        // The end index length() - 1 assumes the formatted string is at least one character long,
        // which holds here because it contains the score digits.
        scoreSpannableStr.setSpan(redSpan, 0, scoreSpannableStr.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#06C1AE"));
        scoreSpannableStr.setSpan(blueSpan, scoreSpannableStr.length() - 1, scoreSpannableStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_32));
        scoreSpannableStr.setSpan(sizeSpan, scoreSpannableStr.length() - 1, scoreSpannableStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return scoreSpannableStr;
    }

    /**
     * Created once and reused. Its callbacks are onSpeechContentLoaded and onSpeechContentFailed;
     * showLoading is presumably called by the presenter, and both end paths dismiss the dialog or
     * close the screen.
     */
    private void loadSpeechContent() {
        if (presenter == null) {
            presenter = new SpeechContentPresenter(this);
        }
        presenter.getSpeechContent(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("加载中...");
    }

    /**
     * Order matters here: cards are built, the pager is set up, stale practice counts are cleared,
     * and only then are saved reports restored. That way notifyDataSetChanged redraws existing
     * pages with their rank badges.
     */
    @Override
    public void onSpeechContentLoaded(EnglishSpeechContentResponse response) {
        if (response.isOK()) {
            EnglishSpeechContentResponse.ResultBean resultBean = response.getResult();
            if (resultBean != null) {
                String hwId = resultBean.getHwId();
                String stuHwId = resultBean.getStuHwId();
                String hwTitle = resultBean.getHwTitle();
                titleText.setText(hwTitle);
                long finishTime = resultBean.getFinishTime();
                long currentTime = resultBean.getCurrentTime();
                // 单词列表
                List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModelList = resultBean.getWordModelList();
                // 剧情对话和篇章列表
                List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModelList = resultBean.getArticleModelList();

                // Word cards are built first, so when any words exist the single word card sits at
                // index 0. instantiateItem, stopAllAudio and jumpToIncomplete all rely on that
                // position.
                buildWordCards(hwId, stuHwId, hwTitle, finishTime, currentTime, wordModelList);
                buildArticleCards(hwId, stuHwId, hwTitle, finishTime, currentTime, articleModelList);
                // Nothing is added to the pager when both lists are empty. The loading dialog is
                // still dismissed and the screen stays open.
                setupPager(cardContentList);
                // Uses the real card count, which initData could not know; keys are user id +
                // homework id + "practiceCount" + card index.
                if (clearPracticeCountsOnLoad) {
                    for (int i = 0; i < cardContentList.size(); i++) {
                        SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId() + homeWorkId + "practiceCount" + i);
                    }
                }
                dismissLoading();

                // Any deserialization problem, including a null list inside the saved model, is
                // caught and only logged. The screen then keeps whatever evaluateReportList held
                // before.
                try {
                    String evaluateReportListStr = SharedPreferencesHelper.getString(this, UserManager.INSTANCE.getUserId() + homeWorkId + KEY_EVALUATE_REPORT_LIST, null);
                    if (evaluateReportListStr != null) {
                        Gson gson = new Gson();
                        EvaluateReportResultSaveModel evaluateReportResultSaveModel = gson.fromJson(evaluateReportListStr, EvaluateReportResultSaveModel.class);
                        evaluateReportList = evaluateReportResultSaveModel.getEvaluateReportList();
                        updateMyScore();
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        // Every card has a result only when the sizes match, since saveReportEvent
                        // keeps at most one entry per index. For example, 3 cards with 3 saved
                        // reports show "提交", and with 2 reports the button shows the practice
                        // label.
                        if (evaluateReportList.size() == cardContentList.size()) {
                            submitButton.setText("提交");
                        } else {
                            submitButton.setText(R.string.stu_do_work);
                        }
                        // Runs after the text above was set, so the expired label wins over "提交"
                        // and the click handler's text check never matches it.
                        if (ACTION_STATE_REVIEW == actionState) {
                            submitButton.setText("练习过期");
                            submitButton.setBackgroundResource(R.drawable.stu_start_do_home_work_disable_bg);
                            submitButton.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                } catch (Exception e) {

                    MyLogUtil.e("反序列化口语练习历史内容失败");
                }
            } else {
                ToastHelper.showToast(this, "没有获取到正确的练习信息");
                finish();
            }
        } else {
            // A non-OK response closes the screen; a network failure closes it via
            // onSpeechContentFailed.
            ToastHelper.showToast(this, "获取练习信息失败");
            finish();
        }
    }

    // 单词卡片
    private void buildWordCards(String hwId, String stuHwId, String hwTitle, long finishTime, long currentTime, List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModelList) {
        // Only wordQuestionList is reset here. cardContentList is appended to, so each load adds
        // new cards after any existing ones.
        wordQuestionList.clear();
        if (!CommonUtils.isEmpty(wordModelList)) {
            // One list collects every word item, and all of them go into a single card. Items
            // whose question DTO is null are skipped and never counted.
            questionList = new ArrayList<>();
            int size = wordModelList.size();
            for (int i = 0; i < size; i++) {
                EnglishSpeechContentResponse.ResultBean.WordModelListBean wordModelListBean = wordModelList.get(i);
                String mainId = wordModelListBean.getMainId();
                String optionId = wordModelListBean.getOptionId();
                int mainSort = wordModelListBean.getMainSort();
                int optionSort = wordModelListBean.getOptionSort();

                EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean appQuestionDTOBean = wordModelListBean.getAppQuestionDTO();
                // The server bean is copied field by field, including the nested essay,
                // interpretation and option lists, into the app-side AppQuestionDTOBean used by
                // the cards and submit code.
                if (appQuestionDTOBean != null) {
                    String appQuesId = appQuestionDTOBean.getId();
                    String model = appQuestionDTOBean.getModel();
                    String materiaAudioUrl = appQuestionDTOBean.getMateriaAudioUrl();
                    String wordName = appQuestionDTOBean.getWordName();
                    String questionType = appQuestionDTOBean.getQuestionType();
                    String questionName = appQuestionDTOBean.getQuestionName();
                    String wordCode = appQuestionDTOBean.getWordCode();
                    String essayAudioUrl = appQuestionDTOBean.getEssayAudioUrl();
                    String sort = appQuestionDTOBean.getSort();
                    String phonogram = appQuestionDTOBean.getPhonogram();

                    List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.EssayBean> essay = appQuestionDTOBean.getEssay();
                    List<AppQuestionDTOBean.EssayBean> appEssayList = new ArrayList<>();
                    if (!CommonUtils.isEmpty(essay)) {
                        for (int j = 0; j < essay.size(); j++) {
                            AppQuestionDTOBean.EssayBean appEssayBean = new AppQuestionDTOBean.EssayBean();
                            String audioUrl = essay.get(j).getAudioUrl();
                            String paragraph = essay.get(j).getParagraph();
                            String sentence = essay.get(j).getSentence();
                            String topic = essay.get(j).getTopic();
                            appEssayBean.setAudioUrl(audioUrl);
                            appEssayBean.setParagraph(paragraph);
                            appEssayBean.setSentence(sentence);
                            appEssayBean.setTopic(topic);
                            appEssayList.add(appEssayBean);
                        }
                    }
                    List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.WordInterpretBean> wordInterpret = appQuestionDTOBean.getWordInterpret();
                    List<AppQuestionDTOBean.WordInterpretBean> appWordInterpretList = new ArrayList<>();
                    if (!CommonUtils.isEmpty(wordInterpret)) {
                        for (int j = 0; j < wordInterpret.size(); j++) {
                            AppQuestionDTOBean.WordInterpretBean appWordInterpretBean = new AppQuestionDTOBean.WordInterpretBean();
                            String interpret = wordInterpret.get(j).getInterpret();
                            String partOfSpeech = wordInterpret.get(j).getPartOfSpeech();
                            appWordInterpretBean.setInterpret(interpret);
                            appWordInterpretBean.setPartOfSpeech(partOfSpeech);
                            appWordInterpretList.add(appWordInterpretBean);
                        }
                    }

                    List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean> options = appQuestionDTOBean.getOptions();
                    List<AppQuestionDTOBean.OptionsBean> appOptions = new ArrayList<>();
                    if (!CommonUtils.isEmpty(options)) {
                        for (int j = 0; j < options.size(); j++) {
                            EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean optionsBean = options.get(j);
                            AppQuestionDTOBean.OptionsBean optionsBean1 = new AppQuestionDTOBean.OptionsBean();

                            String id = optionsBean.getId();
                            String desc = optionsBean.getDesc();
                            boolean setDesc = optionsBean.isSetDesc();
                            boolean setId = optionsBean.isSetId();
                            optionsBean1.setId(id);
                            optionsBean1.setDesc(desc);
                            optionsBean1.setSetDesc(setDesc);
                            optionsBean1.setSetId(setId);
                            appOptions.add(optionsBean1);
                        }
                    }
                    String rightAnswer = appQuestionDTOBean.getRightAnswer();

                    // The same object is added to both the card's list and wordQuestionList.
                    // Deduplication later removes entries only from wordQuestionList, so the card
                    // still holds every item.
                    AppQuestionDTOBean appQuestionDTO = new AppQuestionDTOBean(mainId, optionId, appQuesId, model, materiaAudioUrl, wordName, questionType,
                            questionName, wordCode, appEssayList, essayAudioUrl, sort, phonogram, appWordInterpretList, appOptions,
                            mainSort, optionSort, rightAnswer);
                    questionList.add(appQuestionDTO);
                    wordQuestionList.add(appQuestionDTO);
                }

            }
            // 类型1为单词卡片
            SpeechCardContentModel model = new SpeechCardContentModel(hwId, stuHwId, hwTitle, finishTime, currentTime, 1, questionList);
            // The word card is added even if every item had a null DTO, in which case it carries
            // an empty question list.
            cardContentList.add(model);
            // For example, words [cat, dog, cat] leave wordQuestionList as [cat, dog], while the
            // card's own list still has all three.
            removeDuplicateWords();
        }
    }

    // 移除掉列表中重复的单词
    private void removeDuplicateWords() {
        // Keeps the first occurrence of each word name. For each i the inner loop walks from the
        // end down to i + 1, so removing index j never shifts an index that is still to be
        // checked.
        for (int i = 0; i < wordQuestionList.size() - 1; i++) {
            for (int j = wordQuestionList.size() - 1; j > i; j--) {
                if (wordQuestionList.get(j).getWordName().equals(wordQuestionList.get(i).getWordName())) {
                    wordQuestionList.remove(j);

                }
            }
        }
    }

    // 构建剧情和篇章的卡片
    private void buildArticleCards(String hwId, String stuHwId, String hwTitle, long finishTime, long currentTime, List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModelList) {
        // Each article becomes its own card with its own fresh questionList. Articles whose
        // question DTO is null produce no card, which shifts the indices of later cards.
        if (!CommonUtils.isEmpty(articleModelList)) {
            int size = articleModelList.size();
            for (int i = 0; i < size; i++) {
                // A new list per article keeps each card's questions separate; the field is left
                // pointing at the last article's list.
                questionList = new ArrayList<>();
                EnglishSpeechContentResponse.ResultBean.ArticleModelListBean articleModelListBean = articleModelList.get(i);
                String mainId = articleModelListBean.getMainId();
                String optionId = articleModelListBean.getOptionId();
                int optionSort = articleModelListBean.getOptionSort();
                int mainSort = articleModelListBean.getMainSort();
                EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX appQuestionDTOBeanX = articleModelListBean.getAppQuestionDTO();
                if (appQuestionDTOBeanX != null) {
                    String appQId = appQuestionDTOBeanX.getId();
                    String model = appQuestionDTOBeanX.getModel();
                    String materiaAudioUrl = appQuestionDTOBeanX.getMateriaAudioUrl();
                    String wordName = appQuestionDTOBeanX.getWordName();
                    String questionType = appQuestionDTOBeanX.getQuestionType();
                    String questionName = appQuestionDTOBeanX.getQuestionName();
                    String wordCode = appQuestionDTOBeanX.getWordCode();
                    String essayAudioUrl = appQuestionDTOBeanX.getEssayAudioUrl();
                    String sort = appQuestionDTOBeanX.getSort();

                    List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.WordInterpretBean> wordInterpret = appQuestionDTOBeanX.getWordInterpret();
                    List<AppQuestionDTOBean.WordInterpretBean> appWordInterpretList = new ArrayList<>();
                    if (!CommonUtils.isEmpty(wordInterpret)) {
                        for (int j = 0; j < wordInterpret.size(); j++) {
                            AppQuestionDTOBean.WordInterpretBean appWordInterpretBean = new AppQuestionDTOBean.WordInterpretBean();
                            String wordInterpret1 = wordInterpret.get(j).getInterpret();
                            String partOfSpeech = wordInterpret.get(j).getPartOfSpeech();
                            appWordInterpretBean.setInterpret(wordInterpret1);
                            appWordInterpretBean.setPartOfSpeech(partOfSpeech);
                            appWordInterpretList.add(appWordInterpretBean);
                        }
                    }

                    List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.EssayBean> essay = appQuestionDTOBeanX.getEssay();
                    List<AppQuestionDTOBean.EssayBean> appEssayList = new ArrayList<>();
                    if (!CommonUtils.isEmpty(essay)) {
                        for (int j = 0; j < essay.size(); j++) {
                            AppQuestionDTOBean.EssayBean appEssayBean = new AppQuestionDTOBean.EssayBean();
                            String audioUrl = essay.get(j).getAudioUrl();
                            String paragraph = essay.get(j).getParagraph();
                            String sentence = essay.get(j).getSentence();
                            String topic = essay.get(j).getTopic();
                            String role = essay.get(j).getRole();
                            appEssayBean.setAudioUrl(audioUrl);
                            appEssayBean.setParagraph(paragraph);
                            appEssayBean.setSentence(sentence);
                            appEssayBean.setTopic(topic);
                            appEssayBean.setRole(role);
                            appEssayList.add(appEssayBean);
                            // One question object is made per essay sentence, with that sentence's
                            // audio URL, text, topic, paragraph and role. That gives the
                            // per-sentence granularity that submit and upload iterate over.
                            AppQuestionDTOBean appQuestionDTO = new AppQuestionDTOBean(mainId, optionId, appQId, model, materiaAudioUrl, wordName, questionType,
                                    questionName, wordCode, appEssayList, essayAudioUrl, sort, appWordInterpretList, audioUrl,
                                    mainSort, optionSort, sentence, topic, paragraph, role);
                            appQuestionDTO.setUnitName(appQuestionDTOBeanX.getUnitName());
                            // The sentence option id is preferred over the option id when building
                            // sub-question ids and upload ids during submit.
                            appQuestionDTO.setSenOptionId(essay.get(j).getSenOptionId());
                            questionList.add(appQuestionDTO);

                        }
                    }
                    // The type decides which practice, report and player views are used for this
                    // card everywhere else in the activity.
                    int cardType;
                    if (appQuestionDTOBeanX.isDrama()) {
                        // 剧情对话
                        cardType = 2;
                    } else {
                        // 篇章跟读
                        cardType = 3;
                    }
                    // Type 2 cards play this single essay audio URL; type 3 cards instead collect
                    // each sentence's audio URL in instantiateItem.
                    SpeechCardContentModel model1 = new SpeechCardContentModel(hwId, stuHwId, hwTitle, finishTime, currentTime, cardType, appQuestionDTOBeanX.getEssayAudioUrl(), questionList);
                    cardContentList.add(model1);
                }

            }

        }
    }

    /**
     * Shows the error's display message and closes the screen, so there is no partial pager to
     * deal with.
     */
    @Override
    public void onSpeechContentFailed(ApiException e) {
        ToastHelper.showCommonToast(this, e.getDisplayMessage());
        dismissLoading();
        finish();
    }

    /**
     * Does nothing for an empty list, so getCount-based code and the adapter's page views stay
     * unset.
     */
    private void setupPager(List<SpeechCardContentModel> readingContentArray) {
        if (!CommonUtils.isEmpty(readingContentArray)) {
            int cardSize = readingContentArray.size();
            pageIndicator.setPageCount(cardSize, true);
            // With a single card the indicator is hidden but still takes up its space.
            pageIndicator.setVisibility(cardSize > 1 ? View.VISIBLE : View.INVISIBLE);
            pagePaddingH = CommonUtils.dip2px(this, 0);
            pagePaddingV = CommonUtils.dip2px(this, 20);
            pagerAdapter = new ReadingCardPagerAdapter(readingContentArray);
            // Side margins are only added when there are several cards. On tablets outside the
            // STUDENT_PARENT app type the margin is 190dp, otherwise 20dp.
            if (cardSize > 1) {
                ViewPager parentPager = viewPager;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentPager.getLayoutParams();
                int margin = 0;
                if (OSUtils.isTablet(EnglishDoWorkCardActivity.this) && AppType.STUDENT_PARENT != AppType.getAppTypeByPackageName(getPackageName())) {
                    margin = CommonUtils.dip2px(EnglishDoWorkCardActivity.this, 190);
                } else {
                    margin = CommonUtils.dip2px(EnglishDoWorkCardActivity.this, 20);
                }
                params.leftMargin = margin;
                params.rightMargin = margin;
                // Touches on the parent's margin area are passed to the pager, so a swipe beside
                // the visible card still changes pages.
                parentPager.setLayoutParams(params);
                ((ViewGroup) parentPager.getParent()).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewPager.onTouchEvent(event);
                    }
                });
            }
            // Building the adapter already replaced pageViews through createView, so stopAllAudio
            // can see every page from this point on.
            viewPager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current one attached.
            viewPager.setOffscreenPageLimit(1);
            // Registered in addition to the listener from initView, so page changes drive both the
            // indicator/audio handling and the adapter's padding/alpha effects.
            viewPager.addOnPageChangeListener(pagerAdapter);
        }
    }

    /**
     * Both the pause and destroy paths stop every page's player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopAllAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAllAudio();
    }

    /**
     * Walks pages and cards in parallel, so it relies on pageViews and cardContentList having the
     * same length and order. A word card's view is stopped only at index 0; type 2 and type 3
     * pages release their single-audio or multi-audio players.
     */
    private void stopAllAudio() {
        if (!CommonUtils.isEmpty(pageViews)) {
            int size = pageViews.size();
            for (int i = 0; i < size; i++) {
                View convertView = pageViews.get(i);
                //停止每页的播放
                if (i == 0 && cardContentList.get(i).getType() == 1) {
                    //类型为单词
                    SpeechContentView speechContentView = convertView.findViewById(R.id.speech_content_view);
                    speechContentView.stopPlayback();
                } else if (cardContentList.get(i).getType() == 2) {
                    //类型为剧情对话
                    AudioPlayView audioView = convertView.findViewById(R.id.audio_view);
                    audioView.releaseAudio();
                } else if (cardContentList.get(i).getType() == 3) {
                    //类型为篇章跟读
                    AudioMultiPlayView audioMultiView = convertView.findViewById(R.id.audio_multi_view);
                    audioMultiView.releaseAudio();
                }
            }
        }

    }

    // 答题页面回调
    @Subscribe
    public void onEvaluateReportEvent(EvaluateReportEvent event) {
        // Action 5 removes this page's result and every other action stores it. Then the list is
        // persisted and the pages, button and average are refreshed, and finally the
        // action-specific step runs.
        int action = event.getmAction();
        int postion = event.getmIndex();
        if (action == 5) {
            removeReportEvent(postion);
        } else {
            saveReportEvent(postion, event);
        }


        // The whole list is saved under user id + homework id + KEY_EVALUATE_REPORT_LIST.
        // onSpeechContentLoaded reads it back after the next load. Serialization errors are only
        // logged.
        try {
            Gson gson = new Gson();
            EvaluateReportResultSaveModel evaluateReportResultSaveModel = new EvaluateReportResultSaveModel();
            evaluateReportResultSaveModel.setEvaluateReportList(evaluateReportList);
            String evaluateReportListStr = gson.toJson(evaluateReportResultSaveModel);
            SharedPreferencesHelper.putString(this, UserManager.INSTANCE.getUserId() + homeWorkId + KEY_EVALUATE_REPORT_LIST, evaluateReportListStr);
        } catch (Exception e) {

            MyLogUtil.e("序列化保存口语练习内容失败");

        }

        // Forces every page to be rebuilt through the adapter's getItemPosition counter, so rank
        // badges reflect the new result.
        pagerAdapter.notifyDataSetChanged();
        if (evaluateReportList.size() == cardContentList.size()) {
            submitButton.setText("提交");
        } else {
            submitButton.setText(R.string.stu_do_work);
        }
        // Recomputes the student's average over all cards using the updated list.
        updateMyScore();
        // Action 2 submits immediately. Errors from submitAll are logged, and the loading dialog
        // it opened is then left to the submit path itself.
        if (action == 2) {
            showLoadingDialog("上传中...");
            try {
                submitAll();
            } catch (Exception e) {

                MyLogUtil.e(e.getMessage());

            }
        } else if (action == 1) {
            // Moves on to the next card. newIndex must exist in cardContentList. If that card
            // already has a result its report screen opens; otherwise its practice screen opens.
            // Only types 2 and 3 are handled here.
            int newIndex = postion + 1;

            EvaluateReportEvent evaluateReportEvent = findReportEvent(newIndex);
            if (evaluateReportEvent != null) {

                if (cardContentList.get(newIndex).getType() == 2) {
                    EnglishDramaReportActivity.start(this, newIndex, cardContentList.size(), evaluateReportEvent.getmSpeechCardContentModel(),
                            evaluateReportEvent.getmCardJson());

                } else if (cardContentList.get(newIndex).getType() == 3) {
                    EnglishChapterReportActivity.startFromModel(this, newIndex, cardContentList.size(), evaluateReportEvent.getmSpeechCardContentModel(),
                            evaluateReportEvent.getmCardJson());

                }
            } else {
                if (cardContentList.get(newIndex).getType() == 2) {
                    EnglishDramaPreActivity.start(this, cardContentList.get(newIndex), newIndex, cardContentList.size());

                } else if (cardContentList.get(newIndex).getType() == 3) {
                    EnglishChapterActivity.start(this, cardContentList.get(newIndex), newIndex, cardContentList.size());

                }
            }

        } else if (action == 3) {
        } else if (action == 5) {

            // Runs only for action 5, after the same removal and refresh were already done above.
            removeReportEvent(postion);
            pagerAdapter.notifyDataSetChanged();
            if (evaluateReportList.size() == cardContentList.size()) {
                submitButton.setText("提交");
            } else {
                submitButton.setText(R.string.stu_do_work);
            }
        }
    }

    /**
     * The sum of result scores is divided by the total card count using integer division before
     * the float conversion. For example, scores 90 and 70 over 3 cards give 160 / 3 = 53. Nothing
     * is updated when no results exist.
     */
    private void updateMyScore() {
        if (!CommonUtils.isEmpty(evaluateReportList)) {
            int sumScore = 0;
            for (int i = 0; i < evaluateReportList.size(); i++) {
                sumScore += evaluateReportList.get(i).getScore();
            }
            float avgScore = sumScore / cardContentList.size();
            myScoreText.setText(String.valueOf((int) avgScore));
            // The time comes from the same preference that submitAll reads and then clears after
            // submitting.
            int costTime = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + homeWorkId, 0);
            SpannableStringBuilder builder = buildTimeText("我的用时 ", formatDuration(costTime));
            myTimeText.setText(builder);
        }
    }

    /**
     * Joins the label and the duration. Only the duration part, from the label's length to the
     * label's length plus the duration's length, gets the dark colour and the font_24 size. For
     * "我的用时 " (5 chars) plus "2 '05 \" " the spans start at index 5.
     */
    private SpannableStringBuilder buildTimeText(String timeStr, String duration) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(timeStr).append(duration);
        SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder);
        int start = (String.valueOf(timeStr)).length();
        int end = String.valueOf(duration).length() + start;
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_24));
        builder.setSpan(sizeSpan, start, (String.valueOf(duration)).length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Splits a count into minutes and the remainder, zero-padding the remainder below 10. For
     * example, 125 gives minute 2 and second 5, so the output is "2 '05 \" ", and 0 gives "0 '00
     * \" ".
     */
    private String formatDuration(int costTime) {
        int second = costTime % 60;
        int minute = costTime / 60;
        StringBuilder builder = new StringBuilder();
        builder.append(minute);
        if (second < 10) {
            builder.append(" '0");
        } else {
            builder.append(" '");
        }
        builder.append(second).append(" \" ");
        return builder.toString();
    }

    /**
     * Submission carries this single placeholder resource with an empty id.
     */
    private HwResourceModel createEmptyResource() {
        HwResourceModel resource = new HwResourceModel();
        resource.setResourceId("");
        return resource;
    }

    // 构建大题提交的model
    private AModel buildSubmitModel() {
        // Aggregates the results into the top-level submit model. It also sets the practiceCount
        // field, so submitAll calls it before buildAnswerJson to get the summed count into the
        // JSON.
        AModel submitModel = new AModel();
        double stuScore = 0;
        int questionCount = 0;
        int sumCount = 0;
        // Iterates over result-count indices, not card indices. With 3 cards and results only on
        // pages 0 and 2, j runs over 0 and 1, so page 2's score is not added.
        for (int j = 0; j < evaluateReportList.size(); j++) {
            // A missing preference counts as one practice. For example, stored counts 2, absent
            // and 1 sum to 4.
            int count = SharedPreferencesHelper.getInt(EnglishDoWorkCardActivity.this, UserManager.INSTANCE.getUserId() + homeWorkId + "practiceCount" + j, 1);
            sumCount = sumCount + count;

            EvaluateReportEvent evaluateReportEvent = findReportEvent(j);
            if (evaluateReportEvent != null) {
                stuScore += evaluateReportEvent.getScore();
                List<AppQuestionDTOBean> appQuestionDTOBeans = cardContentList.get(j).getCardContents();
                int sumAppQuestionSize = appQuestionDTOBeans == null ? 0 : appQuestionDTOBeans.size();
                questionCount = questionCount + sumAppQuestionSize;
            }
        }
        // The sum only reaches 0 when the loop body never ran, so an empty result list is reported
        // as one practice.
        practiceCount = sumCount == 0 ? 1 : sumCount;
        // The score total is divided by the full card count and rounded below. For example, 180
        // over 2 cards gives 90, and 170 over 3 gives 56.67, which rounds to 57.
        double avgScore = stuScore / cardContentList.size();
        submitModel.stuHwId = stuHwId;
        submitModel.hwId = homeWorkId;
        // Needs at least one card; the finish time comes from the first card, where every card
        // built in this load shares the same value.
        submitModel.finishTime = cardContentList.get(0).getFinishTime();
        submitModel.commitTime = System.currentTimeMillis();
        submitModel.picture = "";
        submitModel.isCommit = true;
        submitModel.stuScore = (double) Math.round(avgScore);
        submitModel.stuObjScore = 0d;
        submitModel.stuSubScore = 0d;
        submitModel.completedQuestionCount = questionCount;
        submitModel.comment = "";
        submitModel.costTime = costTime;
        submitModel.commentPic = "";
        submitModel.commentAudio = "";
        submitModel.audioTime = "";
        submitModel.practiceTimes = sumCount == 0 ? 1 : sumCount;
        return submitModel;
    }

    /**
     * Produces one main-question model per card that has a result, with one sub-model per question
     * inside that card.
     */
    private List<HwMainModel> buildMainQuestions() {
        int mainSocre = 0;
        HwMainModel hwMainModel;
        // The total is the sum of all results' scores, and every main model below receives this
        // same total.
        for (int j = 0; j < evaluateReportList.size(); j++) {
            mainSocre += evaluateReportList.get(j).getScore();
        }
        List<HwMainModel> mainModelList = new ArrayList<>();
        for (int i = 0; i < cardContentList.size(); i++) {
            EvaluateReportEvent evaluateReportEvent = findReportEvent(i);
            // Uses the card model carried by the event rather than cardContentList, so the
            // sub-questions and their scores come from the practice screen's copy.
            if (evaluateReportEvent != null) {
                List<AppQuestionDTOBean> cardContents = evaluateReportEvent.getmSpeechCardContentModel().getCardContents();
                int cardContentsSize = cardContents.size();
                hwMainModel = new HwMainModel();
                List<HwSubModel> hwSubModelList = new ArrayList<>();
                for (int j = 0; j < cardContentsSize; j++) {
                    AppQuestionDTOBean appQuestionDTOBean = cardContents.get(j);
                    // These setters run once per content item, so the main model ends up with the
                    // id, sort, source id and type of the card's last item.
                    hwMainModel.setId(appQuestionDTOBean.getMainId());
                    hwMainModel.setSort(appQuestionDTOBean.getMainSort());
                    hwMainModel.setSortNum("");
                    hwMainModel.setTotalScore(Double.parseDouble(String.valueOf(mainSocre)));
                    hwMainModel.setOptionScore(Double.parseDouble(String.valueOf(0)));
                    hwMainModel.setOptionCount(0);
                    hwMainModel.setBlankCount(0);
                    hwMainModel.setQuesCount(0);
                    hwMainModel.setType("");
                    hwMainModel.setChildType("");
                    hwMainModel.setIsObject(true);
                    hwMainModel.setSortNum(String.valueOf(0));
                    hwMainModel.setSourceQuestionId(appQuestionDTOBean.getId());
                    hwMainModel.setHalfScore(0.0);
                    hwMainModel.setSourceAnchorQuestionIds("");
                    hwMainModel.setSpokenLanguageType(appQuestionDTOBean.getQuestionType());
                    HwSubModel hwSubModel = new HwSubModel();
                    // Sentence-level items carry a sentence option id and word items fall back to
                    // their option id. The same choice names the uploaded audio in submitAll.
                    hwSubModel.setId(appQuestionDTOBean.getSenOptionId() == null ? appQuestionDTOBean.getOptionId() : appQuestionDTOBean.getSenOptionId());
                    hwSubModel.setSort(appQuestionDTOBean.getOptionSort());
                    hwSubModel.setStuScore(Double.parseDouble(String.valueOf(appQuestionDTOBean.getScore())));
                    hwSubModel.setCostTime(0);
                    // A sub-question counts as right only at exactly 100.
                    hwSubModel.setRight(appQuestionDTOBean.getScore() == 100);
                    hwSubModel.setIsObject(true);
                    hwSubModel.setSubmitted(true);
                    hwSubModel.setAnswerResList(new ArrayList<>());
                    hwSubModelList.add(hwSubModel);


                }
                hwMainModel.setOptionList(hwSubModelList);
                mainModelList.add(hwMainModel);
            }
        }
        return mainModelList;
    }

    // 跳转到第一个未完成的卡片
    private void jumpToIncomplete(List<View> convertViews) {
        // Opens the practice screen for the first page without a result and then stops. If every
        // page has a result, nothing opens.
        for (int i = 0; i < convertViews.size(); i++) {
            EvaluateReportEvent event = findReportEvent(i);
            if (event == null) {
                // With no words every card is an article, so types 2 and 3 go to their own
                // screens. A type 1 card at this point falls through to the words screen.
                if (CommonUtils.isEmpty(wordQuestionList) && cardContentList.get(i).getType() == 2) {
                    //单词列表为空且为剧情对话
                    EnglishDramaPreActivity.start(this, cardContentList.get(i), i, convertViews.size());

                } else if (CommonUtils.isEmpty(wordQuestionList) && cardContentList.get(i).getType() == 3) {
                    EnglishChapterActivity.start(this, cardContentList.get(i), i, convertViews.size());

                } else {
                    // With words present, index 0 is the word card and always goes to the words
                    // screen. The checks here send later drama and chapter cards to their own
                    // screens.
                    if (i != 0 && cardContentList.get(i).getType() == 2) {
                        EnglishDramaPreActivity.start(this, cardContentList.get(i), i, convertViews.size());

                    } else if (i != 0 && cardContentList.get(i).getType() == 3) {
                        EnglishChapterActivity.start(this, cardContentList.get(i), i, convertViews.size());

                    } else {
                        EnglishWordsActivity.start(this, homeWorkId, stuHwId, i, convertViews.size(), cardContentList.get(i));

                    }
                }
                break;
            }
        }
    }


    /**
     * Either blocks the submit with a dialog or runs the whole submit in one pass: read the time,
     * write and upload the answer file and audio, send the submit model, clear saved state and
     * close.
     */
    private void submitAll() {
        //截止时间已过时弹窗提示，不再提交
        boolean isOver = HomeworkSession.stateCode == 5 && !HomeworkSession.isAllowMakeup && HomeworkSession.endTime < System.currentTimeMillis();

        // Only a homework with state code 5, no makeup allowed and an end time already past is
        // blocked. Confirming the dialog refreshes the homework list, posts a refresh event and
        // closes the screen.
        if (isOver) {
            CommonDialog dialog = DialogHelper.newInstanceOneKey("温馨提示", String.valueOf(getResources().getText(R.string.stu_end_time_hint)), "确定");
            dialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    ((IHomeworkPlugin) PlugActivatorManager.getInstance().getPlugin(2)).refreshHomeworkList(EnglishDoWorkCardActivity.this);
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                    finish();
                }

            });
            dismissLoading();
            DialogFragmentHelper.showFragmentDialog(dialog, getSupportFragmentManager(), "english_do_work_card");
        } else {

            mainQuestionList.clear();
            resourceList.clear();
            //读取作业总用时
            costTime = SharedPreferencesHelper.getInt(EnglishDoWorkCardActivity.this, UserManager.INSTANCE.getUserId() + homeWorkId, 0);

            // Logs the time spent along with the subject and class taken from HomeworkSession.
            LoggerStatic.doLog(new MessageBuilder().setModuleId("2002").setEventId("20021002").addInfo("homework_dura", "" + costTime).addInfo("subject_id", HomeworkSession.subjectId).addInfo("class_id", HomeworkSession.classId).build());

            //获取创建文件的名称
            String answerJsonFileName = UUID.randomUUID() + "_speechdata.txt";
            //作业文件保存路径
            String answerJsonPath = Environment.getExternalStorageDirectory() + "/Android/data/com.iflytek.newclass.student/files/evaluete/" + answerJsonFileName;
            // The submit model is built first so practiceCount in this JSON holds the summed
            // practice count.
            buildSubmitModel();
            String jsonStr = buildAnswerJson();
            // The file name uses a random UUID, so each submit writes a new file under the fixed
            // external-storage folder.
            FileUtil.saveStrToFile(jsonStr, answerJsonPath, true);

            // Each existing local recording is queued with a running index from 0. The answer JSON
            // gets 1000, so the two sets of indices don't overlap unless there are a thousand
            // recordings.
            int bgNum = 0;
            for (int i = 0; i < cardContentList.size(); i++) {
                EvaluateReportEvent evaluateReportEvent = findReportEvent(i);
                if (evaluateReportEvent != null) {
                    List<AppQuestionDTOBean> cardContents = evaluateReportEvent.getmSpeechCardContentModel().getCardContents();
                    for (int j = 0; j < cardContents.size(); j++) {
                        AppQuestionDTOBean appQuestionDTOBean = cardContents.get(j);
                        // Only recordings whose local path is set and whose file still exists are
                        // uploaded. Missing files are skipped silently.
                        if (!TextUtils.isEmpty(appQuestionDTOBean.getLocalAudioUrl()) && new File(appQuestionDTOBean.getLocalAudioUrl()).exists()) {
                            String mainUrl = appQuestionDTOBean.getLocalAudioUrl();
                            int uploadType = 3;
                            UploadHelper.startStuUpload(EnglishDoWorkCardActivity.this, mainUrl, UserManager.INSTANCE.getToken(), uploadType,
                                    bgNum++, "123"
                                    , UserManager.INSTANCE.getUserId(), stuHwId, 3, appQuestionDTOBean.getSenOptionId() == null ? appQuestionDTOBean.getOptionId() : appQuestionDTOBean.getSenOptionId());
                        }
                    }
                }

            }
            int bgNum1 = 1000;
            int uploadType1 = 3;
            UploadHelper.startStuUpload(EnglishDoWorkCardActivity.this, answerJsonPath, UserManager.INSTANCE.getToken(), uploadType1,
                    bgNum1, "123"
                    , UserManager.INSTANCE.getUserId(), stuHwId, 3, "");
            //构造提交对象
            submitHwModel();
            //作业提交后清除成绩
            SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId() + homeWorkId);
            for (int i = 0; i < cardContentList.size(); i++) {
                SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId() + homeWorkId + "practiceCount" + i);
            }
            SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId() + homeWorkId + KEY_EVALUATE_REPORT_LIST);
            dismissLoading();
            // Skips the list refresh and finish when the activity is already finishing, for
            // example after the overdue dialog's button.
            if (!isFinishing()) {
                ((IHomeworkPlugin) PlugActivatorManager.getInstance().getPlugin(2)).refreshHomeworkList(this);
                finish();
            }
        }
    }

    /**
     * Builds a JSON object with hwId, practiceCount, costTime and an answerDetail array made from
     * every result's card JSON. A JSONException stops the build and returns whatever was put so
     * far.
     */
    private String buildAnswerJson() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("hwId", homeWorkId);
            jsonObject.put("practiceCount", practiceCount);
            jsonObject.put("costTime", costTime);
            // Like buildSubmitModel, this uses result-count indices as page positions.
            for (int i = 0; i < evaluateReportList.size(); i++) {
                EvaluateReportEvent evaluateReportEvent = findReportEvent(i);
                if (evaluateReportEvent != null) {
                    String cardJson = evaluateReportEvent.getmCardJson();
                    JSONTokener jsonTokener = new JSONTokener(cardJson);
                    Object nestedObject = jsonTokener.nextValue();
                    // A card JSON that is an object becomes one element. An array is flattened, so
                    // [{a},{b}] adds two elements. Any other value type is skipped.
                    if (nestedObject instanceof JSONObject) {
                        JSONObject jsonObjectNew = (JSONObject) nestedObject;
                        jsonArray.put(jsonObjectNew);
                    } else if (nestedObject instanceof JSONArray) {
                        JSONArray jsonArray1 = ((JSONArray) nestedObject);
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObjectNew = jsonArray1.optJSONObject(j);
                            jsonArray.put(jsonObjectNew);
                        }
                    }
                }
            }
            jsonObject.put("answerDetail", jsonArray);
        } catch (JSONException e) {

            MyLogUtil.e("EnglishDoWorkCardActivity类中combineJson()的evaluateReportEvent异常");

        }
        return jsonObject.toString();
    }

    // 处理提交的model
    private void submitHwModel() {
        // The submit model is rebuilt here, so its sums are computed a second time. The resource
        // list now holds the placeholder added here; errors during upload are only logged.
        HwSubmitModel hwSubmitModel = new HwSubmitModel(6);
        AModel aModel = buildSubmitModel();
        HwResourceModel hwResourceModel = createEmptyResource();
        resourceList.add(hwResourceModel);
        List<HwMainModel> hwMainModels = buildMainQuestions();
        hwSubmitModel.stuSubmitModel = aModel;
        hwSubmitModel.stuHwResList = resourceList;
        hwSubmitModel.stuMainQuesList = hwMainModels;
        hwSubmitModel.hwType = 6;
        try {
            UploadHelper.submitStuHw(EnglishDoWorkCardActivity.this, stuHwId, UserManager.INSTANCE.getUserId(), StringUtils.serializeObject(hwSubmitModel), HomeworkSession.endTime, HomeworkSession.isAllowMakeup,
                    HomeworkSession.stateCode);
        } catch (Exception e) {

            MyLogUtil.e(e.getMessage());

        }

    }

    /**
     * The dialog is built once, with no cancelling, and reused. Each call only changes its title,
     * so "加载中..." and "上传中..." share the same dialog.
     */
    private void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false);
            loadingDialog = loadingBuilder.build();
        }
        loadingDialog.setTitle(message);
        loadingDialog.show();
    }

    /**
     * Safe to call when no dialog was built or it is already hidden.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 保存答题内容
    private void saveReportEvent(int pagePositon, EvaluateReportEvent event) {
        // Replaces the entry with the same page index, or appends if there is none. This keeps at
        // most one result per page, which the size comparisons elsewhere rely on.
        boolean isExisted = false;
        for (int i = 0; i < evaluateReportList.size(); i++) {
            if (evaluateReportList.get(i).getmIndex() == pagePositon) {
                isExisted = true;
                evaluateReportList.set(i, event);
                break;
            }
        }
        if (!isExisted) {
            evaluateReportList.add(event);
        }
    }

    // 找到指定页的答题内容
    private EvaluateReportEvent findReportEvent(int pagePosition) {
        // Linear search by page index that returns null when the page has no result.
        EvaluateReportEvent target = null;
        for (int i = 0; i < evaluateReportList.size(); i++) {
            if (evaluateReportList.get(i).getmIndex() == pagePosition) {
                target = evaluateReportList.get(i);
                break;
            }
        }

        return target;
    }

    /**
     * Removes the first entry for that page index, and does nothing if there is none.
     */
    private void removeReportEvent(int pagePostion) {

        for (int i = 0; i < evaluateReportList.size(); i++) {
            if (evaluateReportList.get(i).getmIndex() == pagePostion) {
                evaluateReportList.remove(i);
                break;
            }
        }
    }

    /**
     * Owns one frame view per card, created up front and reused whenever a page is instantiated
     * again. It also listens to page changes to animate padding and alpha.
     */
    class ReadingCardPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<SpeechCardContentModel> readingContentArray;
        private List<View> viewList;
        /**
         * Number of pending getItemPosition calls that should still report POSITION_NONE after the
         * last notifyDataSetChanged.
         */
        private int mChildCount = 0;

        public ReadingCardPagerAdapter(List<SpeechCardContentModel> readingContentArray) {
            this.readingContentArray = readingContentArray;
            createView();
        }

        /**
         * Each card gets a FrameLayout with the page padding around an inflated
         * stu_speech_item_view, and the list is published to pageViews for stopAllAudio.
         */
        private void createView() {
            if (readingContentArray != null) {
                viewList = new ArrayList<>();
                int size = readingContentArray.size();
                for (int i = 0; i < size; i++) {
                    FrameLayout item = new FrameLayout(EnglishDoWorkCardActivity.this);
                    item.setPadding(pagePaddingH, pagePaddingV, pagePaddingH, pagePaddingV);
                    View view = View.inflate(EnglishDoWorkCardActivity.this, R.layout.stu_speech_item_view, null);
                    item.addView(view);
                    viewList.add(item);
                }
            }
            pageViews = viewList;
        }

        @Override
        public int getCount() {
            return readingContentArray != null ? readingContentArray.size() : 0;
        }

        /**
         * Arms the counter before the base class asks each attached page for its position. That
         * makes every attached page report POSITION_NONE and be rebuilt with fresh content.
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * Returns POSITION_NONE for the next mChildCount calls after a notify, then falls back to
         * the default. For example, with 3 cards the first three calls force a rebuild.
         */
        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Rebinds the cached view for this position: content, rank badge, audio player, padding
         * and click handlers. It then adds the view to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = viewList.get(position);
            // card内容
            SpeechContentView speechContentView = view.findViewById(R.id.speech_content_view);

            // card排行
            final ImageView rankView = view.findViewById(R.id.image_rank);
            LinearLayout linearLayout = view.findViewById(R.id.ll_tips);
            TextView title = view.findViewById(R.id.tv_tip_title);
            // When words exist, page 0 shows the deduplicated word list rather than the card's
            // full list. Every other page shows its own card contents.
            if (!CommonUtils.isEmpty(wordQuestionList)) {
                //如果单词列表不为空
                if (position == 0) {
                    //第一页为单词卡片，使用去重后的单词列表
                    speechContentView.setContent(readingContentArray.get(position).getType(), wordQuestionList);
                } else {
                    speechContentView.setContent(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
                }
            } else {
                speechContentView.setContent(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
            }
            // Thresholds: below 60 is not standard, 60 to 80 is standard, 81 to 89 is good and 90
            // to 100 is excellent. For example, 80 gives standard and 85 gives good; a score above
            // 100 keeps the previous background.
            EvaluateReportEvent reportEvent = findReportEvent(position);
            if (reportEvent != null) {
                rankView.setVisibility(View.VISIBLE);
                //根据练习分数设置当前卡片的评级
                int cardScore = reportEvent.getScore();
                if (cardScore < 60) {
                    rankView.setBackgroundResource(R.drawable.stu_no_standard);
                } else if (cardScore <= 80) {
                    rankView.setBackgroundResource(R.drawable.stu_standard);
                } else if (cardScore < 90) {
                    rankView.setBackgroundResource(R.drawable.stu_good);
                } else if (cardScore <= 100) {
                    rankView.setBackgroundResource(R.drawable.stu_excellent);
                }
            } else {
                rankView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }
            // Only the player for the card's type is shown. Type 2 plays the single essay audio;
            // type 3 gets every sentence URL.
            AudioPlayView audioPlayView = view.findViewById(R.id.audio_view);
            AudioMultiPlayView audioMultiPlayView = view.findViewById(R.id.audio_multi_view);
            //类型为1代表单词
            if (readingContentArray.get(position).getType() == 1) {
                title.setText("单词练习");
                //其他控件隐藏
                audioPlayView.setVisibility(View.GONE);
                audioMultiPlayView.setVisibility(View.GONE);
            } else if (readingContentArray.get(position).getType() == 2) {
                //类型为剧情对话
                title.setText("情景对话");
                audioPlayView.setVisibility(View.VISIBLE);
                audioMultiPlayView.setVisibility(View.GONE);
                // Type 2 cards hide the player's delete control and start with position 0 on the
                // formatted essay URL.
                audioPlayView.setDeleteAudioPlayViewVisible(false);
                //整句音频地址
                String audioUrl = readingContentArray.get(position).getEssayAudioUrl();
                audioUrl = AudioUrlHelper.formatAudioUrl(audioUrl);
                audioPlayView.initData(0L, audioUrl);
            } else if (readingContentArray.get(position).getType() == 3) {
                //类型为篇章跟读
                title.setText("篇章跟读");
                //其他控件隐藏
                audioPlayView.setVisibility(View.GONE);
                audioMultiPlayView.setVisibility(View.VISIBLE);
                // A sentence's audio field may hold several comma-separated URLs. Each part is
                // formatted and appended in order, and empty fields are skipped.
                List<String> audioUrlList = new ArrayList<>();
                for (int i = 0; i < readingContentArray.get(position).getCardContents().size(); i++) {
                    String audioUrl = readingContentArray.get(position).getCardContents().get(i).getAudioUrl();
                    if (!StringUtils.isEmpty(audioUrl)) {
                        String[] urls = audioUrl.split(",");
                        for (String url : urls) {
                            url = AudioUrlHelper.formatAudioUrl(url);
                            audioUrlList.add(url);
                        }
                    }

                }
                audioMultiPlayView.initData(audioUrlList);
            }
            // Stops any playback left over from this reused view before it is shown again.
            speechContentView.stopPlayback();
            //设置底部的间距
            if (readingContentArray.get(position).getType() == 1) {
                speechContentView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_60));
            } else {
                speechContentView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_120));
            }

            container.addView(view);
            // The button's handler is replaced on every instantiation. It does not use position,
            // so whichever page was instantiated last gives the same behaviour.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopAllAudio();//停止所有播放
                    // The button's text decides the action: "提交" submits, and any other label
                    // starts the first unfinished card. The disabled expired state never reaches
                    // here.
                    if (TextUtils.equals(submitButton.getText().toString().trim(), "提交")) {
                        submitAll();
                    } else {
                        // Practice needs record-audio permission. The audio converter is loaded
                        // before navigating, and a load failure only prints its stack trace.
                        PermissionHelper.with(EnglishDoWorkCardActivity.this)
                                .permission(PermissionConstants.Group.RECORD_AUDIO)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (isAll) {
                                            AndroidAudioConverter.load(EnglishDoWorkCardActivity.this, new ILoadCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    jumpToIncomplete(viewList);
                                                }

                                                @Override
                                                public void onFailure(Exception error) {

                                                    error.printStackTrace();

                                                }
                                            });
                                        } else {
                                            // A partial grant goes to the same settings dialog as
                                            // an outright denial.
                                            noPermission(null, false);
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        PermissionHelper.showSettingDialog(EnglishDoWorkCardActivity.this, "请在设置中开启录音权限，以正常使用智学网学生端功能。", true);
                                    }
                                });
                    }
                }
            });
            // Tapping a card's content opens its report only when that page has a result, choosing
            // the report screen by card type. Otherwise the tap only stops audio.
            speechContentView.setItemListener(new SpeechContentView.OnClickCardContentItemListener() {
                @Override
                public void onClickCardContentItem() {
                    stopAllAudio();
                    if (!CommonUtils.isEmpty(evaluateReportList)) {
                        EvaluateReportEvent evaluateReportEvent = findReportEvent(position);
                        if (readingContentArray.get(position).getType() == 1 && evaluateReportEvent != null) {
                            EnglishWordsLocalReportActivity.start(EnglishDoWorkCardActivity.this, position, viewList.size(), homeWorkId, stuHwId,
                                    evaluateReportEvent.getmSpeechCardContentModel(), evaluateReportEvent.getScore(), evaluateReportEvent.getmCardJson());

                        } else if (readingContentArray.get(position).getType() == 2 && evaluateReportEvent != null) {
                            EnglishDramaReportActivity.start(EnglishDoWorkCardActivity.this, position, viewList.size(),
                                    evaluateReportEvent.getmSpeechCardContentModel(), evaluateReportEvent.getmCardJson());
                        } else if (readingContentArray.get(position).getType() == 3 && evaluateReportEvent != null) {
                            EnglishChapterReportActivity.startFromModel(EnglishDoWorkCardActivity.this, position, viewList.size(),
                                    evaluateReportEvent.getmSpeechCardContentModel(), evaluateReportEvent.getmCardJson());
                        }
                    }

                }

            });
            return view;
        }

        /**
         * Only detaches the view; it stays in viewList and is reused by instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Shrinks the outgoing page's padding and grows the incoming page's padding as the offset
         * changes, so the centred card looks larger. For example, with pagePaddingV of 60px at
         * offset 0.25, the current page gets 15px and the next gets 45px. Horizontal padding stays
         * 0 because pagePaddingH is 0.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position >= 0 && position < getCount()) {
                int padding = (int) (pagePaddingV * positionOffset);
                int paddingW = (int) (pagePaddingH * positionOffset);
                viewList.get(position).setPadding(paddingW, padding, paddingW, padding);
                if (position < getCount() - 1) {
                    int mPadding = (int) ((1 - positionOffset) * pagePaddingH);
                    int mPaddingV = (int) ((1 - positionOffset) * pagePaddingV);
                    viewList.get(position + 1).setPadding(mPadding, mPaddingV, mPadding, mPaddingV);
                }
            }
        }

        /**
         * Dims the neighbours to 0.8 and shows the selected page fully opaque, with bounds checks
         * for the first and last page.
         */
        @Override
        public void onPageSelected(int position) {
            viewList.get(position).setAlpha(1.0f);
            if (position < getCount() - 1) {
                viewList.get(position + 1).setAlpha(0.8f);
            }
            if (position > 0) {
                viewList.get(position - 1).setAlpha(0.8f);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
