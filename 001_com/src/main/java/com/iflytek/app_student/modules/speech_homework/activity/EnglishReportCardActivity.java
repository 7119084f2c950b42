/*
 * Shows a student's report for an English speech homework as a swipeable pager of cards: one word
 * card, then one card per drama or chapter article. initView requests the speech content and the
 * class average. showEnglishSpeech builds the cards and the pager, then posts a handler message
 * that requests the report. That report leads to a background fetch of the answer JSON, and
 * computeScores then runs on the UI thread to fill the per-card scores that the refreshed pages
 * show as rank images. The check-report button and ProgressEvent both map a card position to an
 * answerDetail entry and open the matching detail screen, using the shared cards, uniqueWords,
 * scores, answerDetail and audioPaths state.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.iview.LoadEnglishReportView;
import com.iflytek.app_student.modules.homepage.model.ArticleModel;
import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;
import com.iflytek.app_student.modules.homepage.presenter.EnglishReportPresenter;
import com.iflytek.app_student.modules.speech_homework.event.ProgressEvent;
import com.iflytek.app_student.modules.speech_homework.view.ClassAvageView;
import com.iflytek.app_student.modules.speech_homework.view.EnglishSpeechView;
import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;
import com.iflytek.app_student.modules.speech_homework.model.OnlineSpeechModel;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.app_student.modules.speech_homework.model.response.ClassAvageResponse;
import com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse;
import com.iflytek.app_student.modules.speech_homework.presenter.ClassAvagePresenter;
import com.iflytek.app_student.modules.speech_homework.presenter.EnglishSpeechPresenter;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.app_student.modules.speech_homework.util.AudioConst;
import com.iflytek.app_student.modules.speech_homework.views.SpeechContentView;
import com.iflytek.app_student.modules.speech_homework.views.SpeechReportContentView;
import com.iflytek.app_student.modules.speech_homework.views.ViewPagerCompat;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CirClePageIndicator;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.speech.media.AudioMultiPlayView;
import com.iflytek.speech.media.AudioPlayView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnglishReportCardActivity extends BaseMvpActivity implements LoadEnglishReportView, ClassAvageView, EnglishSpeechView {

    /**
     * Intent extra keys written by start and read back in initData.
     */
    private static final String HOME_WORK_ID = "homeWorkId";
    private static final String STU_HW_ID = "extra_stu_hwid";
    private static final String STU_CLASS_ID = "extra_stu_classid";

    /**
     * Summary row views found in initView; the two score fields are filled by showClassAvage and
     * the two time fields by showMyTime and showClassAverage.
     */
    private TextView myScoreView;
    private TextView myTimeView;
    private TextView classAverageView;
    private TextView classAverageTimeView;
    private TextView classWorkTitleView;
    private RelativeLayout avgEmptyLayout;

    /**
     * Created lazily in loadClassAverage, so repeated loads reuse one presenter.
     */
    private ClassAvagePresenter classAveragePresenter;

    private LoadingDialog loadingDialog;

    /**
     * Class id taken from the intent; it is only used for the class-average request.
     */
    private String classId;

    /**
     * Puts the three ids into the intent. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
     * existing instance of this activity in the task.
     */
    public static void start(Context context, String homeWorkId, String stuHwId, String stuClassId) {
        Intent intent = new Intent(context, EnglishReportCardActivity.class);
        intent.putExtra(HOME_WORK_ID, homeWorkId);
        intent.putExtra(STU_HW_ID, stuHwId);
        intent.putExtra(STU_CLASS_ID, stuClassId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_speech_report;
    }

    @Override
    public void initData() {
        // Reads the ids saved by start; homeWorkId and stuHwId go into every request this screen
        // makes.
        homeWorkId = getIntent().getStringExtra(HOME_WORK_ID);
        stuHwId = getIntent().getStringExtra(STU_HW_ID);
        classId = getIntent().getStringExtra(STU_CLASS_ID);

        // The report presenter is created here because the handler calls it without a null check
        // once the speech content has arrived.
        reportPresenter = new EnglishReportPresenter(this);
    }

    private ViewPagerCompat contentPager;
    private CirClePageIndicator pageIndicator;
    private TextView titleView;
    private ContentPagerAdapter contentAdapter;

    /**
     * Binds views, wires page and back listeners, then starts the two independent requests that
     * fill the screen.
     */
    @Override
    public void initView() {
        View backView = $(R.id.iv_back);
        titleView = (TextView) $(R.id.title);
        pageIndicator = (CirClePageIndicator) $(R.id.reading_page_indicator);
        contentPager = (ViewPagerCompat) $(R.id.vp_reading_text);

        myScoreView = (TextView) $(R.id.tv_my_work_score);
        myTimeView = (TextView) $(R.id.tv_my_work_time);
        classAverageView = (TextView) $(R.id.tv_class_work_average_score);
        classAverageTimeView = (TextView) $(R.id.tv_class_work_average_time);
        avgEmptyLayout = (RelativeLayout) $(R.id.rl_avg_empty);
        classWorkTitleView = (TextView) $(R.id.tv_class_work_title);

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops the media service and every page's players, so audio from the card just
                // left does not keep playing on the new card.
                pageIndicator.setCurrentPage(position);
                MediaService.stop(EnglishReportCardActivity.this);
                releaseAudio();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The speech-content request starts the chain that builds the cards and later requests the
        // report; the class-average request only fills the summary row.
        loadSpeechContent();
        loadClassAverage();
    }

    /**
     * Sends the class-average request with the current user token and the three ids.
     */
    private void loadClassAverage() {
        if (classAveragePresenter == null) {
            classAveragePresenter = new ClassAvagePresenter(this);
        }
        classAveragePresenter.loadClassAvage(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId, classId);
    }

    /**
     * Left empty, so the class-average request shows no loading dialog of its own.
     */
    @Override
    public void showLoading5() {
    }

    /**
     * Writes the student's score and the class numbers only when the response is OK and has a
     * result; otherwise the row keeps its layout defaults.
     */
    @Override
    public void showClassAvage(ClassAvageResponse o) {
        if (o.isOK()) {
            ClassAvageResponse.ResultBean result = o.getResult();
            if (result != null) {
                myScoreView.setText(String.valueOf(result.getStuScore()));
                showClassAverage(result.getAvgScore(), result.getAvgTime(), result.getSubmitCount());
            }
        }
    }

    /**
     * A failed class-average request is shown as the empty state: zero time and zero submissions
     * take the first branch of showClassAverage.
     */
    @Override
    public void showError2(ApiException e) {
        dismissLoading();
        showClassAverage(0, 0, 0);
    }

    /**
     * Class average below this value is replaced by an encouragement text instead of the number.
     */
    private static final int PASS_SCORE = 60;

    /**
     * Shows the empty state only when the average time is not positive and nobody has submitted.
     * For example, avgTime 0 with submitCount 3 still takes the else branch and shows "0 ' 00". A
     * score of 58 shows the low-average texts, while 75 shows "75". avgTime 125 is shown through
     * formatSeconds as 2 minutes 05 seconds.
     */
    private void showClassAverage(int avgScore, int avgTime, int submitCount) {
        if (avgTime <= 0 && 0 == submitCount) {
            classWorkTitleView.setText("励志成为");
            classAverageView.setVisibility(View.GONE);
            avgEmptyLayout.setVisibility(android.view.View.VISIBLE);
            classAverageTimeView.setText("平均用时 ?");
        } else {
            classAverageView.setVisibility(View.VISIBLE);
            avgEmptyLayout.setVisibility(View.GONE);

            if (avgScore < PASS_SCORE) {
                classWorkTitleView.setText("平均分太低");
                classAverageView.setText("求拔高");
            } else {
                classWorkTitleView.setText("班级平均分");
                classAverageView.setText(String.valueOf(avgScore));
            }
            // formatTime keeps the label plain and colors and resizes only the formatted time
            // after it.
            SpannableStringBuilder spannableStringBuilder = formatTime("平均用时 ", formatSeconds(avgTime));
            classAverageTimeView.setText(spannableStringBuilder);
        }
    }

    /**
     * Builds the score text from a string resource and colors every character: the first span
     * covers all but the last character, and the second covers the last one and also enlarges it
     * to font_32.
     */
    private SpannableString formatScore(int score) {
        CommonUtils.getNumber((float) score, 1);
        new DecimalFormat("0.0");
        SpannableString spannableString = new SpannableString(getString(R.string.stu_score_with_mark, String.valueOf(score)));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B4FF")), 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B4FF")), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_32)), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Colors every character except the last one.
     */
    private SpannableString highlightText(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B4FF")), 0, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Created lazily on the first speech-content load.
     */
    private EnglishSpeechPresenter speechContentPresenter;
    /**
     * Kept after the content arrives because hasWordModels tests it, and a non-empty list means
     * card 0 is the word card, which shifts card-to-entry indexing throughout.
     */
    private List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModels;
    private List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModels;

    private void loadSpeechContent() {
        if (speechContentPresenter == null) {
            speechContentPresenter = new EnglishSpeechPresenter(this);
        }
        // The response arrives in showEnglishSpeech or showError.
        speechContentPresenter.loadEnglishSpeech(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
    }

    @Override
    public void showLoading() {
        // Shows the blocking dialog built in showLoading(String).
        showLoading("数据获取中");
    }

    private String homeWorkId;
    private String stuHwId;
    private EnglishReportPresenter reportPresenter;

    @Override
    public void showEnglishSpeech(com.iflytek.app_student.modules.speech_homework.model.response.EnglishSpeechContentResponse response) {
        // Does nothing unless the response is OK, so an error result builds no cards and never
        // triggers the report request.
        if (response.isOK()) {
            EnglishSpeechContentResponse.ResultBean resultBean = response.getResult();
            String hwId = resultBean.getHwId();
            String stuHwId = resultBean.getStuHwId();
            String hwTitle = resultBean.getHwTitle();

            titleView.setText(hwTitle);

            // Finish time and server time are copied unchanged into every card built below.
            long finishTime = resultBean.getFinishTime();
            long currentTime = resultBean.getCurrentTime();

            // 先将单词放入 cards
            wordModels = resultBean.getWordModelList();
            articleModels = resultBean.getArticleModelList();

            // Order matters: the word card is added first, so it sits at index 0 when words exist;
            // article cards follow in list order.
            buildWordCards(hwId, stuHwId, hwTitle, finishTime, currentTime, wordModels);
            buildArticleCards(hwId, stuHwId, hwTitle, finishTime, currentTime, articleModels);
            final List<SpeechCardContentModel> readingContentArray = cards;
            // The pager must exist before the report request, because computeScores later
            // refreshes contentAdapter.
            setupPager(readingContentArray);
            // The message is queued on this thread's looper, so the report request is issued after
            // this method returns; the message's what value is ignored.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Adds one card per article whose question DTO is not null. Drama articles get type 2 and
     * other articles type 3. Articles with a null DTO add no card, so card indices then no longer
     * match article indices. An article with no essay sentences still gets a card with an empty
     * question list.
     */
    private void buildArticleCards(String hwId, String stuHwId, String hwTitle, long finishTime, long currentTime, List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean> articleModelList) {
        if (CommonUtils.isEmpty(articleModelList)) {
            return;
        }
        int articleSize = articleModelList.size();
        for (int articleIndex = 0; articleIndex < articleSize; articleIndex++) {
            // A fresh list for each article, so cards never share their question lists.
            questionBeans = new ArrayList<>();
            EnglishSpeechContentResponse.ResultBean.ArticleModelListBean articleModelListBean = articleModelList.get(articleIndex);

            String mainId = articleModelListBean.getMainId();
            String optionId = articleModelListBean.getOptionId();
            int optionSort = articleModelListBean.getOptionSort();
            int mainSort = articleModelListBean.getMainSort();
            EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX appQuestionDTOX = articleModelListBean.getAppQuestionDTO();
            if (appQuestionDTOX != null) {
                List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.WordInterpretBean> wordInterpret = appQuestionDTOX.getWordInterpret();
                List<AppQuestionDTOBean.WordInterpretBean> wordInterpretBeanList = new ArrayList<>();
                if (!CommonUtils.isEmpty(wordInterpret)) {
                    for (int i = 0; i < wordInterpret.size(); i++) {
                        AppQuestionDTOBean.WordInterpretBean wordInterpretBean = new AppQuestionDTOBean.WordInterpretBean();
                        wordInterpretBean.setInterpret(wordInterpret.get(i).getInterpret());
                        wordInterpretBean.setPartOfSpeech(wordInterpret.get(i).getPartOfSpeech());
                        wordInterpretBeanList.add(wordInterpretBean);
                    }
                }

                List<EnglishSpeechContentResponse.ResultBean.ArticleModelListBean.AppQuestionDTOBeanX.EssayBean> essay = appQuestionDTOX.getEssay();
                List<AppQuestionDTOBean.EssayBean> essayBeanList = new ArrayList<>();
                if (!CommonUtils.isEmpty(essay)) {
                    // Each essay sentence becomes one question bean carrying that sentence's audio
                    // URL, text, topic, paragraph and role, together with the article-level ids,
                    // sorts and interpretations.
                    for (int i = 0; i < essay.size(); i++) {
                        AppQuestionDTOBean.EssayBean essayBean = new AppQuestionDTOBean.EssayBean();
                        essayBean.setAudioUrl(essay.get(i).getAudioUrl());
                        essayBean.setParagraph(essay.get(i).getParagraph());
                        essayBean.setSentence(essay.get(i).getSentence());
                        essayBean.setTopic(essay.get(i).getTopic());
                        essayBean.setRole(essay.get(i).getRole());
                        essayBeanList.add(essayBean);

                        AppQuestionDTOBean appQuestionDTOBean = new AppQuestionDTOBean(mainId, optionId, appQuestionDTOX.getId(), appQuestionDTOX.getModel(),
                                appQuestionDTOX.getMateriaAudioUrl(), appQuestionDTOX.getWordName(), appQuestionDTOX.getQuestionType(), appQuestionDTOX.getQuestionName(),
                                appQuestionDTOX.getWordCode(), essayBeanList, appQuestionDTOX.getEssayAudioUrl(), appQuestionDTOX.getSort(), wordInterpretBeanList,
                                essay.get(i).getAudioUrl(), mainSort, optionSort, essay.get(i).getSentence(), essay.get(i).getTopic(), essay.get(i).getParagraph(), essay.get(i).getRole());
                        questionBeans.add(appQuestionDTOBean);
                    }
                }

                SpeechCardContentModel articleCard;
                // isDrama chooses the card type, which later selects the single-audio player (2)
                // or the multi-audio player (3) in instantiateItem and releaseAudio.
                if (appQuestionDTOX.isDrama()) {
                    articleCard = new SpeechCardContentModel(hwId, stuHwId, hwTitle, finishTime, currentTime, 2, appQuestionDTOX.getEssayAudioUrl(), questionBeans);

                } else {
                    articleCard = new SpeechCardContentModel(hwId, stuHwId, hwTitle, finishTime, currentTime, 3, appQuestionDTOX.getEssayAudioUrl(), questionBeans);

                }
                cards.add(articleCard);
            }
        }
    }

    /**
     * All cards in display order; pages, pageViews and releaseAudio index into it by position.
     * Type 1 is words, 2 is drama, 3 is chapter.
     */
    List<SpeechCardContentModel> cards = new ArrayList<>();
    /**
     * Scratch list replaced by each card builder; the card keeps the list that was current when it
     * was built.
     */
    List<AppQuestionDTOBean> questionBeans;

    /**
     * Puts all words into a single type-1 card and fills uniqueWords with one bean per distinct
     * word name. When the word list is empty no word card is added, and the article cards then
     * start at index 0.
     */
    private void buildWordCards(String hwId, String stuHwId, String hwTitle, long finishTime, long currentTime, List<EnglishSpeechContentResponse.ResultBean.WordModelListBean> wordModelList) {
        // Cleared even on an empty list, so an earlier result never shows on a screen without
        // words.
        uniqueWords.clear();
        if (CommonUtils.isEmpty(wordModelList)) {
            return;
        }
        questionBeans = new ArrayList<>();
        int size = wordModelList.size();
        for (int index = 0; index < size; index++) {
            EnglishSpeechContentResponse.ResultBean.WordModelListBean wordModelListBean = wordModelList.get(index);

            String mainId = wordModelListBean.getMainId();
            String optionId = wordModelListBean.getOptionId();
            int mainSort = wordModelListBean.getMainSort();
            int optionSort = wordModelListBean.getOptionSort();
            EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean appQuestionDTO = wordModelListBean.getAppQuestionDTO();
            if (appQuestionDTO != null) {
                List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.EssayBean> essay = appQuestionDTO.getEssay();
                List<AppQuestionDTOBean.EssayBean> essayBeanList = new ArrayList<>();
                if (!CommonUtils.isEmpty(essay)) {
                    for (int i = 0; i < essay.size(); i++) {
                        AppQuestionDTOBean.EssayBean essayBean = new AppQuestionDTOBean.EssayBean();
                        essayBean.setAudioUrl(essay.get(i).getAudioUrl());
                        essayBean.setParagraph(essay.get(i).getParagraph());
                        essayBean.setSentence(essay.get(i).getSentence());
                        essayBean.setTopic(essay.get(i).getTopic());
                        essayBeanList.add(essayBean);
                    }
                }

                List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.WordInterpretBean> wordInterpret = appQuestionDTO.getWordInterpret();
                List<AppQuestionDTOBean.WordInterpretBean> wordInterpretBeanList = new ArrayList<>();
                if (!CommonUtils.isEmpty(wordInterpret)) {
                    for (int i = 0; i < wordInterpret.size(); i++) {
                        AppQuestionDTOBean.WordInterpretBean wordInterpretBean = new AppQuestionDTOBean.WordInterpretBean();
                        wordInterpretBean.setInterpret(wordInterpret.get(i).getInterpret());
                        wordInterpretBean.setPartOfSpeech(wordInterpret.get(i).getPartOfSpeech());
                        wordInterpretBeanList.add(wordInterpretBean);
                    }
                }

                List<EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean> options = appQuestionDTO.getOptions();
                List<AppQuestionDTOBean.OptionsBean> optionsBeanList = new ArrayList<>();
                if (!CommonUtils.isEmpty(options)) {
                    for (int i = 0; i < options.size(); i++) {
                        EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean.OptionsBean options1 = options.get(i);
                        AppQuestionDTOBean.OptionsBean optionsBean = new AppQuestionDTOBean.OptionsBean();
                        optionsBean.setId(options1.getId());
                        optionsBean.setDesc(options1.getDesc());
                        optionsBean.setSetDesc(options1.isSetDesc());
                        optionsBean.setSetId(options1.isSetId());
                        optionsBeanList.add(optionsBean);
                    }
                }
                AppQuestionDTOBean appQuestionDTOBean = new AppQuestionDTOBean(mainId, optionId, appQuestionDTO.getId(), appQuestionDTO.getModel(), appQuestionDTO.getMateriaAudioUrl(), appQuestionDTO.getWordName(), appQuestionDTO.getQuestionType(), appQuestionDTO.getQuestionName(), appQuestionDTO.getWordCode(), essayBeanList, appQuestionDTO.getEssayAudioUrl(), appQuestionDTO.getSort(), appQuestionDTO.getPhonogram(), wordInterpretBeanList, optionsBeanList, mainSort, optionSort, appQuestionDTO.getRightAnswer());
                questionBeans.add(appQuestionDTOBean);
                // First pass: a bean is kept only when its word name differs from the previous
                // entry's, which drops adjacent repeats. A previous entry with a null DTO compares
                // as a null name, so the current word is kept.
                if (index > 0) {
                    String wordName = appQuestionDTOBean.getWordName();
                    EnglishSpeechContentResponse.ResultBean.WordModelListBean.AppQuestionDTOBean lastDTO = wordModelList.get(index - 1).getAppQuestionDTO();
                    String wordName_last = lastDTO == null ? null : lastDTO.getWordName();
                    if (!TextUtils.equals(wordName, wordName_last)) {
                        uniqueWords.add(appQuestionDTOBean);
                    }
                } else {
                    uniqueWords.add(appQuestionDTOBean);
                }
            }
        }

        // Added even when every DTO was null, in which case the card has an empty question list.
        SpeechCardContentModel speechContentModel = new SpeechCardContentModel(hwId, stuHwId, hwTitle, finishTime, currentTime, 1, questionBeans);
        cards.add(speechContentModel);

        // Second pass removes repeats that were not adjacent. For example, words A, A, B, A become
        // A, B, A after the first pass and A, B after this one.
        removeDuplicateWords(); // 去重
    }

    /**
     * Keeps the first occurrence of each word name. j runs from the end so that a removal never
     * shifts an index the inner loop still has to visit.
     */
    private void removeDuplicateWords() {
        for (int i = 0; i < uniqueWords.size() - 1; i++) {
            for (int j = uniqueWords.size() - 1; j > i; j--) {
                if (uniqueWords.get(j).getWordName().equals(uniqueWords.get(i).getWordName())) {
                    uniqueWords.remove(j);
                }
            }
        }
    }

    /**
     * A failed speech-content load only closes the dialog; no cards are built and the report is
     * never requested.
     */
    @Override
    public void showError(ApiException e) {
        dismissLoading();
    }

    /**
     * With no cards the method returns before an adapter exists, leaving contentAdapter null.
     */
    private void setupPager(List<SpeechCardContentModel> readingContentArray) {
        if (readingContentArray == null || readingContentArray.size() == 0) return;
        int cardCount = readingContentArray.size();
        pageIndicator.setPageCount(cardCount, true);
        // The dot indicator is only useful when there is more than one card.
        pageIndicator.setVisibility(cardCount > 1 ? View.VISIBLE : View.INVISIBLE);
        contentAdapter = new ContentPagerAdapter(readingContentArray);

        // With several cards, 20dp side margins let the neighbouring cards show. Touches on the
        // parent are forwarded to the pager so that swipes in the margin area still turn pages.
        if (cardCount > 1) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) contentPager.getLayoutParams();
            mlp.rightMargin = mlp.leftMargin = CommonUtils.dip2px(this, 20);
            contentPager.setLayoutParams(mlp);
            ((ViewGroup) contentPager.getParent()).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return contentPager.onTouchEvent(event);
                }
            });
        }
        contentPager.setAdapter(contentAdapter);
        // Keeps one page on each side attached; the adapter's views are built up front anyway.
        contentPager.setOffscreenPageLimit(1);
        // Static values read by the adapter. createView has already used whatever they held when
        // this adapter was built, while onPageScrolled reads them on every scroll.
        horizontalPadding = CommonUtils.dip2px(this, 0);
        verticalPadding = CommonUtils.dip2px(this, 20);
        //滑动透明、放大
        contentPager.addOnPageChangeListener(contentAdapter);

    }

    /**
     * Left empty, so the report request shows no loading dialog of its own.
     */
    @Override
    public void showLoading6() {

    }

    /**
     * Report kept for the word report screen; it stays null until the report arrives, which the
     * check-report button tests.
     */
    private LoadEnglishReportResponse reportResponse;
    private List<ArticleModel> articleList;

    @Override
    public void showLoadEnglishReport(com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse loadEnglishReportResponse) {
        // Stores the report whenever it has a result. The answer fetch and the audio path lists
        // are only built when the report names an answer resource path.
        dismissLoading();
        if (loadEnglishReportResponse.getResult() != null) {
            reportResponse = loadEnglishReportResponse;
            LoadEnglishReportResponse.ResultBean result = loadEnglishReportResponse.getResult();
            articleList = result.getArticleDtoList();
            String ansResourcePath = result.getAnsResourcePath();
            if (!TextUtils.isEmpty(ansResourcePath)) {
                // The fetch runs on its own thread, so it proceeds while the audio path lists
                // below are built.
                fetchAnswerJson(ansResourcePath);

                if (!CommonUtils.isEmpty(articleList)) {
                    // Builds one list per article holding its sentences' audio paths in order;
                    // getAudioPaths maps card positions onto these lists.
                    for (int i = 0; i < articleList.size(); i++) {
                        ArrayList<String> paths = new ArrayList<>();
                        for (int k = 0; k < articleList.get(i).getSentenceDTOs().size(); k++) {
                            paths.add(articleList.get(i).getSentenceDTOs().get(k).getAudioPath());
                        }
                        // Appended, never cleared, so the lists follow the order of the articles
                        // in this report.
                        audioPaths.add(paths);
                    }
                }
            }
        }
    }

    /**
     * Shows the server's display message and closes the dialog; no answer fetch happens, so the
     * cards get no scores.
     */
    @Override
    public void showLoadEnglishReportError(ApiException e) {
        ToastHelper.showToast(this, e.getDisplayMessage());
        dismissLoading();
    }

    /**
     * Any message requests the report with the current ids; it is posted once per successful
     * speech-content load and cleared in onDestroy.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            reportPresenter.loadEnglishReport(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
            return true;
        }
    });

    /**
     * Downloads the answer JSON on a new thread with a GET and 5 second connect and read timeouts.
     * Only a 200 response is parsed; any other code just returns. Exceptions are printed and the
     * dialog is dismissed. The stream and connection are closed in every case.
     */
    private void fetchAnswerJson(final String txtUrl) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                try {
                    URL url = new URL(txtUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        is = connection.getInputStream();
                        // Reads the whole body as UTF-8 text before parsing.
                        String inputStream2String = IOUtils.readStreamAsString(is, "UTF-8");
                        parseAnswer(inputStream2String);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    dismissLoading();
                } finally {
                    IOUtils.safeClose(is);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Raw answer JSON set by parseAnswer. answerDetail stays null until then, which makes
     * getQuestionType, getQuestionJson and getChapterJson return null.
     */
    private JSONObject answerJson;
    private JSONArray answerDetail;

    /**
     * Parses the text twice. The org.json array keeps each answer entry as raw JSON for lookup and
     * for passing to the detail screens, while Gson maps the same text into OnlineSpeechModel for
     * scoring.
     */
    private void parseAnswer(String inputStream2String) {
        try {
            answerJson = new JSONObject(inputStream2String);
            answerDetail = answerJson.optJSONArray("answerDetail");
            Gson gson = new Gson();
            final OnlineSpeechModel onlineSpeechModel = gson.fromJson(inputStream2String, OnlineSpeechModel.class);

            // computeScores touches the adapter and views, so it is posted to the UI thread from
            // this worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EnglishReportCardActivity.this.computeScores(onlineSpeechModel);
                }
            });
            dismissLoading();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Average score for each card index. instantiateItem reads it to pick a rank image, and
     * showMyTime only shows the time when it is not empty.
     */
    private Map<Integer, Float> scores = new HashMap<>();

    /**
     * Walks the answer entries in order. Entries of types 33 to 37 share one running sum divided
     * by the word card's question count and stored under card 0. Each type 38 or 39 entry averages
     * its own answers onto the next card index. An empty answerDetail returns before any refresh,
     * so no ranks or time are shown.
     */
    private void computeScores(OnlineSpeechModel onlineSpeechModel) {
        scores.clear();
        int costTime = onlineSpeechModel.getCostTime();
        List<OnlineSpeechModel.AnswerDetailBean> answerDetail = onlineSpeechModel.getAnswerDetail();
        if (CommonUtils.isEmpty(answerDetail)) {
            return;
        }
        int size = answerDetail.size();

        int articleScoreSum = 0;

        int cardIndex = 0;
        for (int detailIndex = 0; detailIndex < size; detailIndex++) {
            OnlineSpeechModel.AnswerDetailBean answerDetailBean = answerDetail.get(detailIndex);
            String questionType = answerDetailBean.getQuestionType();
            List<OnlineSpeechModel.AnswerDetailBean.AnswerListBean> answerList = answerDetailBean.getAnswerList();
            // An entry with no answers adds no score. A drama or chapter entry still takes its
            // card index so later entries stay on their own cards.
            if (CommonUtils.isEmpty(answerList)) {
                if ((TextUtils.equals(questionType, "39") || TextUtils.equals(questionType, "38")) && detailIndex != 0) {
                    cardIndex++;
                }
                continue;
            }
            // For a word card with 4 questions and two such entries scoring [80, 90] and [70,
            // 100], card 0 holds 170/4 = 42.5 after the first entry and 340/4 = 85 after the
            // second.
            if (TextUtils.equals(questionType, "33") ||
                    TextUtils.equals(questionType, "34") ||
                    TextUtils.equals(questionType, "36") ||
                    TextUtils.equals(questionType, "35")
                    || TextUtils.equals(questionType, "37")
                    ) {
                int answerCount = answerList.size();
                int answerScoreSum = 0;
                for (int answerIndex = 0; answerIndex < answerCount; answerIndex++) {
                    OnlineSpeechModel.AnswerDetailBean.AnswerListBean answerListBean = answerList.get(answerIndex);
                    int score = answerListBean.getScore();
                    answerScoreSum += score;
                }
                articleScoreSum += answerScoreSum;
                int cardCount = cards.get(0).getCardContents().size();
                float score = articleScoreSum * 1f / cardCount;
                scores.put(0, score);

                // Word entries reset the index, so a drama or chapter entry that follows them
                // moves on to card 1.
                cardIndex = 0;
            } else if (TextUtils.equals(questionType, "39") || TextUtils.equals(questionType, "38")) {
                if (detailIndex != 0) {
                    cardIndex++;
                }
                int answerCount = answerList.size();
                int answerScoreSum = 0;
                for (int answerIndex = 0; answerIndex < answerCount; answerIndex++) {
                    OnlineSpeechModel.AnswerDetailBean.AnswerListBean answerListBean = answerList.get(answerIndex);
                    int score = answerListBean.getScore();
                    answerScoreSum += score;
                }
                // The float division gives a fractional average, which instantiateItem rounds.
                scores.put(cardIndex, answerScoreSum * 1f / answerCount);
            }
        }
        // notifyDataSetChanged arms getItemPosition to return POSITION_NONE, so the pages already
        // built are rebuilt and pick up their new scores.
        contentAdapter.notifyDataSetChanged();
        showMyTime(scores, costTime);
    }

    /**
     * Shows the student's own time only when at least one card got a score.
     */
    private void showMyTime(Map<Integer, Float> scores, int costTime) {
        if (scores == null || scores.size() == 0) {
            return;
        }
        float scoreSum = 0;
        for (Float score : scores.values()) {
            scoreSum += score;
        }

        SpannableStringBuilder spannableStringBuilder = formatTime("我的用时 ", formatSeconds(costTime));
        myTimeView.setText(spannableStringBuilder);
    }

    /**
     * The label stays plain; the value after it gets color #333333 and size font_24. For the label
     * "平均用时 " (5 characters), the spans run from 5 to 5 plus the value's length.
     */
    private SpannableStringBuilder formatTime(String strTime, String strResult) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(strTime).append(strResult);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(stringBuilder);
        int strTimeLen = String.valueOf(strTime).length();
        int strResultLen = String.valueOf(strResult).length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), strTimeLen, strResultLen + strTimeLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_24)), strTimeLen, strResultLen + strTimeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Splits seconds into minutes and a two-digit seconds part. 125 gives "2 ' 05 \" " and 600
     * gives "10 ' 00 \" ".
     */
    private String formatSeconds(int costTime) {
        int se = costTime % 60;
        String min = "" + costTime / 60;
        if (se < 10) {
            return min + " ' " + "0" + se + " \" ";
        } else {
            return min + " ' " + se + " \" ";
        }
    }

    /**
     * Maps a card position to an answerDetail entry. The scan finds the first type 38 or 39 entry
     * i and notes whether any other entry precedes it. If one does, the word card sits at position
     * 0 and the index becomes i + position - 1; otherwise it is i + position. For [33, 34, 39,
     * 38], position 1 maps to entry 2 ("39") and position 2 to entry 3 ("38").
     */
    private String getQuestionType(int index) {
        if (answerDetail != null) {
            int i;
            boolean needOffset = false;
            for (i = 0; i < answerDetail.length(); i++) {
                JSONObject questionJson = answerDetail.optJSONObject(i);
                if (TextUtils.equals("39", questionJson.optString("questionType")) || TextUtils.equals("38", questionJson.optString("questionType"))) {
                    break;
                }
                needOffset = true;
            }
            // no drama or chapter entry: count from the start
            if (i >= answerDetail.length()) {
                i = 0;
            }
            if (!needOffset) {
                index = i + index;
            } else {
                index = i + index - 1;
            }
            JSONObject optJSONObject = answerDetail.optJSONObject(index);
            String questionType = optJSONObject.optString("questionType");
            return questionType;
        }
        return null;
    }

    /**
     * Uses the same position-to-entry mapping as getQuestionType, but returns the whole entry as
     * JSON text for the drama report screen.
     */
    private String getQuestionJson(int index) {
        if (answerDetail != null) {
            int i;
            boolean needOffset = false;
            for (i = 0; i < answerDetail.length(); i++) {
                JSONObject questionJson = answerDetail.optJSONObject(i);
                if (TextUtils.equals("38", questionJson.optString("questionType")) || TextUtils.equals("39", questionJson.optString("questionType"))) {
                    break;
                }
                needOffset = true;
            }
            // no drama or chapter entry: count from the start
            if (i >= answerDetail.length()) {
                i = 0;
            }
            if (!needOffset) {
                index = i + index;
            } else {
                index = i + index - 1;
            }
            JSONObject optJSONObject = answerDetail.optJSONObject(index);
            String json = optJSONObject.toString();
            return json;
        }
        return null;
    }

    /**
     * Uses the same mapping again and returns the entry's JSON text for the chapter report screen.
     */
    private String getChapterJson(int index) {
        if (answerDetail != null) {
            int i;
            boolean needOffset = false;
            for (i = 0; i < answerDetail.length(); i++) {
                JSONObject questionJson = answerDetail.optJSONObject(i);
                if (TextUtils.equals("38", questionJson.optString("questionType")) || TextUtils.equals("39", questionJson.optString("questionType"))) {
                    break;
                }
                needOffset = true;
            }
            // no drama or chapter entry: count from the start
            if (i >= answerDetail.length()) {
                i = 0;
            }
            if (!needOffset) {
                index = i + index;
            } else {
                index = i + index - 1;
            }
            JSONObject optJSONObject = answerDetail.optJSONObject(index);
            String json = optJSONObject.toString();
            return json;
        }
        return null;
    }

    /**
     * Delivered on the main thread by EventBus. getTotal selects how getIndex becomes a card
     * position: with total 2 the position is index - 1, and with total 1 it is index + 1. The
     * entry type at that position then picks the drama or chapter screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluateOnlineReport(ProgressEvent progressEvent) {
        if (progressEvent.getTotal() == 2) {
            // 单词卡片
            if (hasWordModels()) {
                // When words exist, index 1 is the word card and opens the word report at position
                // 0 with the report response.
                if (progressEvent.getIndex() == 1) {
                    EnglishWordsOnlineReportActivity.start(EnglishReportCardActivity.this, progressEvent.getIndex() - 1, pageCount, reportResponse);
                } else {
                    // For example, total 2 with index 3 gives position 2, which is looked up in
                    // answerDetail and in audioPaths as article 1.
                    int index = progressEvent.getIndex() - 1;
                    String questionType = getQuestionType(index);
                    if (TextUtils.equals("39", questionType)) {
                        EnglishDramaReportActivity.startWithWebUrls(this, index, pageCount, getQuestionJson(index), getAudioPaths(index));
                    } else if (TextUtils.equals("38", getQuestionType(index))) {
                        EnglishChapterReportActivity.startWithWebUrls(this, index, pageCount, getChapterJson(index), getAudioPaths(index));
                    }
                }
            } else {
                int index = progressEvent.getIndex() - 1;
                String questionType = getQuestionType(index);
                if (TextUtils.equals("39", questionType)) {
                    EnglishDramaReportActivity.startWithWebUrls(this, index, pageCount, getQuestionJson(index), getAudioPaths(index));
                } else if (TextUtils.equals("38", getQuestionType(index))) {
                    EnglishChapterReportActivity.startWithWebUrls(this, index, pageCount, getChapterJson(index), getAudioPaths(index));
                }
            }
        } else if (progressEvent.getTotal() == 1) {
            // For example, total 1 with index 0 gives position 1.
            int index = progressEvent.getIndex() + 1;
            String questionType = getQuestionType(index);
            if (TextUtils.equals("39", questionType)) {
                EnglishDramaReportActivity.startWithWebUrls(this, index, pageCount, getQuestionJson(index), getAudioPaths(index));
            } else if (TextUtils.equals("38", getQuestionType(index))) {
                EnglishChapterReportActivity.startWithWebUrls(this, index, pageCount, getChapterJson(index), getAudioPaths(index));
            }
        }
    }

    /**
     * Static, so the values persist across activity instances. verticalPadding is 20dp and
     * horizontalPadding is 0, both set in setupPager.
     */
    public static int horizontalPadding;
    public static int verticalPadding;


    /**
     * One list of sentence audio paths per report article, in article order; getAudioPaths
     * converts card positions into this index.
     */
    private List<ArrayList<String>> audioPaths = new ArrayList<>();
    /**
     * Deduplicated word beans; the word card shows these instead of its full question list
     * whenever the list is not empty.
     */
    private List<AppQuestionDTOBean> uniqueWords = new ArrayList<>();

    /**
     * Builds every page view once in the constructor and reuses the same view for a position on
     * every instantiateItem. As a page listener it also animates the padding and alpha of
     * neighbouring pages.
     */
    class ContentPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private List<View> viewList;
        /**
         * Counts how many of the following getItemPosition calls should return POSITION_NONE after
         * a refresh.
         */
        private int mChildCount = 0;
        private List<SpeechCardContentModel> readingContentArray;

        public ContentPagerAdapter(List<SpeechCardContentModel> readingContentArray) {
            this.readingContentArray = readingContentArray;
            createView();
        }

        /**
         * Wraps one inflated report layout per card in a padded FrameLayout. pageCount and
         * pageViews are shared with the activity so that releaseAudio and the report screens see
         * the same views and count.
         */
        private void createView() {
            if (readingContentArray != null) {
                viewList = new ArrayList<View>();
                for (int i = 0, count = readingContentArray.size(); i < count; i++) {
                    View itemView = View.inflate(EnglishReportCardActivity.this, R.layout.stu_speech_item_report_view, null);

                    FrameLayout container = new FrameLayout(EnglishReportCardActivity.this);
                    container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    container.addView(itemView);
                    viewList.add(container);
                }
                pageCount = viewList.size();
            }
            pageViews = viewList;
        }

        @Override
        public int getCount() {
            return readingContentArray != null ? readingContentArray.size() : 0;
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms the counter before the base class asks each attached page for its position.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * After a refresh with 3 cards, the first three calls return POSITION_NONE, so ViewPager
         * destroys and re-instantiates those pages; later calls fall back to the default.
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
         * Binds a card's data onto its prebuilt view and attaches the view. Because the views are
         * reused, every visibility and background set here must be set in both branches so that an
         * earlier binding does not leak through.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View itemView = viewList.get(position);
            final TextView changeTxt = (TextView) itemView.findViewById(R.id.tv_change);
            final ImageView rankImage = (ImageView) itemView.findViewById(R.id.image_rank);
            final LinearLayout llTips = (LinearLayout) itemView.findViewById(R.id.ll_tips);
            final TextView tvTipTitle = (TextView) itemView.findViewById(R.id.tv_tip_title);

            final SpeechReportContentView speech_content_view = (SpeechReportContentView) itemView.findViewById(R.id.speech_content_view);
            // uniqueWords is only non-empty when words exist, and then position 0 is the word
            // card.
            if (!CommonUtils.isEmpty(uniqueWords)) {
                if (position == 0) {
                    speech_content_view.setData(readingContentArray.get(position).getType(), uniqueWords);
                } else {
                    speech_content_view.setData(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
                }
            } else {
                speech_content_view.setData(readingContentArray.get(position).getType(), readingContentArray.get(position).getCardContents());
            }
            speech_content_view.stopPlayAnimation();

            if (scores.get(position) != null) {
                // A card with a score shows its rank instead of the tips row (the page keeps its card
                // views, which an earlier pass without the score may have left with the tips shown).
                rankImage.setVisibility(View.VISIBLE);
                llTips.setVisibility(View.GONE);
                // The average is rounded before the bands are checked: 59.6 becomes 60 and gets
                // the standard rank, 80.4 becomes 80 and stays standard, 85 is good, 90 to 100 is
                // excellent, and anything above 100 leaves the background unchanged.
                int score = Math.round(scores.get(position));
                if (score < 60) {
                    rankImage.setBackgroundResource(R.drawable.stu_no_standard);
                } else {
                    if (score <= 80) {
                        rankImage.setBackgroundResource(R.drawable.stu_standard);
                    } else if (score < 90) {
                        rankImage.setBackgroundResource(R.drawable.stu_good);
                    } else if (score <= 100) {
                        rankImage.setBackgroundResource(R.drawable.stu_excellent);
                    }
                }
            } else {
                rankImage.setVisibility(View.GONE);
                llTips.setVisibility(View.VISIBLE);
            }

            final AudioPlayView audioView = (AudioPlayView) itemView.findViewById(R.id.audio_view);
            final AudioMultiPlayView audioMultiView = (AudioMultiPlayView) itemView.findViewById(R.id.audio_multi_view);

            // Card type decides the tip title and which player is shown: none for words, one
            // player for dialogue, several players for chapter reading.
            if (readingContentArray.get(position).getType() == 1) {// 单词/重点句型练习
                tvTipTitle.setText("单词练习");
                audioView.setVisibility(View.GONE);
                audioMultiView.setVisibility(View.GONE);
            } else if (readingContentArray.get(position).getType() == 2) {// 情景对话
                tvTipTitle.setText("情景对话");
                audioView.setVisibility(View.VISIBLE);
                audioMultiView.setVisibility(View.GONE);
                audioView.setDeleteAudioPlayViewVisible(false);
                String fullUrl = readingContentArray.get(position).getEssayAudioUrl();
                // Dialogue cards play the article-level essay audio through a single player.
                audioView.initData(0, AudioConst.toFullUrl(fullUrl));
            } else if (readingContentArray.get(position).getType() == 3) {// 文章跟读
                tvTipTitle.setText("篇章跟读");
                audioView.setVisibility(View.GONE);
                audioMultiView.setVisibility(View.VISIBLE);
                List<String> audioUrls = new ArrayList<>();
                for (int i = 0; i < readingContentArray.get(position).getCardContents().size(); i++) {
                    String audioUrl = readingContentArray.get(position).getCardContents().get(i).getAudioUrl();
                    if (!StringUtils.isEmpty(audioUrl)) {
                        // A sentence audio URL may hold several comma-separated parts; each part
                        // is turned into a full URL and added in order.
                        String[] audios = audioUrl.split(",");
                        for (String audio : audios) {
                            String fullUrl = audio;
                            audioUrls.add(AudioConst.toFullUrl(fullUrl));
                        }
                    }
                }
                audioMultiView.initData(audioUrls);
            }

            // Word cards reserve 100 dimen of bottom padding, and the audio cards reserve 210.
            if (readingContentArray.get(position).getType() == 1) {
                speech_content_view.setPadding(0, 0, 0, EnglishReportCardActivity.this.getResources().getDimensionPixelSize(R.dimen.dimen_100));
            } else {
                speech_content_view.setPadding(0, 0, 0, EnglishReportCardActivity.this.getResources().getDimensionPixelSize(R.dimen.dimen_210));
            }


            // Safe only because destroyItem detached this same view when the page was last
            // removed; a view still attached to a parent could not be added again.
            container.addView(itemView);

            speech_content_view.setOnCardClickListener(new SpeechContentView.OnCardClickListener() {
                @Override
                public void onClickCardContentItem() {
                    // Touching a card item stops the audio on every page.
                    releaseAudio();
                }
            });

            itemView.findViewById(R.id.tv_check_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes to the detail screen that matches the card. With words, position 0
                    // needs the report response for the word report. Other positions look up their
                    // answer entry type; "39" opens the drama report, "38" the chapter report, and
                    // anything else shows the data error toast.
                    if (hasWordModels()) {
                        if (position == 0) {
                            if (reportResponse != null && viewList != null) {
                                EnglishWordsOnlineReportActivity.start(EnglishReportCardActivity.this, position, viewList.size(), reportResponse);
                            } else {
                                ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                            }
                        } else {
                            if (TextUtils.equals("39", getQuestionType(position))) {
                                if (!TextUtils.isEmpty(getQuestionJson(position))) {
                                    EnglishDramaReportActivity.startWithWebUrls(EnglishReportCardActivity.this, position, viewList.size(), getQuestionJson(position), getAudioPaths(position));
                                } else {
                                    ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                                }
                            } else if (TextUtils.equals("38", getQuestionType(position))) {
                                if (!TextUtils.isEmpty(getChapterJson(position))) {
                                    EnglishChapterReportActivity.startWithWebUrls(EnglishReportCardActivity.this, position, viewList.size(), getChapterJson(position), getAudioPaths(position));
                                } else {
                                    ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                                }
                            } else {
                                ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                            }
                        }
                    } else {
                        // Without words, every position maps straight onto an answer entry.
                        if (TextUtils.equals("39", getQuestionType(position))) {
                            if (getQuestionJson(position) != null) {
                                EnglishDramaReportActivity.startWithWebUrls(EnglishReportCardActivity.this, position, viewList.size(), getQuestionJson(position), getAudioPaths(position));
                            } else {
                                ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                            }
                        } else if (TextUtils.equals("38", getQuestionType(position))) {
                            if (getChapterJson(position) != null) {
                                EnglishChapterReportActivity.startWithWebUrls(EnglishReportCardActivity.this, position, viewList.size(), getChapterJson(position), getAudioPaths(position));
                            }
                        } else {
                            ToastHelper.showToast(EnglishReportCardActivity.this, "数据获取异常");
                        }
                    }
                }
            });
            return itemView;
        }

        /**
         * Only detaches the view; viewList keeps it for the next instantiateItem at this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Scales the padding of the page being left up with the offset and the padding of the page
         * to its right down. With offset 0.5, both pages get half the full padding; with offset 0,
         * the current page has none and the right page has all of it.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position >= 0 && position < getCount()) {
                int pad = (int) (verticalPadding * positionOffset);
                int hpad = (int) (horizontalPadding * positionOffset);
                View customView = viewList.get(position);
                customView.setPadding(hpad, pad, hpad, pad);
                if (position < getCount() - 1) {
                    View rightView = viewList.get(position + 1);
                    hpad = (int) (horizontalPadding * (1 - positionOffset));
                    pad = (int) (verticalPadding * (1 - positionOffset));
                    rightView.setPadding(hpad, pad, hpad, pad);
                }
            }
        }


        /**
         * The selected page is fully opaque and its direct neighbours are dimmed to 0.8.
         */
        @Override
        public void onPageSelected(int position) {
            viewList.get(position).setAlpha(1);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending report request so that it is not sent after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        releaseAudio();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops every page's audio.
        releaseAudio();
    }

    /**
     * Same list object as the adapter's viewList once createView has run, so its indices line up
     * with cards.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Total card count, passed to the detail screens.
     */
    private int pageCount;

    /**
     * Walks every page and stops whatever its card type uses: the word animation on card 0, the
     * single player on dialogue cards, and the multi player on chapter cards. It relies on
     * pageViews and cards having the same length, since both come from the same card list.
     */
    private void releaseAudio() {
        if (!CommonUtils.isEmpty(pageViews)) {
            int size = pageViews.size();
            for (int i = 0; i < size; i++) {
                View view = pageViews.get(i);
                if (i == 0 && cards.get(i).getType() == 1) {// 单词/重点句型练习
                    SpeechReportContentView speech_content_view = (SpeechReportContentView) view.findViewById(R.id.speech_content_view);
                    speech_content_view.stopPlayAnimation();
                } else if (cards.get(i).getType() == 2) {//情景对话
                    final AudioPlayView audioView = (AudioPlayView) view.findViewById(R.id.audio_view);
                    audioView.releaseAudio();
                } else if (cards.get(i).getType() == 3) {//文章跟读
                    final AudioMultiPlayView audio_multi_view = (AudioMultiPlayView) view.findViewById(R.id.audio_multi_view);
                    audio_multi_view.releaseAudio();
                }
            }
        }
    }


    /**
     * Builds the dialog once; it ignores outside touches and back presses, so it closes only
     * through dismissLoading.
     */
    private void showLoading(String content) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this)
                    //         让触摸屏幕的时候不会让dialog消失
                    .setCanceledOnTouchOutside(false)
                    .setCancelable
                            (false).build();
        }
        loadingDialog.setTitle("");
        loadingDialog.show();
    }

    /**
     * Only dismisses a dialog that exists and is showing, so extra calls from several callbacks
     * are harmless.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A non-empty word list means buildWordCards put the word card at index 0.
     */
    private boolean hasWordModels() {
        return !CommonUtils.isEmpty(wordModels);
    }

    /**
     * Converts a card position into an article index by skipping the word card when there is one.
     * For example, with words, position 2 reads audioPaths[1].
     */
    private ArrayList<String> getAudioPaths(int index) {
        if (hasWordModels()) {
            return audioPaths.get(index - 1);
        } else {
            return audioPaths.get(index);
        }
    }
}
