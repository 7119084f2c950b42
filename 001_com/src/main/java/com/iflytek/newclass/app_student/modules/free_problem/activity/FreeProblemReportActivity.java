/*
 * Shows a student's score report for one homework: ids come from the launching Intent, a presenter
 * fetches the report, and the result fills score and time labels and builds a nested answer-card
 * model list for the adapter. The request in initView uses the ids that initData reads, so they
 * are only set if initData runs first. onReportLoaded fills answerTopicList, optionCount and
 * answerTypeLists, which both click paths read later. A tapped card cell (onQuestionSelected) or
 * the report button serializes answerTypeLists to JSON with Gson and hands it, with optionCount,
 * to QuestionReportActivity.
 */
package com.iflytek.newclass.app_student.modules.free_problem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.callback.AnswerTopicListener;
import com.iflytek.newclass.app_student.modules.free_problem.contract.FreeProblemReportView;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.newclass.app_student.modules.free_problem.presenter.FreeProblemReportPresenter;
import com.iflytek.newclass.app_student.modules.homepage.adapter.AnswerConditionAdapter;
import com.iflytek.newclass.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FreeProblemReportActivity extends BaseMvpActivity implements FreeProblemReportView, AnswerTopicListener {

    /**
     * Keys shared by start and initData; renaming one side only would leave the matching field
     * null.
     */
    private static final String HW_ID_EXTRA = "hwId";
    private static final String STU_HW_ID_EXTRA = "stuHwId";
    private static final String CLASS_ID_EXTRA = "classId";
    private String hwId;
    private String stuHwId;
    private TextView tvTitle;
    private TextView tvUseTime;
    private TextView tvAverageScore;
    private TextView tvMyScore;
    private TextView tvTotalScore;
    private TextView tvMaxScore;
    private TextView tvAverageTime;
    private AnswerConditionListView answerConditionListView;
    private Button btnLookReport;
    private LinearLayout llNoShow;
    private LinearLayout llNoQuestion;
    private LinearLayout llShowData;
    private AnswerConditionAdapter answerConditionAdapter;
    private TextView tvCorrectName;
    private List<FreeReportResponse.ResultBean.AnswerTopicListBean> answerTopicList;
    private LoadStateWidget loadStateWidget;
    private Gson gson;
    private String classId;
    /**
     * One inner list per answer topic, in topic order; an inner list holds a single
     * AnswerTypeModel, or nothing when the topic has no options.
     */
    private List<List<AnswerTypeModel>> answerTypeLists = new ArrayList<>();
    /**
     * Stays -1 unless a loaded report has a non-empty option list, and then holds that list's
     * size; it is passed on to QuestionReportActivity as is.
     */
    private int optionCount = -1;

    /**
     * Carries the three ids as string extras under the keys above.
     */
    public static void start(Context context, String hwId, String stuHwId, String classId) {
        Intent intent = new Intent(context, FreeProblemReportActivity.class);
        intent.putExtra(HW_ID_EXTRA, hwId);
        intent.putExtra(STU_HW_ID_EXTRA, stuHwId);
        intent.putExtra(CLASS_ID_EXTRA, classId);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_synchro_free_report;
    }

    @Override
    public void initData() {
        // With no Intent the ids stay null and are passed to the request as null.
        Intent intent = getIntent();
        if (intent != null) {
            hwId = intent.getStringExtra(HW_ID_EXTRA);
            stuHwId = intent.getStringExtra(STU_HW_ID_EXTRA);
            classId = intent.getStringExtra(CLASS_ID_EXTRA);
        }
    }

    @Override
    public void initView() {

        tvTitle = (TextView) $(R.id.tv_title);
        tvUseTime = (TextView) $(R.id.tv_use_time);
        tvAverageScore = (TextView) $(R.id.tv_average_score);
        tvMyScore = (TextView) $(R.id.tv_my_score);
        // The font asset is loaded on each initView call and applied only to the student's own
        // score.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedBold.woff.ttf");
        tvMyScore.setTypeface(face);
        tvTotalScore = (TextView) $(R.id.tv_total_score);
        tvMaxScore = (TextView) $(R.id.tv_max_score);
        tvAverageTime = (TextView) $(R.id.tv_average_time);
        tvCorrectName = (TextView) $(R.id.tv_correct_name);
        answerConditionListView = (AnswerConditionListView) $(R.id.lv_answer_condition);
        btnLookReport = (Button) $(R.id.btn_look_report);
        // Hidden until the request finishes; success with a result and failure both make it
        // visible.
        btnLookReport.setVisibility(View.GONE);
        llNoShow = (LinearLayout) $(R.id.ll_no_show);
        llNoQuestion = (LinearLayout) $(R.id.ll_no_question);
        llShowData = (LinearLayout) $(R.id.ll_show_data);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        // The widget covers llShowData with an embedded loading state until hideState runs in
        // either callback.
        loadStateWidget.setContextView(llShowData);
        loadStateWidget.showEmbedLoading();
        gson = new Gson();
        // The presenter is not kept in a field; its answer arrives through onReportLoaded or
        // onLoadFailed of FreeProblemReportView.
        new FreeProblemReportPresenter(this).getFreeReport(UserManager.INSTANCE.getToken(), stuHwId, hwId, classId);

    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnLookReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a successful load answerTopicList is null, so this falls to the else
                // branch with -1 indices and empty JSON; otherwise the first topic's sort is used
                // as both the main and the selected index.
                if (!CommonUtils.isEmpty(answerTopicList)) {
                    String toJson = gson.toJson(answerTypeLists);
                    QuestionReportActivity.launch(FreeProblemReportActivity.this, hwId, stuHwId, answerTopicList.get(0).getSort(), toJson, optionCount, answerTopicList.get(0).getSort());
                } else {
                    QuestionReportActivity.launch(FreeProblemReportActivity.this, hwId, stuHwId, -1, "", optionCount, -1);
                }
            }
        });
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onReportLoaded(FreeReportResponse freeReportResponse) {
        // The loading state is cleared even when the result is null, and in that case no label is
        // filled and the button stays hidden.
        loadStateWidget.hideState();
        if (freeReportResponse.getResult() != null) {
            FreeReportResponse.ResultBean resultBean = freeReportResponse.getResult();
            btnLookReport.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(resultBean.getHwTitle())) {
                tvTitle.setText(resultBean.getHwTitle());
            }
            // -1 marks a missing value and shows "--". Scores are rounded half up to one decimal,
            // e.g. 87.25 becomes 87.3 and 90 becomes "90.0".
            if (resultBean.getFullScore() != -1) {
                BigDecimal decimal = BigDecimal.valueOf(resultBean.getFullScore());
                BigDecimal bg = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                String p1 = String.valueOf(bg.floatValue());
                tvTotalScore.setText("我的得分 (总分" + p1 + "):");
            } else {
                tvTotalScore.setText("我的得分 (总分--)");
            }
            if (resultBean.getStudentScore() != -1) {
                BigDecimal decimal = BigDecimal.valueOf(resultBean.getStudentScore());
                BigDecimal bg = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                String p1 = String.valueOf(bg.floatValue());
                tvMyScore.setText(p1);
            } else {
                tvMyScore.setText("--");
            }
            if (resultBean.getAvgScore() != -1) {
                BigDecimal decimal = BigDecimal.valueOf(resultBean.getAvgScore());
                BigDecimal bg = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                float avgScore = bg.floatValue();
                tvAverageScore.setText("班级平均分 " + String.valueOf(avgScore));
            } else {
                tvAverageScore.setText("班级平均分 --");
            }
            if (resultBean.getMaxScore() != -1) {
                BigDecimal decimal = BigDecimal.valueOf(resultBean.getMaxScore());
                BigDecimal bg = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                float maxScore = bg.floatValue();
                tvMaxScore.setText("班级最高分 " + String.valueOf(maxScore));
            } else {
                tvMaxScore.setText("班级最高分 --");
            }
            // The minute split treats the value as seconds: 45 gives 45'' and 125 gives 125/60 = 2
            // and 125%60 = 5, so 2'5'', with no zero padding.
            if (resultBean.getCostTime() != -1) {
                String p1;
                if (resultBean.getCostTime() < 60) {
                    p1 = String.valueOf(resultBean.getCostTime()) + "''";
                } else {
                    p1 = String.valueOf(resultBean.getCostTime() / 60)
                            + "'"
                            + String.valueOf(resultBean.getCostTime() % 60)
                            + "''";
                }
                tvUseTime.setText(p1 + "/");
            } else {
                tvUseTime.setText("--/");
            }
            if (resultBean.getAvgTime() != -1) {
                String avgTime;
                if (resultBean.getAvgTime() < 60) {
                    avgTime = String.valueOf(resultBean.getAvgTime()) + "''";
                } else {
                    avgTime = String.valueOf(resultBean.getAvgTime() / 60)
                            + "'"
                            + String.valueOf(resultBean.getAvgTime() % 60)
                            + "''";
                }
                tvAverageTime.setText(avgTime);
            } else {
                tvAverageTime.setText("--");
            }


            // A non-empty corrector name is shown in the correcting color; otherwise a fixed
            // not-corrected label is shown in the other color.
            if (!TextUtils.isEmpty(resultBean.getCorrectUserName())) {
                tvCorrectName.setText(resultBean.getCorrectUserName());
                tvCorrectName.setTextColor(ContextCompat.getColor(FreeProblemReportActivity.this, R.color.stu_correcting));
            } else {
                tvCorrectName.setText("未批改");
                tvCorrectName.setTextColor(ContextCompat.getColor(FreeProblemReportActivity.this, R.color.stu_not_correcting));
            }
            // Kept in a field because the report button handler reads the first topic's sort
            // later.
            answerTopicList = resultBean.getAnswerTopicList();
            if (!CommonUtils.isEmpty(resultBean.getOptionRetList())) {
                optionCount = resultBean.getOptionRetList().size();
            }
            // With no topics the card list is hidden and the no-question panel is shown instead.
            if (!CommonUtils.isEmpty(answerTopicList)) {
                llNoShow.setVisibility(View.VISIBLE);
                llNoQuestion.setVisibility(View.GONE);
                answerConditionListView.setVisibility(View.VISIBLE);
                // Running display number across all topics, so numbering continues between topics:
                // topics with 3 and 2 options get show sorts 1 to 3 and 4 to 5.
                int temp = 0;
                for (int i = 0; i < answerTopicList.size(); i++) {
                    List<AnswerTypeModel> answerTypeModels = new ArrayList<>();
                    AnswerTypeModel answerTypeModel = new AnswerTypeModel();
                    FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionTypeBean = new FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean();
                    // A blank topic title becomes an empty name so the model never carries null
                    // here.
                    if (!TextUtils.isEmpty(answerTopicList.get(i).getSortTitle())) {
                        questionTypeBean.setName(answerTopicList.get(i).getSortTitle());
                    } else {
                        questionTypeBean.setName("");
                    }
                    if (answerTopicList.get(i).getSort() != -1) {
                        questionTypeBean.setSort(answerTopicList.get(i).getSort());
                    } else {
                        questionTypeBean.setSort(-1);
                    }
                    answerTypeModel.setQuestionType(questionTypeBean);
                    List<FreeReportResponse.ResultBean.AnswerTopicListBean.OptionListBean> optionList = answerTopicList.get(i).getOptionList();
                    if (!CommonUtils.isEmpty(optionList)) {
                        List<AnswerTypeModel.QuestionModel> questionModels = new ArrayList<>();
                        for (int j = 0; j < optionList.size(); j++) {
                            AnswerTypeModel.QuestionModel questionModel = new AnswerTypeModel.QuestionModel();
                            // Big and small sort both take the option's own sort, while
                            // questionIndex takes the enclosing topic's sort.
                            questionModel.setBigSort(optionList.get(j).getSort());
                            questionModel.setSmallSort(optionList.get(j).getSort());
                            temp++;
                            questionModel.setShowSort(temp + "");
                            questionModel.setCorrected(optionList.get(j).isIsCorrected());
                            questionModel.setStuScore(optionList.get(j).getStuScore());
                            questionModel.setScore(optionList.get(j).getScore());
                            questionModel.setResultType(optionList.get(j).getResultType());
                            questionModel.setCommentAudio(optionList.get(j).getCommentAudio());
                            questionModel.setAnswerFlag(optionList.get(j).getAnswerFlag());
                            questionModel.setQuestionIndex(questionTypeBean.getSort());
                            questionModels.add(questionModel);
                        }
                        answerTypeModel.setQuestionModel(questionModels);
                        answerTypeModels.add(answerTypeModel);
                    }
                    // The inner list is added even when empty, so outer positions stay aligned
                    // with answerTopicList.
                    answerTypeLists.add(answerTypeModels);
                }
                if (!CommonUtils.isEmpty(answerTypeLists)) {
                    // The activity itself is the listener, so a tapped cell comes back through
                    // onQuestionSelected.
                    answerConditionAdapter = new AnswerConditionAdapter(this, answerTypeLists, this);
                    answerConditionListView.setAdapter(answerConditionAdapter);
                }
            } else {
                llNoShow.setVisibility(View.GONE);
                llNoQuestion.setVisibility(View.VISIBLE);
                answerConditionListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadFailed(ApiException e) {
        // On failure the button is still shown, and since answerTopicList is then null it opens
        // the question report with -1 indices and empty JSON.
        loadStateWidget.hideState();
        btnLookReport.setVisibility(View.VISIBLE);
        ToastHelper.showToast(FreeProblemReportActivity.this, e.getDisplayMessage());
    }

    /**
     * Called by the adapter; the whole card list is serialized again on each tap and sent with the
     * chosen main and selected indices.
     */
    @Override
    public void onQuestionSelected(int mainQuestionIndex, int subQuestionId, int selectedQuestionIndex) {
        String toJson = gson.toJson(answerTypeLists);
        QuestionReportActivity.launch(this, hwId, stuHwId, mainQuestionIndex, toJson, optionCount, selectedQuestionIndex);
    }

}
