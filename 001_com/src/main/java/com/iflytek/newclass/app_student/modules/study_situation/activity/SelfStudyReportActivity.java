/*
 * Displays the report of one self-study assignment: summary numbers, the class mastery change, an
 * answer grid and per-point mastery. start() passes the homework id, the student homework id and
 * an entrance type; initView builds the adapters and asks the presenter for the report with the
 * user token, and the presenter answers through onReportLoaded or onReportLoadFailure. Report
 * fields equal to -1 count as absent and show "--" or stay hidden. Both ways into the web report
 * first store the answer cards in shared preferences under the key SelfStudyReportCardActivity
 * reads.
 */
package com.iflytek.newclass.app_student.modules.study_situation.activity;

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
import com.iflytek.newclass.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.newclass.app_student.modules.homepage.widget.PersonalizedChapterListView;
import com.iflytek.newclass.app_student.modules.study_situation.adapter.SelfStudyReportAnswerAdapter;
import com.iflytek.newclass.app_student.modules.study_situation.adapter.SelfStudyReportKnowledgeAdapter;
import com.iflytek.newclass.app_student.modules.study_situation.contract.SelfStudyReportView;
import com.iflytek.newclass.app_student.modules.study_situation.fragment.ChapterMasteryDialog;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyReportResponse;
import com.iflytek.newclass.app_student.modules.study_situation.presenter.SelfStudyReportPresenter;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * Desc 自学报告
 */
public class SelfStudyReportActivity extends BaseMvpActivity implements SelfStudyReportView {

    /**
     * Entrance values passed to start(); only ENTRANCE_TYPE_MASTERY makes the loaded report pop up
     * the chapter mastery dialog.
     */
    public static final int ENTRANCE_TYPE_DEFAULT = 0;//默认入口
    public static final int ENTRANCE_TYPE_MASTERY = 1;//掌握率入口
    private static final String stuHwIdKey = "stuHwId";
    private static final String homeWorkIdKey = "homeWorkId";
    private static final String entranceTypeKey = "entranceType";
    private TextView titleView, questionNumberView, masteryView;
    private LinearLayout promoteLayout;
    private TextView promoteView;
    private ImageView promoteIcon;
    private TextView rightRateView;
    private TextView useTimeView;

    private SelfStudyReportKnowledgeAdapter knowledgeAdapter;
    private SelfStudyReportAnswerAdapter answerAdapter;
    private String stuHwId;
    private String homeWorkId;
    /**
     * Entrance read from the intent; -1 when the extra is absent, which matches neither constant.
     */
    private int entranceType;

    /**
     * Answer cards of the loaded report, kept for saveAnswerCards; null until a report with answer
     * cards arrives.
     */
    private List<SelfStudyReportResponse.ResultBean.NewAnswerCardsBean> answerCards;


    public static void start(Context context, String homeWorkId, String stuHwId, int entranceType) {
        Intent intent = new Intent(context, SelfStudyReportActivity.class);
        intent.putExtra(homeWorkIdKey, homeWorkId);
        intent.putExtra(stuHwIdKey, stuHwId);
        intent.putExtra(entranceTypeKey, entranceType);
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
            // Without an intent the ids stay null and entranceType stays 0, the default entrance.
            entranceType = intent.getIntExtra(entranceTypeKey, -1);
            stuHwId = intent.getStringExtra(stuHwIdKey);
            homeWorkId = intent.getStringExtra(homeWorkIdKey);
        }

    }

    @Override
    public void initView() {
        titleView = (TextView) $(R.id.tv_title);
        questionNumberView = (TextView) $(R.id.tv_question_number);
        masteryView = (TextView) $(R.id.tv_master_degree);
        // Loads the custom digit font from the app's assets, used only for the mastery number.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/" + "DINCondensedBold" + ".woff.ttf");
        masteryView.setTypeface(typeFace);
        promoteLayout = (LinearLayout) $(R.id.ll_promote);
        promoteView = (TextView) $(R.id.tv_promote);
        promoteIcon = (ImageView) $(R.id.iv_promote);
        rightRateView = (TextView) $(R.id.tv_right_rate);
        useTimeView = (TextView) $(R.id.tv_use_time);
        QuestionGridView questionGridView = (QuestionGridView) $(R.id.gv_answer_condition);
        PersonalizedChapterListView listView = (PersonalizedChapterListView) $(R.id.lv_know_degree);
        // The presenter is held only locally; the report comes back through the
        // SelfStudyReportView callbacks on this activity.
        SelfStudyReportPresenter presenter = new SelfStudyReportPresenter(this);

        answerAdapter = new SelfStudyReportAnswerAdapter(this);
        knowledgeAdapter = new SelfStudyReportKnowledgeAdapter(this);
        questionGridView.setAdapter(answerAdapter);
        listView.setAdapter(knowledgeAdapter);

        // Uses the ids read in initData, so initData has to run before initView.
        presenter.getSelfStudyReport(UserManager.INSTANCE.getToken(), homeWorkId, stuHwId);
    }

    @Override
    public void initEvent() {
        $(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        $(R.id.btn_look_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Store the cards before leaving so the answer card screen can read them back from
                // shared preferences.
                saveAnswerCards();
                // Opens the whole web report for this pair of homework ids, with no question to
                // jump to.
                StudentJSWebActivity.start(SelfStudyReportActivity.this, AppRouter.WEB_BASE_URL + "/views/respondence/view-report.html?" +
                        "homeWorkId=" + homeWorkId +
                        "&stuHwId=" + stuHwId +
                        "&hwType=selfStudyReport");
            }
        });

        // The adapter is created in initView; its listener routes a tapped grid cell to the web
        // report at that question.
        if (answerAdapter != null) {
            answerAdapter.setListener(new SelfStudyReportAnswerAdapter.LocationQuestionListener() {
                @Override
                public void onLocationQuestion(String topicIndex) {
                    saveAnswerCards();
                    // Same page as the report button plus topicIndex, so the web report opens at
                    // the tapped question.
                    StudentJSWebActivity.start(SelfStudyReportActivity.this, AppRouter.WEB_BASE_URL + "/views/respondence/view-report.html?" +
                            "homeWorkId=" + homeWorkId +
                            "&stuHwId=" + stuHwId +
                            "&hwType=selfStudyReport" +
                            "&topicIndex=" + topicIndex);
                }
            });
        }
    }

    /**
     * Writes answerCards as JSON under SelfStudyReportCardActivity.ANSWER_CARD_CACHE_KEY,
     * replacing whatever the previous report stored there; SelfStudyReportCardActivity parses it
     * back in its initData.
     */
    public void saveAnswerCards() {
        SharedPreferencesHelper.putString(this, SelfStudyReportCardActivity.ANSWER_CARD_CACHE_KEY, new Gson().toJson(answerCards));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onReportLoaded(SelfStudyReportResponse response) {
        // A response without a result body gets the same empty state as a failed request.
        SelfStudyReportResponse.ResultBean result = response.getResult();
        if (result == null) {
            showEmptyState();
        } else {
            // An empty title keeps the title already in the layout.
            if (!TextUtils.isEmpty(result.getHwTitle())) {
                titleView.setText(result.getHwTitle());
            }

            // -1 is the absent marker for this and each numeric field checked below.
            if (result.getTotalQues() != -1) {
                String sizeStr = String.valueOf(result.getTotalQues());
                questionNumberView.setText(sizeStr);
            } else {
                questionNumberView.setText("--");
            }

            if (result.getAccuracy() != -1) {
                // Accuracy is a fraction: times 100, then rounded half-up to one decimal, e.g.
                // 0.8567 gives 85.67 and then "85.7%".
                BigDecimal bigDecimal = BigDecimal.valueOf(result.getAccuracy() * 100);
                float rate = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                rightRateView.setText(String.valueOf(rate) + "%");
            } else {
                rightRateView.setText("--");
            }

            // The class rate is computed first because showMasteryChange passes it on to the
            // dialog.
            float classMasteryRate = showClassMasteryRate(result);
            showMasteryChange(result, classMasteryRate);

            showCostTime(result);

            //回答状况
            if (!(CommonUtils.isEmpty(result.getAnswerCard()))) {
                // The cards reach the adapter only when getAnswerCard() is non-empty; otherwise
                // answerCards stays null and is saved as such.
                answerCards = result.getNewAnswerCards();
                answerAdapter.setAnswerCards(answerCards);
            }
            //知识点掌握度
            if (!(CommonUtils.isEmpty(result.getAnchorPointMasteryDetail()))) {
                // Per-point mastery rows are filled only when the detail list is non-empty.
                knowledgeAdapter.setAnchorPoints(result.getAnchorPointMasteryDetail());
            }

        }
    }

    @Override
    public void onReportLoadFailure(ApiException e) {
        showEmptyState();
    }

    /**
     * 配置班级掌握率
     *
     * @param result
     * @return
     */
    private float showClassMasteryRate(SelfStudyReportResponse.ResultBean result) {
        // Returns 0 when the rate is absent, and then masteryView keeps its layout text.
        float classRate = 0;
        if (result.getClassAnchorPointMasteryRate() != -1) {
            // Same scaling as accuracy, e.g. 0.734 becomes 73.4, shown without a percent sign.
            BigDecimal bigDecimal = BigDecimal.valueOf(result.getClassAnchorPointMasteryRate() * 100);
            classRate = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            masteryView.setText(String.valueOf(classRate));
        }
        return classRate;
    }

    /**
     * 配置掌握率的变化
     *
     * @param result
     * @param classRate
     */
    private void showMasteryChange(SelfStudyReportResponse.ResultBean result, float classRate) {
        // Only the size of the change is shown as text; whether it rose or fell comes from
        // isClassMasteryImprove, which picks the up or down backgrounds.
        if (result.getClassAnchorMastryFloatRate() != -1) {
            BigDecimal floatRate = BigDecimal.valueOf(result.getClassAnchorMastryFloatRate() * 100);
            float rate = floatRate.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            promoteView.setText(String.valueOf(rate) + "%");
            promoteLayout.setVisibility(View.VISIBLE);
            if (result.isClassMasteryImprove()) {
                promoteLayout.setBackgroundResource(R.drawable.self_study_card_promote_up);
                promoteIcon.setBackgroundResource(R.drawable.self_study_card_promote_up_icon);
            } else {
                promoteLayout.setBackgroundResource(R.drawable.self_study_card_promote_down);
                promoteIcon.setBackgroundResource(R.drawable.self_study_card_promote_down_icon);
            }
            // Only the mastery entrance gets the dialog, which receives the rounded change, the
            // class rate and the direction.
            if (entranceType == ENTRANCE_TYPE_MASTERY) {
                showChapterMasteryDialog(rate, classRate, result.isClassMasteryImprove());
            }
        } else {
            // With no change value the whole badge is hidden and no dialog is shown.
            promoteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 配置自学时间
     *
     * @param result
     */
    private void showCostTime(SelfStudyReportResponse.ResultBean result) {
        // The value is split by 60 into a ' part and a '' part: 45 gives 45'' and 125 gives 2'5''
        // (125 / 60 = 2, 125 % 60 = 5), with no zero padding. When absent, the view is left as the
        // layout has it.
        if (result.getCostTime() != -1) {
            StringBuilder stringBuilder = new StringBuilder();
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
     * 展示章节掌握率的dialog
     *
     * @param rate
     * @param classRate
     * @param isPromote
     */
    private void showChapterMasteryDialog(float rate, float classRate, boolean isPromote) {
        // A new dialog is built on each call and shown under the tag "ChapterMasteryDialog".
        ChapterMasteryDialog dialog = ChapterMasteryDialog.newInstance(rate, classRate, isPromote);
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "ChapterMasteryDialog");
        }
    }

    /**
     * 展示空态页面
     */
    private void showEmptyState() {
        // Hides the report content and the report button, leaving only the empty view.
        $(R.id.scroll_view).setVisibility(View.GONE);
        $(R.id.btn_look_report).setVisibility(View.GONE);
        $(R.id.ll_empty).setVisibility(View.VISIBLE);
    }

    private SpannableStringBuilder buildStyledText(String numberStr, String fixedStr) {
        StringBuilder builder = new StringBuilder();
        builder.append(numberStr).append(fixedStr);
        SpannableStringBuilder spanner = new SpannableStringBuilder(builder);
        int sizeLen = numberStr.length();
        int unitLen = fixedStr.length();
        AbsoluteSizeSpan numberSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_40));
        spanner.setSpan(numberSizeSpan, 0, sizeLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.font_28));
        spanner.setSpan(unitSizeSpan, sizeLen, sizeLen + unitLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanner;
    }

}
