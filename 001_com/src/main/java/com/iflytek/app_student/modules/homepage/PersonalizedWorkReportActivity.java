/*
 * Loads and shows the personalized homework report: accuracy, total questions, time used, an
 * answer card grid and a chapter mastery list. initData reads the ids and creates both adapters.
 * initView finds the views, shows a loading state and starts the presenter request. The presenter
 * then calls showPersonalizedWorkReport or showPersonalizedWorkReportError. Opening the web
 * report, as a whole or at one question, first saves the current answer cards to shared
 * preferences, where IndividuationReportCardActivity reads them back.
 */
package com.iflytek.app_student.modules.homepage;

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
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.app_student.modules.homepage.adapter.PersonalizedAnswerAdapter;
import com.iflytek.app_student.modules.homepage.adapter.PersonalizedChapterAdapter;
import com.iflytek.app_student.modules.homepage.presenter.PersonalizedWorkReportPresenter;
import com.iflytek.app_student.modules.homepage.iview.PersonalizedWorkReportView;
import com.iflytek.app_student.modules.homepage.model.vo.GetPersonalizedWorkReportResponse;
import com.iflytek.app_student.modules.homepage.widget.PersonalizedChapterListView;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.math.BigDecimal;
import java.util.List;

/**
 * <pre>
 *     desc   : 个性化作业报告
 * </pre>
 */
public class PersonalizedWorkReportActivity extends BaseMvpActivity implements PersonalizedWorkReportView {

    /**
     * The stuHwId and homeWorkId extras are written by start and read back in initData under the
     * same keys.
     */
    private static final String EXTRA_STU_HW_ID_KEY = "stuHwId";
    private static final String EXTRA_HOME_WORK_ID_KEY = "homeWorkId";
    private String stuHwId, homeWorkId;

    private TextView titleView;
    private ScrollView contentScroll;
    private LinearLayout emptyLayout;
    private Button lookReportButton;
    private TextView rateView, totalQuestionsView, timeView;
    private LoadStateWidget loadStateWidget;
    private LinearLayout dataLayout;
    private PersonalizedAnswerAdapter answerCardAdapter;
    private PersonalizedChapterAdapter chapterAdapter;
    private List<GetPersonalizedWorkReportResponse.ResultBean.NewAnswerCardsBean> answerCards;

    public static void start(Context context, String homeWorkId,String stuHwId) {

        Intent intent = new Intent(context, PersonalizedWorkReportActivity.class);
        intent.putExtra(EXTRA_HOME_WORK_ID_KEY, homeWorkId);
        intent.putExtra(EXTRA_STU_HW_ID_KEY, stuHwId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_individualization_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        // The intent null check leaves both ids null, and they are then sent that way to the
        // presenter and into the report URL.
        if (intent != null) {
            this.stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID_KEY);
            this.homeWorkId = intent.getStringExtra(EXTRA_HOME_WORK_ID_KEY);
        }

        // Both adapters are created here because initView attaches them and initEvent sets the
        // answer listener, and both run later.
        this.answerCardAdapter = new PersonalizedAnswerAdapter(this);
        this.chapterAdapter = new PersonalizedChapterAdapter(this);
    }

    @Override
    public void initView() {
        titleView = $(R.id.tv_title);

        contentScroll = $(R.id.sv_data);
        // The content, empty layout and report button all start hidden. Only the response
        // callbacks make them visible.
        contentScroll.setVisibility(View.GONE);

        emptyLayout = $(R.id.ll_comment_no_data);
        emptyLayout.setVisibility(View.GONE);

        TextView hintTextView = $(R.id.tv_hint);
        hintTextView.setText("本次练习没有推出题目～");

        $(R.id.iv_bg).setBackground(ContextCompat.getDrawable(this, R.mipmap.stu_ic_no_work));

        lookReportButton = $(R.id.btn_look_report);
        lookReportButton.setVisibility(View.GONE);

        rateView = $(R.id.tv_right_rate);
        // Loads the rate font from the app's assets each time the screen is built.
        Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/DINCondensedBold.woff.ttf");
        rateView.setTypeface(typeFace);
        totalQuestionsView = $(R.id.tv_question_number);
        timeView = $(R.id.tv_use_time);
        ((TextView) $(R.id.tv_correct_hint)).setText("正确率");
        ((TextView) $(R.id.tv_chapter)).setText("章节掌握程度变化");

        dataLayout = $(R.id.ll_show_data);
        loadStateWidget = $(R.id.lsw_loadState);
        // The load-state widget covers dataLayout with embedded loading until a callback calls
        // hideState.
        loadStateWidget.setContextView(dataLayout);
        loadStateWidget.showEmbedLoading();


        QuestionGridView answerCardGridView = $(R.id.gv_answer_condition);
        PersonalizedChapterListView chapterListView = $(R.id.lv_know_degree);

        answerCardGridView.setAdapter(answerCardAdapter);
        chapterListView.setAdapter(chapterAdapter);


        // Passes the token, then stuHwId, then homeWorkId to the presenter. The adapters are
        // already attached, so results can be applied as soon as they arrive.
        new PersonalizedWorkReportPresenter(this).loadPersonalizedWorkReport(UserManager.INSTANCE.getToken(), this.stuHwId, this.homeWorkId);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalizedWorkReportActivity.this.finish();
            }
        });
        // This button only becomes visible after a successful, non-null result, so answerCards has
        // been set by then if the response held any cards.
        lookReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里先缓存答题卡数据，要用
                saveAnswerCards();
                // Without topicIndex the web page opens the whole report from the start.
                StudentJSWebActivity.start(PersonalizedWorkReportActivity.this, H5RouterUrls.STU_HOST + "/views/respondence/view-report.html?homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&hwType=individuationReport", 5, 1);
            }
        });
        answerCardAdapter.setListener(new PersonalizedAnswerAdapter.OnLocationQuestionListener() {
            @Override
            public void onLocationQuestion(String topicIndex) {
                // 这里先缓存答题卡数据，要用
                saveAnswerCards();
                // Same URL plus the tapped topicIndex, so the page opens at that question.
                StudentJSWebActivity.start(PersonalizedWorkReportActivity.this, H5RouterUrls.STU_HOST + "/views/respondence/view-report.html?homeWorkId=" + homeWorkId + "&stuHwId=" + stuHwId + "&hwType=individuationReport" + "&topicIndex=" + topicIndex, 5, 1);
            }
        });
    }

    /**
     * Serialises whatever answerCards holds at that moment and overwrites the previous cached
     * value. If the response had no cards, answerCards was never set here.
     */
    public void saveAnswerCards() {
        String answerCardStr = new Gson().toJson(answerCards);
        SharedPreferencesHelper.putString(this, IndividuationReportCardActivity.PREF_ANSWER_CARD_KEY, answerCardStr);
    }

    @Override
    public void showPersonalizedWorkReport(GetPersonalizedWorkReportResponse response) {
        // The loading overlay is removed first. With a null result nothing else becomes visible.
        loadStateWidget.hideState();
        if (response.getResult() != null) {
            contentScroll.setVisibility(View.VISIBLE);
            lookReportButton.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            GetPersonalizedWorkReportResponse.ResultBean resultBean = response.getResult();
            if (!TextUtils.isEmpty(resultBean.getHwTitle())) {
                titleView.setText(resultBean.getHwTitle());
            }
            // A value of -1 marks a missing accuracy and is shown as "--".
            if (resultBean.getAccuracy() != -1) {
                // 接口值为 0.857 ---> 85.7%
                float temp = BigDecimal.valueOf(resultBean.getAccuracy()*100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                rateView.setText(String.valueOf(temp));
            } else {
                rateView.setText("--");
            }
            if (resultBean.getTotalQues() != -1) {
                totalQuestionsView.setText("总题数" + "  " + String.valueOf(resultBean.getTotalQues()));
            } else {
                totalQuestionsView.setText("总题数" + "  " + "--");
            }
            if (resultBean.getCostTime() != -1) {
                String useTime;
                // Example: a cost of 45 shows as 45'' and 125 shows as 2'5'' (125/60 = 2, 125%60 =
                // 5). A cost of 60 shows as 1'0''.
                if (resultBean.getCostTime() < 60) {
                    useTime = String.valueOf(resultBean.getCostTime()) + "\'\'";
                } else {
                    useTime = String.valueOf(resultBean.getCostTime() / 60) + "\'" + String.valueOf(resultBean.getCostTime() % 60) + "\'\'";
                }

                timeView.setText(useTime);
            } else {
                timeView.setText("--");
            }

            // An empty or missing card list leaves both the adapter and answerCards as they were,
            // so a later save writes the earlier value.
            if (!CommonUtils.isEmpty(resultBean.getNewAnswerCards())) {
                answerCards = resultBean.getNewAnswerCards();
                answerCardAdapter.setAnswerCards(answerCards);
            }

            // Chapters are likewise replaced only when the list is not empty.
            if (!CommonUtils.isEmpty(resultBean.getChapterMastryDetail())) {
                List<GetPersonalizedWorkReportResponse.ResultBean.ChapterMastryDetailBean> chapters = resultBean.getChapterMastryDetail();
                chapterAdapter.setChapters(chapters);
            }
        }
    }

    @Override
    public void showPersonalizedWorkReportError(ApiException e) {
        loadStateWidget.hideState();
        // This error code switches to the empty layout, whose hint and image were set in initView.
        if (e.getCode() == 3046) {
            contentScroll.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other error still shows the content area, with whatever it held before, and
            // toasts the error's display message.
            contentScroll.setVisibility(View.VISIBLE);
            ToastHelper.showToast(this, e.getDisplayMessage());
        }
    }
}
