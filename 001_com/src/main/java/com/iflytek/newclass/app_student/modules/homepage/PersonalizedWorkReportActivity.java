/*
 * Report screen for a personalized homework. initView hides the data area, the no-data block and
 * the report button, then shows a loading state. It then asks PersonalizedReportPresenter for the
 * report, passing the user's token and both ids. The presenter answers through showReport, which
 * fills in accuracy, question count, time used, the answer grid and the chapter list, or through
 * showError. Before any web report opens, the current answer cards are stored as JSON in shared
 * preferences. This lets IndividuationReportCardActivity rebuild the grid without a request.
 */
package com.iflytek.newclass.app_student.modules.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.newclass.app_student.modules.homepage.adapter.PersonalizedAnswerAdapter;
import com.iflytek.newclass.app_student.modules.homepage.adapter.PersonalizedChapterAdapter;
import com.iflytek.newclass.app_student.modules.homepage.iview.PersonalizedReportView;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.newclass.app_student.modules.homepage.presenter.PersonalizedReportPresenter;
import com.iflytek.newclass.app_student.modules.homepage.widget.PersonalizedChapterListView;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.math.BigDecimal;
import java.util.List;

public class PersonalizedWorkReportActivity extends BaseMvpActivity implements PersonalizedReportView {

    /**
     * Extra keys used only by start and initData; both ids end up in the request and in the web
     * report URL.
     */
    private static final String EXTRA_HOME_WORK_ID = "homeWorkId";
    private static final String EXTRA_STU_HW_ID = "stuHwId";

    private TextView titleView;
    private TextView rightRateView;
    private TextView questionNumberView;
    private TextView useTimeView;
    private ScrollView dataScrollView;
    private LinearLayout noDataLayout;
    private Button lookReportButton;
    private LoadStateWidget loadStateWidget;
    private LinearLayout dataLayout;

    private PersonalizedAnswerAdapter answerCardAdapter;
    private PersonalizedChapterAdapter chapterAdapter;

    /**
     * Set only by showReport when the response has cards; null until then.
     */
    private List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean> answerCards;

    // 页面参数
    private String stuHwId;
    private String homeWorkId;


    public static void start(Context context, String homeWorkId, String stuHwId) {
        Intent intent = new Intent(context, PersonalizedWorkReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID, homeWorkId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_individualization_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no intent, both ids stay null and are sent as null.
        if (intent != null) {
            stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
            homeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID);
        }

        answerCardAdapter = new PersonalizedAnswerAdapter(this);
        chapterAdapter = new PersonalizedChapterAdapter(this);
    }

    @Override
    public void initView() {
        titleView = (TextView) $(R.id.tv_title);
        dataScrollView = (ScrollView) $(R.id.sv_data);
        // The data area, the no-data block and the report button all start hidden, so only the
        // loading state shows until the presenter answers.
        dataScrollView.setVisibility(View.GONE);
        noDataLayout = (LinearLayout) $(R.id.ll_comment_no_data);
        noDataLayout.setVisibility(View.GONE);
        TextView hintView = (TextView) $(R.id.tv_hint);
        hintView.setText("本次练习没有推出题目～");
        $(R.id.iv_bg).setBackground(ContextCompat.getDrawable(this, R.mipmap.stu_ic_no_work));
        lookReportButton = (Button) $(R.id.btn_look_report);
        lookReportButton.setVisibility(View.GONE);

        rightRateView = (TextView) $(R.id.tv_right_rate);
        // The accuracy number uses a font loaded from the app's assets on each view setup; the
        // file must exist there, or createFromAsset fails.
        Typeface typeface = Typeface.createFromAsset(PersonalizedWorkReportActivity.this.getAssets(), "fonts/DINCondensedBold.woff.ttf");
        rightRateView.setTypeface(typeface);
        questionNumberView = (TextView) $(R.id.tv_question_number);
        useTimeView = (TextView) $(R.id.tv_use_time);

        TextView textView = (TextView) $(R.id.tv_correct_hint);
        textView.setText("正确率");
        TextView tvChapter = (TextView) $(R.id.tv_chapter);
        tvChapter.setText("章节掌握程度变化");

        dataLayout = (LinearLayout) $(R.id.ll_show_data);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        loadStateWidget.setContextView(dataLayout);
        loadStateWidget.showEmbedLoading();

        QuestionGridView gvAnswer = (QuestionGridView) $(R.id.gv_answer_condition);
        PersonalizedChapterListView lvChapter = (PersonalizedChapterListView) $(R.id.lv_know_degree);

        gvAnswer.setAdapter(answerCardAdapter);

        lvChapter.setAdapter(chapterAdapter);

        PersonalizedReportPresenter presenter = new PersonalizedReportPresenter(this);
        // Sent once from here; the result comes back through showReport or showError.
        presenter.getPersonalizedWorkReport(UserManager.INSTANCE.getToken(), stuHwId, homeWorkId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saves the cards first, then opens the whole report without a topicIndex.
        lookReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswerCards();
                StudentJSWebActivity.start(PersonalizedWorkReportActivity.this, AppRouter.WEB_BASE_URL + "/views/respondence/view-report.html?homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&hwType=individuationReport", 5, 1);
            }
        });

        // Same as the button, but adds the tapped cell's topicIndex so the page opens at that
        // question.
        answerCardAdapter.setLocationQuestionListener(new PersonalizedAnswerAdapter.LocationQuestionListener() {
            @Override
            public void onLocationQuestion(String topicIndex) {
                saveAnswerCards();
                StudentJSWebActivity.start(PersonalizedWorkReportActivity.this, AppRouter.WEB_BASE_URL + "/views/respondence/view-report.html?homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&hwType=individuationReport" + "&topicIndex=" + topicIndex, 5, 1);
            }
        });
    }

    /**
     * Writes answerCards as JSON under the key that IndividuationReportCardActivity reads. Before
     * showReport has set them, Gson writes the literal null, which reads back as a null list.
     */
    public void saveAnswerCards() {
        SharedPreferencesHelper.putString(this, IndividuationReportCardActivity.PREF_ANSWER_CARD_KEY, new Gson().toJson(answerCards));
    }

    @Override
    public void showReport(GetPersonalizedWorkReportResponse bean) {
        loadStateWidget.hideState();
        // A response without a result only removes the loading state, leaving the data area and
        // the button hidden.
        if (bean.getResult() != null) {
            dataScrollView.setVisibility(View.VISIBLE);
            lookReportButton.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

            GetPersonalizedWorkReportResponse.ResultBean resultBean = bean.getResult();
            if (!TextUtils.isEmpty(resultBean.getHwTitle())) {
                titleView.setText(resultBean.getHwTitle());
            }
            // -1 marks a missing value, here and in the fields below, and is shown as "--". The
            // accuracy is a fraction scaled to a percent and rounded half up to one decimal:
            // 0.8125 becomes 81.25, then 81.3.
            if (resultBean.getAccuracy() != -1) {
                BigDecimal bigDecimal = BigDecimal.valueOf(resultBean.getAccuracy() * 100d);
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                float correctPercent = bigDecimal.floatValue();
                rightRateView.setText(String.valueOf(correctPercent));
            } else {
                rightRateView.setText("--");
            }
            if (resultBean.getTotalQues() != -1) {
                questionNumberView.setText("总题数  " + String.valueOf(resultBean.getTotalQues()));
            } else {
                questionNumberView.setText("总题数  --");
            }

            // The time is split into minutes and seconds only from 60 up. For example, 45 shows as
            // 45'' and 135 as 2'15'', while 125 shows as 2'5'' because seconds are not padded.
            if (resultBean.getCostTime() != -1) {
                String useTime;
                if (resultBean.getCostTime() < 60) {
                    useTime = String.valueOf(resultBean.getCostTime()) + "''";
                } else {
                    int minute = resultBean.getCostTime() / 60;
                    int second = resultBean.getCostTime() % 60;
                    useTime = String.valueOf(minute) + "'" + String.valueOf(second) + "''";
                }
                useTimeView.setText(useTime);
            } else {
                useTimeView.setText("--");
            }

            // An empty or missing list leaves the adapter and answerCards as they were, so a later
            // save keeps the previous cards or null.
            if (!CommonUtils.isEmpty(resultBean.getNewAnswerCards())) {
                answerCards = resultBean.getNewAnswerCards();
                answerCardAdapter.setAnswerCards(answerCards);
            }

            // Chapter rows are set only when the list has entries.
            if (!CommonUtils.isEmpty(resultBean.getChapterMastryDetail())) {
                List<GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean> chapterInfoBeans = resultBean.getChapterMastryDetail();
                chapterAdapter.setChapters(chapterInfoBeans);
            }
        }
    }

    @Override
    public void showError(ApiException e) {
        loadStateWidget.hideState();
        // Error code 3046 is treated as the report having no questions, and the no-data block with
        // its hint replaces the data area. Any other error shows the unfilled data area and a
        // toast, while the report button stays hidden.
        if (e.getCode() == 3046) {
            dataScrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            dataScrollView.setVisibility(View.VISIBLE);
            ToastHelper.showToast(this, e.getDisplayMessage());
        }
    }
}
