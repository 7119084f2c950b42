/*
 * Shows the report for one self-study homework, identified by the homeWorkId and stuHwId passed to
 * start(). initView binds the views and adapters and asks SelfStudyReportPresenter for the report.
 * The presenter answers with onSelfStudyReportLoaded, which fills the header numbers, mastery,
 * promotion, time used, answer card grid and knowledge list, or with onSelfStudyReportError, which
 * shows the empty state. Both the full-report button and a tapped answer-card cell first save the
 * current answer cards to SharedPreferences, where SelfStudyReportCardActivity reads them back,
 * and then open the web report page. When started with ENTRANCE_WITH_MASTERY, a mastery dialog
 * also pops up once promotion data is present.
 */
package com.iflytek.app_student.modules.study_situation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.app_student.modules.homepage.widget.PersonalizedChapterListView;
import com.iflytek.app_student.modules.study_situation.adapter.SelfStudyReportAnswerAdapter;
import com.iflytek.app_student.modules.study_situation.adapter.SelfStudyReportKnowledgeAdapter;
import com.iflytek.app_student.modules.study_situation.presenter.SelfStudyReportPresenter;
import com.iflytek.app_student.modules.study_situation.view.SelfStudyReportView;
import com.iflytek.app_student.modules.study_situation.fragment.ChapterMasteryDialog;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse.ResultBean;
import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyReportResponse.ResultBean.NewAnswerCardsBean;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.math.BigDecimal;
import java.util.List;

/**
 * @ClassName: SelfStudyReportActivity
 * @Description: 自学报告页面
 */
public class SelfStudyReportActivity extends BaseMvpActivity implements SelfStudyReportView {

    /**
     * Entrance type passed to start(); only ENTRANCE_WITH_MASTERY triggers the dialog in
     * showPromotion.
     */
    public static final int ENTRANCE_NORMAL = 0;          //从普通页面进入自学报告页面的标记
    public static final int ENTRANCE_WITH_MASTERY = 1;    //进入后需要弹出掌握度对话框的入口标记
    private TextView titleView;
    private TextView questionNumberView;
    private TextView masteryDegreeView;
    private LinearLayout promoteLayout;
    private TextView promoteText;
    private ImageView promoteIcon;
    private TextView rightRateView;
    private TextView useTimeView;
    private SelfStudyReportAnswerAdapter answerCardAdapter;
    private SelfStudyReportKnowledgeAdapter knowledgeAdapter;
    /**
     * Stays null until a report with a non-empty answer card arrives; saveAnswerCards writes
     * whatever this holds at the moment of the tap.
     */
    private List<NewAnswerCardsBean> answerCards;
    private int entranceType;
    private String stuHwId;
    private String homeWorkId;
    private static final String EXTRA_STU_HW_ID = "stuHwId";
    private static final String EXTRA_HOME_WORK_ID = "homeWorkId";
    private static final String EXTRA_ENTRANCE_TYPE = "entranceType";

    public static void start(Context context, String homeWorkId, String stuHwId, int entranceType) {
        Intent intent = new Intent(context, SelfStudyReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_ENTRANCE_TYPE, entranceType);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_self_study_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1, which matches neither entrance constant, so the page
            // behaves like a normal entrance with no dialog.
            entranceType = intent.getIntExtra(EXTRA_ENTRANCE_TYPE, -1);
            stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
            homeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        }
    }

    @Override
    public void initView() {
        titleView = (TextView) $(R.id.tv_title);
        questionNumberView = (TextView) $(R.id.tv_question_number);
        masteryDegreeView = (TextView) $(R.id.tv_master_degree);
        // Loads the font from the app assets on every initView; the file must exist under
        // assets/fonts or the Typeface cannot be created.
        Typeface typeFaceBold = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedBold.woff.ttf");
        masteryDegreeView.setTypeface(typeFaceBold);
        promoteLayout = (LinearLayout) $(R.id.ll_promote);
        promoteText = (TextView) $(R.id.tv_promote);
        promoteIcon = (ImageView) $(R.id.iv_promote);
        rightRateView = (TextView) $(R.id.tv_right_rate);
        useTimeView = (TextView) $(R.id.tv_use_time);
        QuestionGridView answerCardView = (QuestionGridView) $(R.id.gv_answer_condition);
        PersonalizedChapterListView knowledgeListView = (PersonalizedChapterListView) $(R.id.lv_know_degree);
        SelfStudyReportPresenter presenter = new SelfStudyReportPresenter(this);
        answerCardAdapter = new SelfStudyReportAnswerAdapter(this);
        knowledgeAdapter = new SelfStudyReportKnowledgeAdapter(this);
        answerCardView.setAdapter(answerCardAdapter);
        knowledgeListView.setAdapter(knowledgeAdapter);
        // The two ids must already be set by initData before this request is sent, because they
        // are passed straight to the presenter.
        presenter.loadSelfStudyReport(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
    }

    @Override
    public void initEvent() {
        $(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        $(R.id.btn_look_report).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cache has to be written before the web page opens, because
                // SelfStudyReportCardActivity has no other source for the answer cards.
                saveAnswerCards();
                // The web page receives the homework ids and hwType=selfStudyReport as query
                // parameters.
                StudentJSWebActivity.start(SelfStudyReportActivity.this, H5RouterUrls.STU_HOST + "/views/respondence/view-report.html?homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&hwType=selfStudyReport");
            }
        });

        //定位某一道题
        if (answerCardAdapter != null) {
            // The listener is attached here rather than in initView, relying on initView having
            // already created answerCardAdapter.
            answerCardAdapter.setOnQuestionLocationListener(new SelfStudyReportAnswerAdapter.OnQuestionLocationListener() {

                @Override
                public void onLocationQuestion(String topicIndex) {
                    saveAnswerCards();
                    // Same URL as the full-report button plus topicIndex, so the web page opens at
                    // the tapped question.
                    StudentJSWebActivity.start(SelfStudyReportActivity.this, H5RouterUrls.STU_HOST + "/views/respondence/view-report.html?homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&hwType=selfStudyReport" + "&topicIndex=" + topicIndex);
                }
            });
        }
    }

    public void saveAnswerCards() {
        // Stores the list as JSON under the key owned by SelfStudyReportCardActivity, so both
        // pages share one cache entry that each save overwrites.
        SharedPreferencesHelper.putString(this, SelfStudyReportCardActivity.EXTRA_ANSWER_CARD_CACHE_KEY, new Gson().toJson(answerCards));
    }

    @Override
    public void showLoading() {
        //不显示加载状态
    }

    @Override
    public void onSelfStudyReportLoaded(SelfStudyReportResponse response) {
        // A null result is shown like a failed request, through the empty state.
        ResultBean result = response.getResult();
        if (result == null) {
            showEmptyState();
        } else {
            if (!TextUtils.isEmpty(result.getHwTitle())) {
                titleView.setText(result.getHwTitle());
            }
            // -1 is the value the server uses for "not available"; every such field shows "--" or
            // is hidden instead of a number.
            if (result.getTotalQues() != -1) {
                questionNumberView.setText(String.valueOf(result.getTotalQues()));
            } else {
                questionNumberView.setText("--");
            }
            if (result.getAccuracy() != -1) {
                // The fraction is turned into a percentage rounded half-up to one decimal place;
                // for example 0.8125 gives 81.25, which rounds to 81.3 and is shown as "81.3%".
                float rightRate = BigDecimal.valueOf(result.getAccuracy() * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                rightRateView.setText(String.valueOf(rightRate) + "%");
            } else {
                rightRateView.setText("--");
            }
            // The rate comes back from showClassMastery because showPromotion passes it on to the
            // mastery dialog.
            float classAnchorRate = showClassMastery(result);

            showPromotion(result, classAnchorRate);

            showUseTime(result);

            // The check is made on getAnswerCard(), while the list stored and shown comes from
            // getNewAnswerCards().
            if (!CommonUtils.isEmpty(result.getAnswerCard())) {
                answerCards = result.getNewAnswerCards();
                answerCardAdapter.setAnswerCards(answerCards);
            }

            if (!CommonUtils.isEmpty(result.getAnchorPointMasteryDetail())) {
                knowledgeAdapter.setMasteryDetails(result.getAnchorPointMasteryDetail());
            }
        }
    }

    /**
     * 展示本节课掌握情况
     */
    private float showClassMastery(ResultBean result) {
        // Stays 0 when the server sends -1; in that case the mastery view keeps its layout text
        // and 0 is what reaches the dialog.
        float classAnchorRate = 0f;
        if (result.getClassAnchorPointMasteryRate() != -1) {
            // Uses the same one-decimal half-up rounding as the accuracy, but shows no "%" sign;
            // for example 0.5 is shown as "50.0".
            classAnchorRate = BigDecimal.valueOf(result.getClassAnchorPointMasteryRate() * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            masteryDegreeView.setText(String.valueOf(classAnchorRate));
        }
        return classAnchorRate;
    }

    /**
     * 展示掌握度提升率
     */
    private void showPromotion(ResultBean result, float classAnchorRate) {
        if (result.getClassAnchorMastryFloatRate() != -1) {
            // The change in mastery is formatted like the accuracy; whether the value means a rise
            // or a drop comes only from isClassMasteryImprove(), which picks the up or down
            // background and icon.
            float promoteRate = BigDecimal.valueOf(result.getClassAnchorMastryFloatRate() * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            promoteText.setText(String.valueOf(promoteRate) + "%");
            promoteLayout.setVisibility(View.VISIBLE);
            if (result.isClassMasteryImprove()) {    //提升
                promoteLayout.setBackgroundResource(R.drawable.self_study_card_promote_up);
                promoteIcon.setBackgroundResource(R.drawable.self_study_card_promote_up_icon);
            } else {
                promoteLayout.setBackgroundResource(R.drawable.self_study_card_promote_down);
                promoteIcon.setBackgroundResource(R.drawable.self_study_card_promote_down_icon);
            }
            // The dialog depends on promotion data being present: if the float rate is -1, even
            // ENTRANCE_WITH_MASTERY shows no dialog.
            if (entranceType == ENTRANCE_WITH_MASTERY) {    //只有该入口进入的自学报告页面，需要弹出对话框
                showMasteryDialog(promoteRate, classAnchorRate, result.isClassMasteryImprove());
            }
        } else {
            promoteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 展示用时
     */
    private void showUseTime(ResultBean result) {
        if (result.getCostTime() != -1) {
            StringBuilder stringBuilder = new StringBuilder();
            // Seconds under a minute show as 45''. Longer times split into minutes and seconds, so
            // 125 gives 2 and 5 and is shown as 2'5''. The seconds part is not zero-padded.
            if (result.getCostTime() < 60) {
                stringBuilder.append(result.getCostTime()).append("''");
            } else {
                stringBuilder.append(result.getCostTime() / 60).append("'").append(result.getCostTime() % 60).append("''");
            }
            useTimeView.setText(stringBuilder.toString());
            useTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示掌握率提升对话框
     */
    private void showMasteryDialog(float promoteRate, float classAnchorRate, boolean isPromote) {
        // A fresh dialog instance is built with the three values and shown under a fixed tag.
        ChapterMasteryDialog chapterMasteryDialog = ChapterMasteryDialog.newInstance(promoteRate, classAnchorRate, isPromote);
        if (!chapterMasteryDialog.isAdded()) {
            chapterMasteryDialog.show(getSupportFragmentManager(), "ChapterMasteryDialog");
        }
    }

    /**
     * 显示空页面
     */
    private void showEmptyState() {
        // Hides both the report content and the full-report button, so no cache write or web
        // navigation can start from an empty report.
        $(R.id.scroll_view).setVisibility(View.GONE);
        $(R.id.btn_look_report).setVisibility(View.GONE);
        $(R.id.ll_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelfStudyReportError(ApiException error) {
        showEmptyState();
    }

    /**
     * 设置数字和单位的字号
     */
    private SpannableStringBuilder buildSpannedText(String number, String unit) {
        // Builds number followed by unit and gives each part its own absolute text size. For
        // example, "81.3" and "%" put the font_40 span on characters 0 to 4 and the font_28 span
        // on 4 to 5.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(number).append(unit);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder);
        int beginIndex = 0;
        int endIndex = number.length();
        int unitEndIndex = endIndex + unit.length();
        AbsoluteSizeSpan numberAbsoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_40));
        spannableStringBuilder.setSpan(numberAbsoluteSizeSpan, beginIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan unitAbsoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_28));
        spannableStringBuilder.setSpan(unitAbsoluteSizeSpan, endIndex, unitEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

}
