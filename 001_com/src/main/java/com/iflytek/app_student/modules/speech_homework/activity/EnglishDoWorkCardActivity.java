/*
 * Shows an English speaking homework as a row of swipeable cards, lets the student practise each
 * card in separate screens, and submits the results. initData reads the intent extras and wipes
 * cached progress when the local homework row is already submitted. initView wires the views and
 * sends two presenter requests: the card content, which comes back through showEnglishSpeech, and
 * the class average, which comes back through showClassAvage or showError2. showEnglishSpeech
 * fills speechCardList (the word card first, then one card per article), builds the pager and
 * restores the saved practice reports from SharedPreferences. Each finished practice arrives as an
 * EvaluateReportEvent in onEvaluateReportEvent, which updates evaluateReportList, saves it again,
 * refreshes the cards and button, and then opens the next card or submits. speechCardList,
 * evaluateReportList and pageViewList are all indexed by card position, and submitWork depends on
 * all three being filled.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionManager;
import com.iflytek.app.zxcorelib.utils.permission.constant.PermissionGroups;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.presenter.ClassAvagePresenter;
import com.iflytek.app_student.modules.speech_homework.presenter.EnglishSpeechPresenter;
import com.iflytek.app_student.modules.speech_homework.util.AudioConst;
import com.iflytek.app_student.modules.speech_homework.view.ClassAvageView;
import com.iflytek.app_student.modules.speech_homework.view.EnglishSpeechView;
import com.iflytek.app_student.modules.speech_homework.event.EvaluateReportEvent;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.EvaluateReportResultSaveModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.views.SpeechContentView;
import com.iflytek.app_student.modules.speech_homework.views.ViewPagerCompat;
import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntity;
import com.iflytek.icola.lib_base.db.entity.HomeworkEntityDao;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.newclass.app_student.plugin.upload.model.AModel;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.icola.lib_base.net.upload.model.HwSubmitModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CirClePageIndicator;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.speech.media.AudioMultiPlayView;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;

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
 * 英语口语作业卡片页
 */
public class EnglishDoWorkCardActivity extends BaseMvpActivity implements EnglishSpeechView, ClassAvageView {


    /**
     * Intent extra keys. EXTRA_EVALUATE_REPORT_LIST is also the suffix of the SharedPreferences
     * key under which the practice reports are saved, so changing it orphans reports already saved
     * on devices.
     */
    private static final String EXTRA_HOMEWORK_ID = "homeWorkId";
    private static final String EXTRA_STU_HW_ID = "extra_stu_hwId";
    private static final String EXTRA_STU_CLASS_ID = "extra_stu_classId";
    private static final String EXTRA_ACTION_STATE = "extra_action_state";
    private static final String EXTRA_EVALUATE_REPORT_LIST = "evaluateReportListStr";
    /**
     * The two values actionState can take; ACTION_EXPIRED greys out the start button in initView
     * and again after reports are restored.
     */
    private static final int ACTION_DO = 1;
    private static final int ACTION_EXPIRED = 2;
    /**
     * Overwritten in initData with ACTION_DO as the fallback when the extra is missing.
     */
    private int actionState = ACTION_DO;
    private TextView myTimeView;
    private TextView myScoreView;

    /**
     * 启动做作业
     * @param context
     * @param homeWorkId
     */
    public static void startDoWork(Context context, String homeWorkId, String stuHwId,String stuClassId) {
        // Opens the card page in practice mode; FLAG_ACTIVITY_CLEAR_TOP makes Android drop any
        // activities stacked above an existing instance of this page.
        Intent intent = new Intent(context, EnglishDoWorkCardActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeWorkId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_STU_CLASS_ID,stuClassId);
        intent.putExtra(EXTRA_ACTION_STATE, ACTION_DO);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 启动查看做作业
     * @param context
     * @param homeWorkId
     */
    public static void startExpiredWork(Context context, String homeWorkId, String stuHwId, String stuClassId) {
        // Same extras as startDoWork but with ACTION_EXPIRED and without the CLEAR_TOP flag.
        Intent intent = new Intent(context, EnglishDoWorkCardActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeWorkId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_STU_CLASS_ID,stuClassId);
        intent.putExtra(EXTRA_ACTION_STATE, ACTION_EXPIRED);
        context.startActivity(intent);
    }

    private TextView titleView;
    private CirClePageIndicator pageIndicator;
    private ViewPagerCompat viewPager;
    private SpeechCardPagerAdapter pagerAdapter;
    /**
     * Page paddings in pixels. setupPager assigns them before it creates the adapter, because
     * createView and onPageScrolled read them.
     */
    private int pagePaddingH;
    private int pagePaddingV;
    private TextView startButton;

    private String homeWorkId;
    private String stuHwId;



    /**
     * Index i is card i and page i of the pager. When the homework has words, the single word card
     * (type 1) sits at index 0.
     */
    private List<SpeechCardContentModel> speechCardList = new ArrayList<>(); //请求完成后拼装的数据，用于作业列表显示
    /**
     * Order is not meaningful; entries are looked up by getmIndex(). saveEvaluateReport keeps at
     * most one entry per card index, so the size equals the number of practised cards.
     */
    private List<EvaluateReportEvent> evaluateReportList = new ArrayList<>();//练习过的做题情况，用于处理

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_speech_card;
    }

    @Override
    public void initData() {
        // classId is read here but declared further down; requestClassAverage passes it on.
        homeWorkId = getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
        stuHwId = getIntent().getStringExtra(EXTRA_STU_HW_ID);
        classId = getIntent().getStringExtra(EXTRA_STU_CLASS_ID);
        actionState = getIntent().getIntExtra(EXTRA_ACTION_STATE, ACTION_DO);
        // Looks up the local homework row by stuHwId and the current user id; the result is null
        // when no row matches.
        HomeworkEntity homeworkEntity = DBUtil.getDaoSession().getHomeworkEntityDao().queryBuilder()
                .where(HomeworkEntityDao.Properties.HomeworkId.eq(stuHwId),
                        HomeworkEntityDao.Properties.Uid.eq(UserManager.INSTANCE.getUserId()))
                .unique();
        // A stored submit_status of 5 triggers the wiping of cached progress below.
        boolean isSubmitted = homeworkEntity != null && homeworkEntity.submit_status == 5;
        if (isSubmitted) {
            clearPracticeCountsOnLoad = true;
            // pageViewList is only filled once the pager is built, so on a fresh load this loop
            // finds no pages. clearPracticeCountsOnLoad makes showEnglishSpeech repeat the wipe
            // once the card count is known.
            if (!CommonUtils.isEmpty(pageViewList)) {
                for (int i = 0; i < pageViewList.size(); i++) {
                    SharedPreferencesHelper.clear(this,UserManager.INSTANCE.getUserId()+homeWorkId+"practiceCount"+i);
                }
            }

            // With this key gone, showEnglishSpeech finds no saved reports and every card shows as
            // not yet practised.
            SharedPreferencesHelper.clear(this,UserManager.INSTANCE.getUserId()+homeWorkId+EXTRA_EVALUATE_REPORT_LIST);

        }
    }

    @Override
    public void initView() {
        //返回
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView = (TextView) $(R.id.title);
        pageIndicator = (CirClePageIndicator) $(R.id.reading_page_indicator);
        viewPager = (ViewPagerCompat) $(R.id.vp_reading_text);
        startButton = (TextView) $(R.id.tv_start_do_home_work);
        classAvgScoreView = (TextView) $(R.id.tv_class_work_average_score);
        classAvgTimeView = (TextView) $(R.id.tv_class_work_average_time);
        emptyAvgLayout = (RelativeLayout) $(R.id.rl_avg_empty);
        classWorkTitleView = (TextView) $(R.id.tv_class_work_title);
        myScoreView = (TextView) $(R.id.tv_my_work_score);
        myTimeView = (TextView) $(R.id.tv_my_work_time);
        // Runs together with the adapter's own page listener added in setupPager. Stopping
        // MediaService and the card audio keeps audio from a page that was swiped away from
        // playing on.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setCurrentPage(position);
                MediaService.stop(EnglishDoWorkCardActivity.this);
                //释放当前播放
                releaseMedia();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Expired mode disables the button here. If saved reports are restored later,
        // showEnglishSpeech sets the expired text and background again, because it rewrites the
        // button text.
        if (actionState == ACTION_EXPIRED) {
            //已过期
            startButton.setText("练习过期");
            startButton.setBackgroundColor(Color.parseColor("#e6edef"));
            startButton.setTextColor(Color.parseColor("#999999"));
            startButton.setClickable(false);
            startButton.setEnabled(false);
        }
        //请求
        requestSpeechContent();
        requestClassAverage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private EnglishSpeechPresenter speechContentPresenter;

    /**
     * Creates the presenter on first use, so a repeated call reuses it.
     */
    private void requestClassAverage() {
        if (classAveragePresenter == null) {
            classAveragePresenter = new ClassAvagePresenter(this);
        }
        classAveragePresenter.loadClassAvage(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId,classId);
    }

    @Override
    public void showLoading5() {

    }

    @Override
    public void showClassAvage(ClassAvageResponse classAvageResponse) {
        // A non-OK response, or an OK one with a null result, leaves the class average views as
        // the layout had them.
        if (classAvageResponse.isOK()) {
            ClassAvageResponse.ResultBean resultBean = classAvageResponse.getResult();
            if (resultBean != null) {
                showClassAverage(resultBean.getAvgScore(), resultBean.getAvgTime(), resultBean.getSubmitCount());
            }
        }
    }

    @Override
    public void showError2(ApiException apiException) {
        // Any error shows the empty state, because (0, 0, 0) meets the empty-state test in
        // showClassAverage.
        showClassAverage(0, 0, 0);
    }

    private RelativeLayout emptyAvgLayout;
    private TextView classAvgScoreView;
    private TextView classAvgTimeView;
    private TextView classWorkTitleView;
    private LoadingDialog loadingDialog;
    private String classId;
    private ClassAvagePresenter classAveragePresenter;

    /**
     * 展示班级平均
     *
     * @param avgScore
     * @param avgTime
     * @param submitCount
     */
    private void showClassAverage(int avgScore, int avgTime, int submitCount) {
        // The empty state needs both a non-positive time and zero submissions. For example avgTime
        // 0 with submitCount 3 takes the else branch and shows the time as "0 '00 \" ".
        if (avgTime <= 0 && submitCount == 0) {
            classWorkTitleView.setText("励志成为");
            classAvgScoreView.setVisibility(View.GONE);
            emptyAvgLayout.setVisibility(View.VISIBLE);
            classAvgTimeView.setText("平均用时 ?");
        } else {
            classAvgScoreView.setVisibility(View.VISIBLE);
            emptyAvgLayout.setVisibility(View.GONE);
            // Below 60 the number is hidden behind fixed text; at 60 or above it goes through
            // buildScoreSpan.
            if (avgScore < 60) {
                classWorkTitleView.setText("平均分太低");
                classAvgScoreView.setText("求拔高");
            } else {
                classWorkTitleView.setText("班级平均分");
                classAvgScoreView.setText(buildScoreSpan(avgScore));
            }

            classAvgTimeView.setText(buildTimeSpan("平均用时 ", formatDuration(avgTime)));
        }

    }

    /**
     * Fills the score into a string resource, colours the whole text, and enlarges only its last
     * character to font_32, which is the trailing mark the resource adds after the number.
     */
    private SpannableString buildScoreSpan(int score) {
        SpannableString spannableString = new SpannableString(getString(R.string.stu_score_with_mark, String.valueOf(score)));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B4FF")), 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B4FF")), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelSize(R.dimen.font_32)), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Lazily creates the content presenter; showLoading, showEnglishSpeech and showError are its
     * callbacks in this class.
     */
    private void requestSpeechContent() {
        if (speechContentPresenter == null) {
            speechContentPresenter = new EnglishSpeechPresenter(this);
        }
        speechContentPresenter.loadEnglishSpeech(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("加载中...");
    }

    @Override
    public void showEnglishSpeech(EnglishSpeechContentResponse englishSpeechContentResponse) {
        // A non-OK response or a null result closes the page, so the card list is never built
        // half-way.
        if (!englishSpeechContentResponse.isOK()) {
            ToastHelper.showToast(this, "获取练习信息失败");
            finish();
        } else {

            EnglishSpeechContentResponse.ResultBean result = englishSpeechContentResponse.getResult();
            if (result == null) {
                ToastHelper.showToast(this, "没有获取到正确的练习信息");
                finish();
            } else {
                //公共字段
                String hWId = result.getHwId();
                // This local stuHwId hides the field of the same name; the field keeps the value
                // from the intent.
                String stuHwId = result.getStuHwId();
                String hwTitle = result.getHwTitle();
                titleView.setText(hwTitle);
                // finishTime and currentTime are copied into every card model; buildStuSubmitModel
                // later reads finishTime from card 0.
                long finishTime = result.getFinishTime();
                long currentTime = result.getCurrentTime();
                //单词数据
                List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModelList = result.getWordModelList();
                List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModelList = result.getArticleModelList();
                //添加单词
                addWordCards(hWId, stuHwId, hwTitle, finishTime, currentTime, wordModelList);
                //添加篇章跟读
                addArticleCards(hWId, stuHwId, hwTitle, finishTime, currentTime, articleModelList);

                //设置卡片
                setupPager(speechCardList);
                // Runs only when initData found the homework already submitted; now the real card
                // count bounds the per-card practice-count keys.
                if (clearPracticeCountsOnLoad) {
                    for (int i = 0; i < speechCardList.size(); i++) {
                        SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId() + homeWorkId + "practiceCount" + i);
                    }
                }

                hideLoading();
                //获取本地缓存的练习记录
                try {
                    // A null value means no reports were saved for this user and homework, and the
                    // page keeps its empty list.
                    String evaluateReportListStr = SharedPreferencesHelper.getString(this, UserManager.INSTANCE.getUserId()+homeWorkId + EXTRA_EVALUATE_REPORT_LIST, null);
                    if (evaluateReportListStr != null) {
                        Gson gson = new Gson();
                        EvaluateReportResultSaveModel evaluateReportResultSaveModel = gson.fromJson(evaluateReportListStr, EvaluateReportResultSaveModel.class);
                        // A parse failure throws into the catch below, which only logs, so
                        // evaluateReportList stays as it was.
                        evaluateReportList = evaluateReportResultSaveModel.getEvaluateReportList();
                        //更新我的得分、用时
                        refreshScore();
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                        // The button switches to submit only when every card has a report; for
                        // example 3 cards with 3 reports show "提交", and 3 cards with 2 reports
                        // show the practise text.
                        if (evaluateReportList.size() == speechCardList.size()) {
                            startButton.setText("提交");
                        } else {
                            startButton.setText(R.string.stu_do_work);
                        }
                        // Expired mode overrides the text just set and also swaps the background.
                        if (actionState == ACTION_EXPIRED) {
                            //已过期
                            startButton.setText("练习过期");
                            startButton.setBackgroundResource(R.drawable.stu_start_do_home_work_disable_bg);
                            startButton.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                } catch (Exception e) {
                    MyLogUtil.e("反序列化口语练习历史内容失败");
                }
            }

        }
    }

    /**
     * Shared scratch list. addWordCards fills one list for the word card, and addArticleCards
     * replaces it with a new list for each article, so each card model keeps its own list.
     */
    private List<AppQuestionDTOBean> questionList;
    /**
     * Holds the same question objects as the word card, but deduplicated by word name. Page 0
     * displays this list, and openFirstUnfinished checks it for emptiness to tell whether the
     * homework has words at all.
     */
    private List<AppQuestionDTOBean> wordQuestionList = new ArrayList<>();

    /**
     * Converts each word entry's response bean into an AppQuestionDTOBean, copying essays,
     * interpretations and options into the app's own bean types. Entries with a null DTO are
     * skipped, but one type-1 card is still added whenever the input list is non-empty, even if
     * its question list ends up empty.
     */
    private void addWordCards(String hWId, String stuHwId, String hwTitle, long finishTime,
                              long currentTime, List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModelList) {

        // Cleared first so that a rebuild does not keep words from an earlier response.
        wordQuestionList.clear();
        if (!CommonUtils.isEmpty(wordModelList)) {
            questionList = new ArrayList<>();
            int size = wordModelList.size();
            for (int i = 0; i < size; i++) {
                EnglishSpeechContentResponse.ResultBean.WordModelListBean wordModelListBean = wordModelList.get(i);
                String mainId = wordModelListBean.getMainId();
                String optionId = wordModelListBean.getOptionId();
                int mainSort = wordModelListBean.getMainSort();
                int optionSort = wordModelListBean.getOptionSort();
                EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean appQuestionDTO = wordModelListBean.getAppQuestionDTO();
                if (appQuestionDTO != null) {
                    List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.EssayBean> essay = appQuestionDTO.getEssay();
                    List<AppQuestionDTOBean.EssayBean> essayBeanList = new ArrayList<>();
                    if (!CommonUtils.isEmpty(essay)) {
                        for (int j = 0; j < essay.size(); j++) {
                            AppQuestionDTOBean.EssayBean essayBean = new AppQuestionDTOBean.EssayBean();
                            essayBean.setAudioUrl(essay.get(j).getAudioUrl());
                            essayBean.setParagraph(essay.get(j).getParagraph());
                            essayBean.setSentence(essay.get(j).getSentence());
                            essayBean.setTopic(essay.get(j).getTopic());
                            essayBeanList.add(essayBean);
                        }
                    }

                    List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.WordInterpretBean> wordInterpret = appQuestionDTO.getWordInterpret();
                    List<AppQuestionDTOBean.WordInterpretBean> wordInterpretBeanList = new ArrayList<>();
                    if (!CommonUtils.isEmpty(wordInterpret)) {
                        for (int j = 0; j < wordInterpret.size(); j++) {
                            AppQuestionDTOBean.WordInterpretBean wordInterpretBean = new AppQuestionDTOBean.WordInterpretBean();
                            wordInterpretBean.setInterpret(wordInterpret.get(j).getInterpret());
                            wordInterpretBean.setPartOfSpeech(wordInterpret.get(j).getPartOfSpeech());
                            wordInterpretBeanList.add(wordInterpretBean);
                        }
                    }


                    //组装optionlist
                    List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean> options = appQuestionDTO.getOptions();
                    List<AppQuestionDTOBean.OptionsBean> optionsBeanList = new ArrayList<>();
                    if (!CommonUtils.isEmpty(options)) {
                        for (int j = 0; j < options.size(); j++) {
                            EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean optionsBean = options.get(j);
                            AppQuestionDTOBean.OptionsBean optionsBeanNew = new AppQuestionDTOBean.OptionsBean();
                            optionsBeanNew.setId(optionsBean.getId());
                            optionsBeanNew.setDesc(optionsBean.getDesc());
                            optionsBeanNew.setSetDesc(optionsBean.isSetDesc());
                            optionsBeanNew.setSetId(optionsBean.isSetId());
                            optionsBeanList.add(optionsBeanNew);
                        }
                    }
                    // The word form of the constructor takes the phonogram and rightAnswer, which
                    // the sentence form in addArticleCards does not.
                    AppQuestionDTOBean appQuestionDTO1 = new AppQuestionDTOBean(mainId, optionId, appQuestionDTO.getId(), appQuestionDTO.getModel(), appQuestionDTO.getMateriaAudioUrl(), appQuestionDTO.getWordName(), appQuestionDTO.getQuestionType()
                            , appQuestionDTO.getQuestionName(), appQuestionDTO.getWordCode(), essayBeanList, appQuestionDTO.getEssayAudioUrl()
                            , appQuestionDTO.getSort(), appQuestionDTO.getPhonogram(), wordInterpretBeanList, optionsBeanList, mainSort, optionSort, appQuestionDTO.getRightAnswer());
                    // The same object goes into both lists, so changes made through
                    // wordQuestionList are also seen through the card's contents.
                    questionList.add(appQuestionDTO1);
                    wordQuestionList.add(appQuestionDTO1);
                }

            }
            //所有单词放在一张卡片里（类型1）
            SpeechCardContentModel speechCardContentModel = new SpeechCardContentModel(hWId, stuHwId, hwTitle, finishTime, currentTime, 1, questionList);
            speechCardList.add(speechCardContentModel);
            // Deduplication only touches wordQuestionList; the card keeps repeated words, so
            // counts taken from its contents, such as completedQuestionCount, include repeats.
            removeDuplicateWords();
        }
    }

    //按单词名去重
    private void removeDuplicateWords() {
        // Keeps the first occurrence of each word name. j runs backwards from the end, so a
        // removal only shifts positions already checked. For example [cat, dog, cat, cat] with i =
        // 0 removes index 3 and then index 2, leaving [cat, dog].
        for (int i = 0; i < wordQuestionList.size() - 1; i++) {
            for (int j = wordQuestionList.size() - 1; j > i; j--) {
                if (wordQuestionList.get(j).getWordName().equals(wordQuestionList.get(i).getWordName())) {
                    wordQuestionList.remove(j);
                }
            }
        }
    }

    /**
     * Builds one card per article whose DTO is non-null. Each essay sentence becomes its own
     * AppQuestionDTOBean, carrying that sentence's audio, text, topic, paragraph and role, so a
     * card with 5 sentences has 5 contents.
     */
    private void addArticleCards(String hWId, String stuHwId, String hwTitle, long finishTime,
                                 long currentTime, List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModelList) {
        if (!CommonUtils.isEmpty(articleModelList)) {
            int size = articleModelList.size();
            for (int i = 0; i < size; i++) {
                // A new list per article keeps each card's sentences separate from the other
                // cards.
                questionList = new ArrayList<>();
                EnglishSpeechContentResponse.ResultBean.ArticleModelListBean articleModelListBean = articleModelList.get(i);
                String mainId = articleModelListBean.getMainId();
                String optionId = articleModelListBean.getOptionId();
                int optionSort = articleModelListBean.getOptionSort();
                int mainSort = articleModelListBean.getMainSort();
                EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX appQuestionDTOBeanX = articleModelListBean.getAppQuestionDTO();
                if (appQuestionDTOBeanX != null) {
                    //先组装单词释义接口
                    List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.WordInterpretBean> wordInterpret = appQuestionDTOBeanX.getWordInterpret();
                    List<AppQuestionDTOBean.WordInterpretBean> wordInterpretBeanList = new ArrayList<>();
                    if (!CommonUtils.isEmpty(wordInterpret)) {
                        for (int k = 0; k < wordInterpret.size(); k++) {
                            AppQuestionDTOBean.WordInterpretBean wordInterpretBean = new AppQuestionDTOBean.WordInterpretBean();
                            wordInterpretBean.setInterpret(wordInterpret.get(k).getInterpret());
                            wordInterpretBean.setPartOfSpeech(wordInterpret.get(k).getPartOfSpeech());
                            wordInterpretBeanList.add(wordInterpretBean);
                        }
                    }
                    //再组装essaylist
                    List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.EssayBean> essay = appQuestionDTOBeanX.getEssay();
                    // Every sentence question built below receives this same list reference, so
                    // once the loop ends each of them holds all of the article's essay beans.
                    List<AppQuestionDTOBean.EssayBean> essayBeanList = new ArrayList<>();
                    if (!CommonUtils.isEmpty(essay)) {
                        for (int j = 0; j < essay.size(); j++) {
                            AppQuestionDTOBean.EssayBean essayBean = new AppQuestionDTOBean.EssayBean();
                            essayBean.setAudioUrl(essay.get(j).getAudioUrl());
                            essayBean.setParagraph(essay.get(j).getParagraph());
                            essayBean.setSentence(essay.get(j).getSentence());
                            essayBean.setTopic(essay.get(j).getTopic());
                            essayBean.setRole(essay.get(j).getRole());
                            essayBeanList.add(essayBean);
                            AppQuestionDTOBean appQuestionDTO = new AppQuestionDTOBean(mainId, optionId, appQuestionDTOBeanX.getId(), appQuestionDTOBeanX.getModel(), appQuestionDTOBeanX.getMateriaAudioUrl(), appQuestionDTOBeanX.getWordName(), appQuestionDTOBeanX.getQuestionType()
                                    , appQuestionDTOBeanX.getQuestionName(), appQuestionDTOBeanX.getWordCode(), essayBeanList, appQuestionDTOBeanX.getEssayAudioUrl()
                                    , appQuestionDTOBeanX.getSort(), wordInterpretBeanList, essay.get(j).getAudioUrl(), mainSort, optionSort, essay.get(j).getSentence(), essay.get(j).getTopic(), essay.get(j).getParagraph(), essay.get(j).getRole());
                            //单元名称和每条essay的id放到新的实体类里
                            appQuestionDTO.setUnitName(appQuestionDTOBeanX.getUnitName());
                            // The sentence option id is preferred over optionId when submitWork
                            // names uploaded audio and when buildMainQuestionList sets the
                            // sub-question ids.
                            appQuestionDTO.setSenOptionId(essay.get(j).getSenOptionId());
                            questionList.add(appQuestionDTO);
                        }
                    }
                    //情景对话为2，篇章跟读为3
                    int questionType = appQuestionDTOBeanX.isDrama() ? 2 : 3;
                    SpeechCardContentModel speechCardContentModel = new SpeechCardContentModel(hWId, stuHwId, hwTitle, finishTime, currentTime, questionType, appQuestionDTOBeanX.getEssayAudioUrl(), questionList);
                    speechCardList.add(speechCardContentModel);
                }
            }
        }
    }


    @Override
    public void showError(ApiException apiException) {
        // A failure of the content request ends the page after a toast; the class-average request
        // reports its failures through showError2.
        ToastHelper.showCommonToast(this, apiException.getDisplayMessage());
        hideLoading();
        finish();
    }

    /**
     * Nothing is built for an empty list, so pagerAdapter stays null. With a single card the
     * indicator is hidden but still takes its space.
     */
    private void setupPager(final List<SpeechCardContentModel> listitem) {
        if (!CommonUtils.isEmpty(listitem)) {
            int count = listitem.size();
            pageIndicator.setPageCount(count, true);
            pageIndicator.setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);

            // Both paddings must be set before the adapter is constructed, because createView pads
            // every page frame with them.
            pagePaddingH = CommonUtils.dip2px(this, 0);
            pagePaddingV = CommonUtils.dip2px(this, 20);
            pagerAdapter = new SpeechCardPagerAdapter(listitem);

            // With more than one card, 20dp side margins leave room for the neighbouring pages to
            // show. Touches on the parent are handed to the pager, so a swipe in that margin area
            // still turns pages.
            if (count > 1) {
                // 设置了下一页，上一页的缩略图
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
                params.leftMargin = params.rightMargin = CommonUtils.dip2px(this, 20);
                viewPager.setLayoutParams(params);

                ((ViewGroup) viewPager.getParent()).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return viewPager.onTouchEvent(event);
                    }
                });
            }
            viewPager.setAdapter(pagerAdapter);
            // Keeps one page on each side alive, so the neighbours are already built when they
            // come into view.
            viewPager.setOffscreenPageLimit(1); // 设置viewPager的缓存
            // The adapter also listens so that it can animate page padding and alpha while
            // scrolling.
            viewPager.addOnPageChangeListener(pagerAdapter);
        }
    }

    /**
     * Stops card audio whenever the page leaves the foreground, for example when a practice screen
     * opens over it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMedia();
    }

    /**
     * Releases playback on every page according to its card type. Type 1 is checked only at index
     * 0, where the word card sits. This relies on pageViewList and speechCardList having the same
     * order and length.
     */
    private void releaseMedia() {
        if (!CommonUtils.isEmpty(pageViewList)) {
            int size = pageViewList.size();
            for (int i = 0; i < size; i++) {
                View view = pageViewList.get(i);
                if (i == 0 && speechCardList.get(i).getType() == 1) {
                    ((SpeechContentView) view.findViewById(R.id.speech_content_view)).stopPlayAnimation();
                } else if (speechCardList.get(i).getType() == 2) {
                    ((AudioPlayView) view.findViewById(R.id.audio_view)).releaseAudio();
                } else if (speechCardList.get(i).getType() == 3) {
                    ((AudioMultiPlayView) view.findViewById(R.id.audio_multi_view)).releaseAudio();
                }
            }
        }
    }

    //每个卡片练习后返回的评测结果
    @Subscribe
    public void onEvaluateReportEvent(EvaluateReportEvent evaluateReportEvent) {
        // Action codes from the practice screens: 1 opens the next card, 2 submits, 3 does nothing
        // further, 5 drops the report for mIndex. Except for action 5, the report is stored first.
        // The whole list is then persisted under userId + homeWorkId + "evaluateReportListStr",
        // and showEnglishSpeech restores it on the next load.
        int action = evaluateReportEvent.getmAction();
        // The card index that the report belongs to; on action 1 the next card opened is mIndex +
        // 1.
        int mIndex = evaluateReportEvent.getmIndex();

        //保存这次的evaluateReportEvent到evaluateReportList
        if (action == 5) {
            removeEvaluateReport(mIndex);
        } else {
            saveEvaluateReport(mIndex, evaluateReportEvent);
        }

        //序列化保存evaluateReportList到本地
        try {
            // The whole list is written every time, so the saved value always matches the list in
            // memory after this handler.
            EvaluateReportResultSaveModel evaluateReportResultSaveModel = new EvaluateReportResultSaveModel();
            evaluateReportResultSaveModel.setEvaluateReportList(evaluateReportList);
            Gson gson = new Gson();
            String reportStr = gson.toJson(evaluateReportResultSaveModel);
            SharedPreferencesHelper.putString(EnglishDoWorkCardActivity.this, UserManager.INSTANCE.getUserId()+homeWorkId+EXTRA_EVALUATE_REPORT_LIST, reportStr);
        } catch (Exception e) {
            MyLogUtil.e("序列化保存口语练习内容失败");
        }

        // Forces every live page to be rebuilt through the adapter's getItemPosition override,
        // which refreshes the rank images and the click handlers.
        pagerAdapter.notifyDataSetChanged();
        if (evaluateReportList.size() == speechCardList.size()) {
            startButton.setText("提交");
        } else {
            startButton.setText(R.string.stu_do_work);
        }

        //更新我的得分、用时
        refreshScore();

        // Submission runs synchronously behind a non-cancelable loading dialog; any exception is
        // only logged.
        if (action == 2) {
            //提交
            showLoadingDialog("上传中...");
            try {
                submitWork();
            } catch (Exception e) {
                MyLogUtil.e(e.getMessage());
            }
        } else if (action == 1) {
            //下一题
            EvaluateReportEvent lastEvaluateReportEvent = findEvaluateReport(mIndex + 1);
            if (lastEvaluateReportEvent != null) {
                //有做过的情况下
                if (speechCardList.get(mIndex + 1).getType() == 2) {//剧本问答
                    EnglishDramaReportActivity.start(this, mIndex + 1, speechCardList.size(), lastEvaluateReportEvent.getmSpeechCardContentModel(), lastEvaluateReportEvent.getmCardJson());
                } else if (speechCardList.get(mIndex + 1).getType() == 3) {//篇章跟读
                    EnglishChapterReportActivity.start(this, mIndex + 1, speechCardList.size(), lastEvaluateReportEvent.getmSpeechCardContentModel(), lastEvaluateReportEvent.getmCardJson());
                }
            } else {
                //没做过的情况下
                if (speechCardList.get(mIndex + 1).getType() == 2) {//剧本问答
                    int nextIndex = mIndex + 1;
                    EnglishDramaPreActivity.start(this, speechCardList.get(nextIndex), nextIndex, speechCardList.size());
                } else if (speechCardList.get(mIndex + 1).getType() == 3) {//篇章跟读
                    int nextIndex = mIndex + 1;
                    EnglishChapterActivity.start(this, speechCardList.get(nextIndex), nextIndex, speechCardList.size());
                }
            }
        } else if (action == 3) {
            //不处理
        } else if (action == 5) {
            removeEvaluateReport(mIndex);
            pagerAdapter.notifyDataSetChanged();
            if (evaluateReportList.size() == speechCardList.size()) {
                startButton.setText("提交");
            } else {
                startButton.setText(R.string.stu_do_work);
            }
        }
    }

    /**
     * 刷新我的得分和用时
     */
    private void refreshScore() {
        // Averages over all cards, not only the practised ones, using integer division. For
        // example 3 cards with reports 80 and 90 give 170 / 3 = 56. An empty report list leaves
        // both views untouched.
        if (!CommonUtils.isEmpty(evaluateReportList)) {
            int totalScore = 0;
            for (int i = 0; i < evaluateReportList.size(); i++) {
                totalScore += evaluateReportList.get(i).getScore();
            }
            myScoreView.setText(String.valueOf(totalScore / speechCardList.size()));
            //计算用时
            SpannableStringBuilder timeSpan = buildTimeSpan("我的用时 ", formatDuration(SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId()+homeWorkId, 0)));
            myTimeView.setText(timeSpan);
        }

    }

    /**
     * Leaves the prefix unstyled and colours and resizes only the appended content. For example
     * the prefix "平均用时 " has length 5, so both spans start at index 5 and run to the end.
     */
    private SpannableStringBuilder buildTimeSpan(String prefix, String content) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(content);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sb);

        int prefixLen = String.valueOf(prefix).length();
        int contentLen = String.valueOf(content).length();

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), prefixLen, prefixLen + contentLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_24)), prefixLen, contentLen + prefixLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Formats whole seconds as minutes, then a quote, then two-digit seconds, then a double quote.
     * For example 125 gives mis = 5 and "2 '05 \" ", while 75 gives "1 '15 \" ".
     */
    private String formatDuration(int seconds) {
        int mis = seconds % 60;
        String string = "" + seconds / 60;
        if (mis < 10) {
            string += " \'0" + mis + " \" ";
        } else {
            string += (" \'" + mis + " \" ");
        }
        return string;
    }

    /**
     * costTime is loaded in submitWork. practiceCount is written by buildStuSubmitModel and read
     * by buildAnswerJson, which is why submitWork calls the builder before writing the JSON.
     */
    private int costTime;
    /**
     * Refilled on every submission. submitWork clears both lists before uploadSubmitStatus adds to
     * hwResourceList.
     */
    private List<HwMainModel> hwMainList = new ArrayList<>();
    private List<HwResourceModel> hwResourceList = new ArrayList<>();
    private int practiceCount = 1;
    private boolean clearPracticeCountsOnLoad;

    /**
     * A placeholder resource with an empty id; uploadSubmitStatus adds exactly one per submission.
     */
    private HwResourceModel createResourceModel() {
        HwResourceModel hwResourceModel = new HwResourceModel();
        hwResourceModel.setResourceId("");
        return hwResourceModel;
    }

    //拼装作业提交的数据：平均分、提交时间、作业ID、答过的题目数、练习次数
    private AModel buildStuSubmitModel() {
        int completedQuestionCount = 0;
        double score = 0;
        int practiceCount = 0;
        for (int i = 0; i < evaluateReportList.size(); i++) {
            practiceCount += SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId()+homeWorkId + "practiceCount" + i, 1);
            //累加得分，总分/卡片数=平均分
            EvaluateReportEvent evaluateReportEventIndex = findEvaluateReport(i);
            if (evaluateReportEventIndex != null) {
                score += evaluateReportEventIndex.getScore();
                completedQuestionCount += speechCardList.get(i).getCardContents() == null ? 0 : speechCardList.get(i).getCardContents().size();
            }
        }
        // Also stores the sum in the field for buildAnswerJson; a sum of 0, for example with no
        // reports, becomes 1.
        this.practiceCount = practiceCount == 0 ? 1 : practiceCount;
        AModel stuSubmitModel = new AModel();
        stuSubmitModel.stuHwId = stuHwId;
        stuSubmitModel.hwId = homeWorkId;
        // Needs at least one card, because the finish time is taken from card 0.
        stuSubmitModel.finishTime = speechCardList.get(0).getFinishTime();
        stuSubmitModel.commitTime = System.currentTimeMillis();//上传时大概的时间
        stuSubmitModel.picture = "";
        stuSubmitModel.isCommit = true;
        // Uses floating division and rounds, unlike the integer average in refreshScore. For
        // example 170 over 3 cards gives 56.67 and then 57.
        stuSubmitModel.stuScore = (double) Math.round(score / speechCardList.size());//平均分
        stuSubmitModel.stuObjScore = 0.0;
        stuSubmitModel.stuSubScore = 0.0;
        stuSubmitModel.completedQuestionCount = completedQuestionCount;//题目完成数
        stuSubmitModel.comment = "";
        stuSubmitModel.costTime = costTime;
        stuSubmitModel.commentPic = "";
        stuSubmitModel.commentAudio = "";
        stuSubmitModel.audioTime = "";
        stuSubmitModel.practiceTimes = practiceCount == 0 ? 1 : practiceCount;
        return stuSubmitModel;
    }

    /**
     * Builds one HwMainModel for each card that has a report, with one HwSubModel for each content
     * of the card model stored in that report. Every main model gets the sum of all report scores
     * as its total score.
     */
    private List<HwMainModel> buildMainQuestionList() {
        int count = 0;
        for (int i = 0; i < evaluateReportList.size(); i++) {
            count += evaluateReportList.get(i).getScore();
        }
        List<HwMainModel> hwMainModels = new ArrayList<>();
        for (int i = 0; i < speechCardList.size(); i++) {
            EvaluateReportEvent evaluateReportEvent = findEvaluateReport(i);
            if (evaluateReportEvent != null) {
                List<AppQuestionDTOBean> cardContents = evaluateReportEvent.getmSpeechCardContentModel().getCardContents();
                int size = cardContents.size();
                HwMainModel hwMainModel = new HwMainModel();
                List<HwSubModel> hwSubModels = new ArrayList<>();
                for (int j = 0; j < size; j++) {
                    AppQuestionDTOBean appQuestionDTOBean = cardContents.get(j);
                    //每张卡片为一个mainModel
                    hwMainModel.setId(appQuestionDTOBean.getMainId());
                    hwMainModel.setSort(appQuestionDTOBean.getMainSort());
                    hwMainModel.setSortNum("");
                    hwMainModel.setTotalScore(Double.parseDouble(String.valueOf(count)));
                    hwMainModel.setOptionScore(Double.parseDouble(String.valueOf(0)));
                    hwMainModel.setOptionCount(0);
                    hwMainModel.setBlankCount(0);
                    hwMainModel.setQuesCount(0);
                    hwMainModel.setType("");
                    hwMainModel.setChildType("");
                    hwMainModel.setIsObject(true);
                    hwMainModel.setSortNum(String.valueOf(0));
                    hwMainModel.setSourceQuestionId(appQuestionDTOBean.getId());//大题id
                    hwMainModel.setHalfScore(0.0);
                    hwMainModel.setSourceAnchorQuestionIds("");

                    hwMainModel.setSpokenLanguageType(appQuestionDTOBean.getQuestionType());//跟读题型

                    HwSubModel hwSubModel = new HwSubModel();
                    hwSubModel.setId(appQuestionDTOBean.getSenOptionId() == null ? appQuestionDTOBean.getOptionId() : appQuestionDTOBean.getSenOptionId()); //如果有句子ID就传句子ID
                    hwSubModel.setSort(appQuestionDTOBean.getOptionSort());
                    // The sub score comes from the content bean stored in the report, not from the
                    // card-level report score.
                    hwSubModel.setStuScore(Double.parseDouble(String.valueOf(appQuestionDTOBean.getScore())));
                    hwSubModel.setCostTime(0);
                    hwSubModel.setRight(appQuestionDTOBean.getScore() == 100); //100分为正确，其他不正确
                    hwSubModel.setIsObject(true);
                    hwSubModel.setSubmitted(true);
                    hwSubModel.setAnswerResList(new ArrayList<>());
                    hwSubModels.add(hwSubModel);
                }
                hwMainModel.setOptionList(hwSubModels);
                hwMainModels.add(hwMainModel);
            }
        }
        return hwMainModels;
    }

    //找到第一个没做过的题，从那打开
    private void openFirstUnfinished(List<View> listTem) {
        for (int i = 0; i < listTem.size(); i++) {
            EvaluateReportEvent evaluateReportEvent = findEvaluateReport(i);
            if (evaluateReportEvent == null) {
                //需要跳转的面板
                if (CommonUtils.isEmpty(wordQuestionList) && speechCardList.get(i).getType() == 2) {//没有单词且是剧本应答
                    EnglishDramaPreActivity.start(this, speechCardList.get(i), i, listTem.size());
                } else if (CommonUtils.isEmpty(wordQuestionList) && speechCardList.get(i).getType() == 3) {//篇章跟读
                    EnglishChapterActivity.start(this, speechCardList.get(i), i, listTem.size());
                } else if (i != 0 && speechCardList.get(i).getType() == 2) {//不是第一题并且是剧本应答
                    EnglishDramaPreActivity.start(this, speechCardList.get(i), i, listTem.size());
                } else if (i != 0 && speechCardList.get(i).getType() == 3) {
                    EnglishChapterActivity.start(this, speechCardList.get(i), i, listTem.size());
                } else {
                    EnglishWordsActivity.start(this, homeWorkId, stuHwId, i, listTem.size(), speechCardList.get(i));//重头开始做
                }
                break;
            }

        }
    }

    /**
     * The guard reads global state in StuConstant: state code 5, make-up not allowed, and an end
     * time already passed. In that case a dialog is shown instead of uploading, and its button
     * ends the page.
     */
    private void submitWork() {
        //已过截止时间且不允许补做时不能提交
        if (StuConstant.hwStateCode == 5 && !StuConstant.isAllowMakeUp && (StuConstant.end_time < System.currentTimeMillis())) {
            CommonDialog endTimeDialog = DialogHelper.newInstanceOneKey("温馨提示", getResources().getText(R.string.stu_end_time_hint) + "", "确定");
            endTimeDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    ((MessageService) PlugManager.getInstance().getPlug(2)).stopService(EnglishDoWorkCardActivity.this);
                    // Asks listeners to refresh the homework list before this page closes.
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                    finish();
                }
            });
            // Closes the "上传中..." dialog that onEvaluateReportEvent opened before calling here.
            hideLoading();
            DialogFragmentHelper.showFragmentDialog(endTimeDialog, getSupportFragmentManager(), "english_do_work_card");
        } else {
            //上传前初始化
            hwResourceList.clear();
            hwMainList.clear();
            // 总耗时
            costTime = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId()+homeWorkId, 0);
            //大数据上报
            LoggerStatic.doLog(new MessageBuilder().setModuleId("2002")
                    .setEventId("20021002")
                    .addInfo("homework_dura", "" + costTime)
                    .addInfo("subject_id", StuConstant.subject_id)
                    .addInfo("class_id", StuConstant.class_id)
                    .build());
            //作答数据写入文件
            String dataFileName = UUID.randomUUID() + "_speechdata.txt";
            String sdcard = Environment.getExternalStorageDirectory() + "/Android/data/com.iflytek.newclass.student/files/evaluete";
            String filePath = sdcard + "/" + dataFileName;
            // The submit model is built first so practiceCount in this JSON holds the summed
            // practice count.
            buildStuSubmitModel();
            FileUtil.saveStrToFile(buildAnswerJson(), filePath, true);

            //上传所有录音文件
            int needUpCount = 0;
            for (int i = 0; i < speechCardList.size(); i++) {
                EvaluateReportEvent evaluateReportEvent = findEvaluateReport(i);
                if (evaluateReportEvent != null) {
                    List<AppQuestionDTOBean> cardContents = evaluateReportEvent.getmSpeechCardContentModel().getCardContents();
                    for (int j = 0; j < cardContents.size(); j++) {
                        AppQuestionDTOBean appQuestionDTOBean = cardContents.get(j);
                        if (!TextUtils.isEmpty(appQuestionDTOBean.getLocalAudioUrl()) && (new File(appQuestionDTOBean.getLocalAudioUrl())).exists()) {
                            // The id argument uses the sentence option id when present and
                            // optionId otherwise, the same rule used for the HwSubModel ids.
                            UploadHelper.startUpload(this, appQuestionDTOBean.getLocalAudioUrl(), UserManager.INSTANCE.getToken(), 3, needUpCount++, "123", UserManager.INSTANCE.getUserId(), stuHwId, 3, appQuestionDTOBean.getSenOptionId() == null ? appQuestionDTOBean.getOptionId() : appQuestionDTOBean.getSenOptionId());
                        }
                    }
                }
            }

            //作答数据文件上传
            UploadHelper.startUpload(this, filePath, UserManager.INSTANCE.getToken(), 3, 1000, "123", UserManager.INSTANCE.getUserId(), stuHwId, 3, "");

            // Builds the submit model a second time; practiceCount comes out the same because
            // nothing has changed since the first build.
            uploadSubmitStatus();
            //上传完成后清除用时计时
            SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId()+homeWorkId);

            //上传完成后清除重做次数
            for (int i = 0; i < speechCardList.size(); i++) {
                SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId()+homeWorkId + "practiceCount" + i);
            }
            //上传完成后清除缓存数据
            SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId()+homeWorkId + EXTRA_EVALUATE_REPORT_LIST);

            hideLoading();
            // stopService and finish run only if the activity is not already finishing.
            if (!isFinishing()) {
                ((MessageService) PlugManager.getInstance().getPlug(2)).stopService(EnglishDoWorkCardActivity.this);
                finish();
            }
        }
    }

    /**
     * Puts the homework id, practice count and total time into one object, then adds each report's
     * card JSON under answerDetail. A card JSON that is an object is added as one entry; one that
     * is an array is flattened, so "[{...},{...}]" adds two entries. A JSONException stops the
     * building and answerDetail is then left out of the output.
     */
    private String buildAnswerJson() {
        //json格式：hwId, practiceCount, costTime, answerDetail:各卡片的cardjson集合
        JSONObject jsonObject = new JSONObject();
        JSONArray answerDetail = new JSONArray();
        try {
            jsonObject.put("hwId", homeWorkId);//作业id
            jsonObject.put("practiceCount", practiceCount);//练习次数
            jsonObject.put("costTime", costTime);//总耗时
            for (int i = 0; i < evaluateReportList.size(); i++) {
                EvaluateReportEvent evaluateReportEventIndex = findEvaluateReport(i);
                if (evaluateReportEventIndex != null) {
                    String cardJson = evaluateReportEventIndex.getmCardJson();
                    Object o = new JSONTokener(cardJson).nextValue();
                    if (o instanceof JSONObject) {
                        //如果是对象
                        answerDetail.put(((JSONObject) o));
                    } else if (o instanceof JSONArray) {
                        JSONArray objects = ((JSONArray) o);
                        int innerArraySize = objects.length();
                        for (int j = 0; j < innerArraySize; j++) {
                            answerDetail.put(objects.optJSONObject(j));
                        }

                    }
                }

            }
            jsonObject.put("answerDetail", answerDetail);//作答详情
        } catch (JSONException e) {
            MyLogUtil.e("EnglishDoWorkCardActivity类中combineJson()的evaluateReportEvent异常");
        }
        return jsonObject.toString();
    }

    /**
     * Wraps the submit model, the one resource model and the per-card main questions into an
     * HwSubmitModel and serializes it. The result goes to UploadHelper.setSubmitStatus; a
     * serialization failure is only logged.
     */
    private void uploadSubmitStatus() {
        HwSubmitModel hwSubmitModel = new HwSubmitModel(6);
        // 封装stuSubModel
        AModel aModel = buildStuSubmitModel();
        HwResourceModel hwResourceModel = createResourceModel();
        hwResourceList.add(hwResourceModel);
        List<HwMainModel> hwMainModels = buildMainQuestionList();
        hwSubmitModel.stuSubmitModel = aModel;
        hwSubmitModel.stuHwResList = hwResourceList;
        hwSubmitModel.stuMainQuesList = hwMainModels;
        hwSubmitModel.hwType = 6;
        try {
            String json = StringUtils.serializeObject(hwSubmitModel);
            UploadHelper.setSubmitStatus(stuHwId, UserManager.INSTANCE.getUserId(), 3, json);
        } catch (Exception e) {
            MyLogUtil.e(e.getMessage());
        }
    }

    /**
     * Creates one non-cancelable dialog on first use and reuses it afterwards, changing only its
     * title.
     */
    private void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        loadingDialog.setTitle(msg);
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Replaces the report that has the same card index, or appends a new one, so the list never
     * holds two reports for one card.
     */
    private void saveEvaluateReport(int index, EvaluateReportEvent evaluateReportEvent) {
        boolean hasData = false;
        for (int i = 0; i < evaluateReportList.size(); i++) {
            if (evaluateReportList.get(i).getmIndex() == index) {
                hasData = true;
                evaluateReportList.set(i, evaluateReportEvent);
                break;
            }
        }
        if (!hasData) {
            evaluateReportList.add(evaluateReportEvent);
        }
    }

    /**
     * Linear search by card index; returns null when that card has not been practised.
     */
    private EvaluateReportEvent findEvaluateReport(int index) {
        for (int i = 0; i < evaluateReportList.size(); i++) {
            if (evaluateReportList.get(i).getmIndex() == index) {
                return evaluateReportList.get(i);
            }
        }
        return null;
    }

    /**
     * Removes the first report with this index, or nothing if none exists.
     */
    private void removeEvaluateReport(int index) {
        for (int i = 0; i < evaluateReportList.size(); i++) {
            if (evaluateReportList.get(i).getmIndex() == index) {
                evaluateReportList.remove(i);
                break;
            }
        }
    }

    /**
     * Assigned the adapter's view list in createView, and then read by releaseMedia and initData;
     * it stays empty until the pager is built.
     */
    private List<View> pageViewList = new ArrayList<>();


    /**
     * Inflates one padded frame per card up front and hands the same views back in
     * instantiateItem, so the views in viewList keep their state while off screen. It also listens
     * to page changes to animate padding and alpha.
     */
    class SpeechCardPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private List<SpeechCardContentModel> readingContentArray;
        private List<View> viewList;
        /**
         * Number of pages still to be reported as POSITION_NONE after the last
         * notifyDataSetChanged; this makes the ViewPager destroy and rebuild each live page.
         */
        private int mChildCount = 0;


        public SpeechCardPagerAdapter(List<SpeechCardContentModel> speechCardContentModels) {
            readingContentArray = speechCardContentModels;
            createView();
        }

        private void createView() {
            if (readingContentArray != null) {
                viewList = new ArrayList<>();
                int size = readingContentArray.size();
                for (int i = 0; i < size; i++) {
                    FrameLayout frameLayout = new FrameLayout(EnglishDoWorkCardActivity.this);
                    // Every page starts fully inset; onPageScrolled then changes the insets while
                    // the user scrolls.
                    frameLayout.setPadding(pagePaddingH, pagePaddingV, pagePaddingH, pagePaddingV);
                    View view = View.inflate(EnglishDoWorkCardActivity.this, R.layout.stu_speech_item_view, null);
                    frameLayout.addView(view);
                    viewList.add(frameLayout);
                }
            }
            pageViewList = viewList;
        }

        @Override
        public int getCount() {
            return readingContentArray == null ? 0 : readingContentArray.size();
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one of the counted pages. For example, after notifyDataSetChanged
            // with 4 cards, the next 4 calls return POSITION_NONE and later calls fall back to the
            // default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key object and the view are the
            // same instance.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = viewList.get(position);
            final SpeechContentView speechContentView = (SpeechContentView) view.findViewById(R.id.speech_content_view);
            final ImageView rankImage = (ImageView) view.findViewById(R.id.image_rank);
            final LinearLayout llTipsLayout = (LinearLayout) view.findViewById(R.id.ll_tips);
            TextView tvTipTitle = (TextView) view.findViewById(R.id.tv_tip_title);
            // When the homework has words, page 0 shows the deduplicated list; every other page
            // shows its own card contents.
            if (!CommonUtils.isEmpty(wordQuestionList)) {
                if (position == 0) {
                    speechContentView.setData(readingContentArray.get(position).getType(), wordQuestionList);
                } else {
                    speechContentView.setData(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
                }
            } else {
                speechContentView.setData(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
            }

            //根据是否做过作业设置星级
            EvaluateReportEvent evaluateReportEventIndex = findEvaluateReport(position);
            // Rank image by score: below 60, 60 to 80, 81 to 89, and 90 to 100 each get their own
            // drawable. For example 85 shows stu_good. A score above 100 leaves the image as it
            // was.
            if (evaluateReportEventIndex != null) {
                //当前题目已经练过，显示星级
                rankImage.setVisibility(View.VISIBLE);
                int score = evaluateReportEventIndex.getScore();
                if (score < 60) {
                    rankImage.setBackgroundResource(R.drawable.stu_no_standard);
                } else if (score <= 80) {
                    rankImage.setBackgroundResource(R.drawable.stu_standard);
                } else if (score < 90) {
                    rankImage.setBackgroundResource(R.drawable.stu_good);
                } else if (score <= 100) {
                    rankImage.setBackgroundResource(R.drawable.stu_excellent);
                }
            } else {
                //当前题目没练过，不显示星级
                rankImage.setVisibility(View.GONE);
                // The tips layout is only made visible here; a practised card leaves it as it
                // already was.
                llTipsLayout.setVisibility(View.VISIBLE);
            }
            AudioPlayView audioPlayView = (AudioPlayView) view.findViewById(R.id.audio_view);
            AudioMultiPlayView audioMultiPlayView = (AudioMultiPlayView) view.findViewById(R.id.audio_multi_view);
            if (readingContentArray.get(position).getType() == 1) {
                tvTipTitle.setText("单词练习");
                audioPlayView.setVisibility(View.GONE);
                audioMultiPlayView.setVisibility(View.GONE);
            } else if (readingContentArray.get(position).getType() == 2) {
                tvTipTitle.setText("情景对话");
                audioPlayView.setVisibility(View.VISIBLE);
                audioMultiPlayView.setVisibility(View.GONE);
                audioPlayView.setDeleteAudioPlayViewVisible(false);
                // Type 2 plays the card's single essay audio. Type 3 collects every content's
                // audio, splitting comma-separated values, so "a.mp3,b.mp3" adds two tracks.
                audioPlayView.initData(0L, AudioConst.toFullUrl(readingContentArray.get(position).getEssayAudioUrl()));
            } else if (readingContentArray.get(position).getType() == 3) {
                tvTipTitle.setText("篇章跟读");
                audioPlayView.setVisibility(View.GONE);
                audioMultiPlayView.setVisibility(View.VISIBLE);
                List<String> audioList = new ArrayList<>();
                for (int i = 0; i < readingContentArray.get(position).getCardContents().size(); i++) {
                    String audioUrl = readingContentArray.get(position).getCardContents().get(i).getAudioUrl();
                    if (!StringUtils.isEmpty(audioUrl)) {
                        String[] split = audioUrl.split(",");
                        for (String s : split) {
                            audioList.add(AudioConst.toFullUrl(s));
                        }
                    }
                }
                audioMultiPlayView.initData(audioList);
            }
            speechContentView.stopPlayAnimation();

            //设置底边距
            if (readingContentArray.get(position).getType() == 1) {
                speechContentView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_60));
            } else {
                speechContentView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_120));
            }
            container.addView(view);
            //做作业和重做按钮点击事件
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //如果正在播放资源，则停止
                    releaseMedia();
                    if (TextUtils.equals(startButton.getText().toString().trim(), "提交")) {
                        submitWork();
                    } else {
                        // Practice needs the microphone permission and a loaded audio converter
                        // before the first unfinished card opens.
                        PermissionManager.with(EnglishDoWorkCardActivity.this).permissions(PermissionGroups.MICROPHONE).request(new PermissionCallback() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    AndroidAudioConverter.load(EnglishDoWorkCardActivity.this, new ILoadCallback() {
                                        @Override
                                        public void onSuccess() {
                                            openFirstUnfinished(viewList);
                                        }

                                        @Override
                                        public void onFailure(Exception e) {
                                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                                        }
                                    });
                                } else {
                                    // A partial grant is handled like a denial and shows the
                                    // settings tip.
                                    noPermission(null, false);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                PermissionManager.showPermissionTip(EnglishDoWorkCardActivity.this, "请在设置中开启录音权限，以正常使用示例课堂学生端功能。", true);
                            }
                        });

                    }
                }

            });
            // Tapping a practised card opens its report screen for that card type; an unpractised
            // card, or an empty report list, does nothing.
            speechContentView.setOnCardClickListener(new SpeechContentView.OnCardClickListener() {
                @Override
                public void onClickCardContentItem() {
                    //如果正在播放资源，则停止
                    releaseMedia();
                    if (!CommonUtils.isEmpty(evaluateReportList)) {
                        EvaluateReportEvent evaluateReportEventIndex = findEvaluateReport(position);
                        if (readingContentArray.get(position).getType() == 1 && evaluateReportEventIndex != null) {//单词
                            EnglishWordsLocalReportActivity.start(EnglishDoWorkCardActivity.this, position, viewList.size(), homeWorkId, stuHwId, evaluateReportEventIndex.getmSpeechCardContentModel(), evaluateReportEventIndex.getScore(), evaluateReportEventIndex.getmCardJson());
                        } else if (readingContentArray.get(position).getType() == 2 && evaluateReportEventIndex != null) {//剧本问答
                            EnglishDramaReportActivity.start(EnglishDoWorkCardActivity.this, position, viewList.size(), evaluateReportEventIndex.getmSpeechCardContentModel(), evaluateReportEventIndex.getmCardJson());
                        } else if (readingContentArray.get(position).getType() == 3 && evaluateReportEventIndex != null) {//篇章跟读
                            EnglishChapterReportActivity.start(EnglishDoWorkCardActivity.this, position, viewList.size(), evaluateReportEventIndex.getmSpeechCardContentModel(), evaluateReportEventIndex.getmCardJson());
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in viewList and is added back by the next
            // instantiateItem.
            container.removeView((View) object);
        }


        /**
         * Grows the leaving page's insets and shrinks the arriving page's in proportion to the
         * offset. With pagePaddingV at 60 px and offset 0.25, the current page gets 15 and the
         * next gets 45. The horizontal insets stay 0, because pagePaddingH is 0dp.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position >= 0 && position < getCount()) {
                int offsetV = (int) (pagePaddingV * positionOffset);
                int offsetH = (int) (pagePaddingH * positionOffset);
                viewList.get(position).setPadding(offsetH, offsetV, offsetH, offsetV);
                if (position < getCount() - 1) { // 设置下一页的padding
                    offsetH = (int) (pagePaddingH * (1 - positionOffset));
                    offsetV = (int) (pagePaddingV * (1 - positionOffset));
                    viewList.get(position + 1).setPadding(offsetH, offsetV, offsetH, offsetV);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The selected page is fully opaque and its neighbours are dimmed to 0.8. Pages
            // further away keep whatever alpha they last had.
            viewList.get(position).setAlpha(1);
            if (position < getCount() - 1) { // 设置相邻页的透明度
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
