/*
 * Shows a student's report for one free-question homework. The launching intent supplies the
 * homework, student-homework and class ids, and initView starts a FreeReportPresenter request with
 * the user token; the presenter's callbacks then fill the page. onReportLoaded formats scores and
 * times, treating -1 as missing and showing "--". It also converts the answer topic list into
 * answerTypeLists, which holds one list of AnswerTypeModel entries per topic. Those lists feed an
 * AnswerTypeAdapter that calls back into onIndexChanged; both that callback and the detail button
 * serialize answerTypeLists to JSON with Gson and open QuestionReportActivity with it and
 * optionCount.
 */
package com.iflytek.app_student.modules.free_problem.activity;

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
import com.iflytek.app_student.modules.free_problem.view.FreeReportView;
import com.iflytek.app_student.modules.free_problem.presenter.FreeReportPresenter;
import com.iflytek.app_student.modules.free_problem.event.IndexChangeListener;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.homepage.adapter.AnswerTypeAdapter;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description    : 自由提问报告
 */
public class FreeProblemReportActivity extends BaseMvpActivity implements FreeReportView, IndexChangeListener {
    /**
     * 入参 key：作业id
     */
    private static final String HW_ID_EXTRA = "hwId";
    //我的得分
    private TextView myScoreView;
    //总分
    private TextView totalScoreView;
    //使用的时间
    private TextView useTimeView;
    //平均时间
    private TextView averageTimeView;
    //批阅人
    private TextView correctNameView;
    //班级平均分
    private TextView averageScoreView;
    //班级最高分
    private TextView maxScoreView;
    //名称
    private TextView titleView;
    //答题情况列表
    private AnswerConditionListView answerConditionListView;
    //查看报告
    private Button lookReportButton;
    //未提交整个页面
    private LinearLayout noShowLayout;
    //无题目
    private LinearLayout noQuestionLayout;
    //显示数据的整个页面
    private LinearLayout showDataLayout;
    //加载
    private LoadStateWidget loadStateWidget;
    //adapter
    private AnswerTypeAdapter adapter;
    //大题列表（含小题）
    private List<FreeReportResponse.ResultBean.AnswerTopicListBean> answerTopicList;
    //大题List
    //AnswerTypeModel：最里面一层包括 小题的序号、得分、满分以及批改状态
    private List<List<AnswerTypeModel>> answerTypeLists = new ArrayList<>();
    //gson解析
    private Gson gson;
    //hwId
    private String hwId;
    //stuHwId
    private String stuHwId;
    //传过来classId
    private String classId;
    //入参
    private static final String STU_HW_ID_EXTRA = "stuHwId";
    //optionCount
    private int optionCount = -1;

    /**
     * Description ：  跳转至自由提问报告界面
     *
     * @param context   上下文
     * @param hwId      作业id
     * @param stuHWId   学生作业id
     * @param classId   班级id
     */
    public static void start(Context context, String hwId, String stuHWId, String classId) {
        // Ids travel as string extras under the key constants of this class, which initData reads
        // back with the same keys.
        Intent starter = new Intent(context, FreeProblemReportActivity.class);
        starter.putExtra(HW_ID_EXTRA, hwId);
        starter.putExtra(STU_HW_ID_EXTRA, stuHWId);
        starter.putExtra(CLASS_ID_EXTRA, classId);
        context.startActivity(starter);
    }


    @Override
    public int layoutId() {
        return R.layout.stu_activity_synchro_free_report;
    }


    /**
     * Declared here but used in start and initData; as a static constant its position in the class
     * makes no difference.
     */
    private static final String CLASS_ID_EXTRA = "classId";

    @Override
    public void initData() {
        // Must run before initView, because the request made there sends stuHwId, hwId and
        // classId; with a null intent all three stay null.
        Intent intent = getIntent();
        if (intent != null) {
            hwId = intent.getStringExtra(HW_ID_EXTRA);
            stuHwId = intent.getStringExtra(STU_HW_ID_EXTRA);
            classId = intent.getStringExtra(CLASS_ID_EXTRA);
        }
    }

    @Override
    public void initView() {
        titleView = $(R.id.tv_title);//作业名称
        useTimeView = $(R.id.tv_use_time);//使用时间
        averageScoreView = $(R.id.tv_average_score);//平均分
        myScoreView = $(R.id.tv_my_score);//我的分数
        Typeface fromAsset = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedBold.woff.ttf");
        myScoreView.setTypeface(fromAsset);
        totalScoreView = $(R.id.tv_total_score);//总分
        maxScoreView = $(R.id.tv_max_score);//最高分
        averageTimeView = $(R.id.tv_average_time);//平均用时
        correctNameView = $(R.id.tv_correct_name);//批阅人
        answerConditionListView = $(R.id.lv_answer_condition);//答题情况
        lookReportButton = $(R.id.btn_look_report);//查看详细报告 出现loading的时候隐掉
        // The detail button stays hidden while loading and is shown again in onReportLoaded, when
        // a result exists, or in onReportError.
        lookReportButton.setVisibility(View.GONE);

        noShowLayout = $(R.id.ll_no_show);//显示未提交页面
        noQuestionLayout = $(R.id.ll_no_question);//显示无题
        showDataLayout = $(R.id.ll_show_data);//显示有数据展现的布局

        //loading优化
        loadStateWidget = $(R.id.lsw_loadState);
        // The loading indicator is tied to showDataLayout and shown embedded until either
        // presenter callback calls hideState.
        loadStateWidget.setContextView(showDataLayout);
        loadStateWidget.showEmbedLoading();
        // gson must exist before any click or index callback, since both serialize answerTypeLists
        // with it.
        gson = new Gson();

        // The request needs the ids from initData and the current user's token; results come back
        // through onReportLoaded or onReportError on this view.
        new FreeReportPresenter(this)
                .requestFreeReport(UserManager.INSTANCE.getToken(), stuHwId, hwId, classId);
    }

    @Override
    public void initEvent() {
        //关闭界面
        $(R.id.iv_back).setOnClickListener(v -> finish());
        //查看详细报告
        lookReportButton.setOnClickListener(v -> {
            //判断题目是否是空
            if (!CommonUtils.isEmpty(answerTopicList)) {
                // answerTypeLists is serialized so it can travel to the next activity as a string
                // extra.
                String toJson = gson.toJson(answerTypeLists);
                QuestionReportActivity.start(this, hwId, stuHwId, answerTopicList.get(0).getSort(), toJson, optionCount, answerTopicList.get(0).getSort());
            } else {
                QuestionReportActivity.start(this, hwId, stuHwId, -1, "", optionCount, -1);
            }
        });

    }

    @Override
    public void onReportStart() {
        //空实现
    }

    @Override
    public void onReportLoaded(FreeReportResponse freeReportResponse) {
        // The loading state is cleared even when the result is null, in which case the layout
        // keeps its defaults and the button stays hidden.
        loadStateWidget.hideState();
        if (freeReportResponse.getResult() != null) {
            FreeReportResponse.ResultBean result = freeReportResponse.getResult();
            //出现查看详细报告
            lookReportButton.setVisibility(View.VISIBLE);
            //作业名称
            if (!TextUtils.isEmpty(result.getHwTitle())) {
                titleView.setText(result.getHwTitle());
            }
            //总分
            if (result.getFullScore() != -1) {
                // Scores are rounded half-up to one decimal via BigDecimal and printed through
                // Float, so 7.25 becomes "7.3" and 10 becomes "10.0".
                double score = result.getFullScore();
                BigDecimal decimal = BigDecimal.valueOf(score);
                decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                Float floatScore = decimal.floatValue();
                String fullScore = floatScore + "";
                totalScoreView.setText("我的得分 (总分" + fullScore + "):");
            } else {
                totalScoreView.setText("我的得分 (总分--)");
            }
            //我的得分
            if (result.getStudentScore() != -1) {
                // Same one-decimal half-up rounding as the total; for example 8.04 is shown as
                // "8.0".
                double score = result.getStudentScore();
                BigDecimal decimal = BigDecimal.valueOf(score);
                decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                Float floatScore = decimal.floatValue();
                String myScore = floatScore + "";
                myScoreView.setText(myScore);
            } else {
                myScoreView.setText("--");
            }

            //平均分
            if (result.getAvgScore() != -1) {
                // Average and maximum use the same rounding, prefixed with their labels, and fall
                // back to dashes on -1.
                double avgScore = result.getAvgScore();
                BigDecimal bigDecimal = BigDecimal.valueOf(avgScore);
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                Float floatAvgScore = bigDecimal.floatValue();
                String avgScoreString = floatAvgScore + "";
                averageScoreView.setText("班级平均分 " + avgScoreString);
            } else {
                averageScoreView.setText("班级平均分 --");
            }
            //班级最高分
            if (result.getMaxScore() != -1) {
                double maxScore = result.getMaxScore();
                BigDecimal bigDecimal = BigDecimal.valueOf(maxScore);
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                Float floatMaxScore = bigDecimal.floatValue();
                String maxScoreString = floatMaxScore + "";
                maxScoreView.setText("班级最高分 " + maxScoreString);
            } else {
                maxScoreView.setText("班级最高分 --");
            }

            //用时Second
            if (result.getCostTime() != -1) {
                String costTime;
                // Under 60 seconds the value shows as N''; larger values split into minutes and
                // seconds, so a whole-number 125 gives 2'5''. The trailing slash belongs to this
                // text, not to the average time.
                if (result.getCostTime() < 60) {
                    costTime = result.getCostTime() + "\'\'";
                } else {
                    costTime = result.getCostTime() / 60 + "\'" + result.getCostTime() % 60 + "\'\'";
                }
                useTimeView.setText(costTime + "/");
            } else {
                useTimeView.setText("--/");
            }
            //平均时间
            if (result.getAvgTime() != -1) {
                String averageTime;
                // Formatted the same way as the student's own time, but without the trailing
                // slash.
                if (result.getAvgTime() < 60) {
                    averageTime = result.getAvgTime() + "\'\'";
                } else {
                    averageTime = result.getAvgTime() / 60 + "\'" + result.getAvgTime() % 60 + "\'\'";
                }
                averageTimeView.setText(averageTime + "");
            } else {
                averageTimeView.setText("--");
            }
            //批阅人
            if (!TextUtils.isEmpty(result.getCorrectUserName())) {
                correctNameView.setText(result.getCorrectUserName());
                correctNameView.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
            } else {
                correctNameView.setText("未批改");
                correctNameView.setTextColor(ContextCompat.getColor(this, R.color.stu_not_correcting));
            }
            //答题情况
            answerTopicList = result.getAnswerTopicList();
            //大题的选项个数
            if (!CommonUtils.isEmpty(result.getOptionRetList())) {
                optionCount = result.getOptionRetList().size();
            }
            //判断当前的界面 1.未提交 2.无题目 3.非空数据页面
            if (!CommonUtils.isEmpty(answerTopicList)) {
                noShowLayout.setVisibility(View.VISIBLE);
                noQuestionLayout.setVisibility(View.GONE);
                answerConditionListView.setVisibility(View.VISIBLE);

                //数据处理
                int indexTotal = 0;
                for (int i = 0; i < answerTopicList.size(); i++) {
                    // Each topic yields one inner list holding at most one AnswerTypeModel; a
                    // topic without options still adds an empty inner list, so answerTypeLists
                    // stays aligned with answerTopicList by position.
                    List<AnswerTypeModel> answerTypeModelList = new ArrayList<>();
                    AnswerTypeModel answerTypeModel = new AnswerTypeModel();
                    FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionTypeBean = new FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean();
                    //大题标题
                    if (!TextUtils.isEmpty(answerTopicList.get(i).getSortTitle())) {
                        questionTypeBean.setName(answerTopicList.get(i).getSortTitle());
                    } else {
                        questionTypeBean.setName("");
                    }
                    //大题顺序
                    if (answerTopicList.get(i).getSort() != -1) {
                        questionTypeBean.setSort(answerTopicList.get(i).getSort());
                    } else {
                        questionTypeBean.setSort(-1);
                    }
                    answerTypeModel.setQuestionType(questionTypeBean);
                    List<FreeReportResponse.ResultBean.AnswerTopicListBean.OptionListBean> optionList = answerTopicList.get(i).getOptionList();
                    if (!CommonUtils.isEmpty(optionList)) {
                        ArrayList<AnswerTypeModel.QuestionModel> questionModels = new ArrayList<>();
                        for (int j = 0; j < optionList.size(); j++) {
                            AnswerTypeModel.QuestionModel questionModel = new AnswerTypeModel.QuestionModel();
                            // Both big and small sort take the option's own sort, while the
                            // topic's sort is stored separately as the question index.
                            questionModel.setBigSort(optionList.get(j).getSort());//大题序号
                            questionModel.setSmallSort(optionList.get(j).getSort());//小题序号
                            indexTotal++;
                            questionModel.setShowSort(indexTotal + "");//显示的排序
                            questionModel.setCorrected(optionList.get(j).isIsCorrected());//是否批阅
                            questionModel.setStuScore(optionList.get(j).getStuScore());//得分
                            questionModel.setScore(optionList.get(j).getScore());//满分
                            questionModel.setResultType(optionList.get(j).getResultType());//答题结果状态
                            questionModel.setCommentAudio(optionList.get(j).getCommentAudio());//语音评语
                            questionModel.setAnswerFlag(optionList.get(j).getAnswerFlag());//已做题标志
                            questionModel.setQuestionIndex(questionTypeBean.getSort());
                            questionModels.add(questionModel);
                        }
                        answerTypeModel.setQuestionModel(questionModels);
                        answerTypeModelList.add(answerTypeModel);
                    }
                    // answerTypeLists is only appended to, never cleared, so entries accumulate
                    // across calls to this method.
                    answerTypeLists.add(answerTypeModelList);
                }
                if (!CommonUtils.isEmpty(answerTypeLists)) {
                    // The adapter receives this activity as its index listener, so a selected
                    // question arrives in onIndexChanged.
                    adapter = new AnswerTypeAdapter(this, answerTypeLists, this);
                    answerConditionListView.setAdapter(adapter);
                }
            } else {
                //数据为空的情况
                noShowLayout.setVisibility(View.GONE);
                noQuestionLayout.setVisibility(View.VISIBLE);
                answerConditionListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReportError(ApiException apiException) {
        // On failure the loader is cleared and the button is still shown, so the detail page can
        // be opened without report data.
        loadStateWidget.hideState();
        //出现loading的时候隐藏 出现查看详细报告
        lookReportButton.setVisibility(View.VISIBLE);
        ToastHelper.showToast(this, apiException.getDisplayMessage());
    }

    @Override
    public void onIndexChanged(int bigSort, int smallSort, int questionIndex) {
        // The JSON is rebuilt from the current answerTypeLists on each selection and passed with
        // the chosen big sort and question index; smallSort is not forwarded.
        String toJson = gson.toJson(answerTypeLists);
        QuestionReportActivity.start(this, hwId, stuHwId, bigSort, toJson, optionCount, questionIndex);
    }
}
