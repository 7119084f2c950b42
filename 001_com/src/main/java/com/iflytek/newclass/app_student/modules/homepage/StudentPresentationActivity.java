/*
 * Shows a student's synchronous homework report. initView binds the views and asks
 * FreeProblemReportPresenter for the report with the user token and the hwId, stuHwId and classId
 * extras; the result arrives through showReport or showError. showReport fills the score, time and
 * corrector labels, showing "--" for -1 values, and groups answer topics by question-type sort
 * into answerGroups for the answer list. Tapping the report button or a question saves
 * answerGroups as JSON in shared preferences, then opens the report web page, with topic and item
 * indexes when a question was tapped.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.callback.AnswerTopicListener;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.newclass.app_student.modules.free_problem.presenter.FreeProblemReportPresenter;
import com.iflytek.newclass.app_student.modules.free_problem.view.FreeProblemReportView;
import com.iflytek.newclass.app_student.modules.homepage.adapter.AnswerConditionAdapter;
import com.iflytek.newclass.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 同步报告页。
 */
public class StudentPresentationActivity extends BaseMvpActivity implements FreeProblemReportView, AnswerTopicListener{

    //报告页接口参数
    private static final String KEY_HW_ID = "hwId";
    private static final String KEY_STU_HW_ID = "stuHwId";
    private static final String KEY_CLASS_ID = "classId";

    /**
     * saveAnswerCard stores the JSON of answerGroups under this shared-preferences key, and each
     * save overwrites the previous value.
     */
    public static final String SYNC_REPORT_ANSWER_CARD_KEY = "PRES_SYNC_REPORT_ANSWER_CARD";
    private TextView titleTextView;
    //答题用时
    private TextView useTimeTextView;
    //班级平均分
    private TextView averageScoreTextView;
    //我的得分
    private TextView myScoreTextView;
    //我的得分总分
    private TextView totalScoreTextView;
    //班级最高分
    private TextView maxScoreTextView;
    //班级平均用时
    private TextView averageTimeTextView;
    //批改人姓名
    private TextView correctNameTextView;
    //作答情况 listview
    private AnswerConditionListView conditionListView;
    private LoadStateWidget loadStateWidget;
    private LinearLayout dataContainer;
    private String hwId;
    private String stuHwId;
    //查看报告按钮
    private Button lookReportButton;
    private String classId;

    /**
     * Holds one inner list per question type, in ascending type-sort order. showReport builds it,
     * the list adapter reads it and saveAnswerCard serializes it. It starts empty, so a save
     * before any report arrives writes an empty JSON array.
     */
    private List<List<AnswerTypeModel>> answerGroups = new ArrayList<>();

    /**
     * initData reads the extras back with the same keys. A null id is passed on to the report
     * request unchanged.
     */
    public static void start(Context context, String hwId, String stuHwId,String classId) {
        Intent intent = new Intent(context, StudentPresentationActivity.class);
        intent.putExtra(KEY_HW_ID, hwId);
        intent.putExtra(KEY_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_CLASS_ID, classId);

        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_synchro_free_report;
    }

    @Override
    public void initData() {
        // If the intent is null, the three ids stay null and the report request in initView still
        // goes out with them.
        Intent intent = getIntent();
        if (intent != null) {
            hwId = intent.getStringExtra(KEY_HW_ID);
            stuHwId = intent.getStringExtra(KEY_STU_HW_ID);
            classId = intent.getStringExtra(KEY_CLASS_ID);
        }
    }

    @Override
    public void initView() {
        titleTextView = (TextView) $(R.id.tv_title);
        useTimeTextView = (TextView) $(R.id.tv_use_time);
        averageScoreTextView = (TextView) $(R.id.tv_average_score);
        myScoreTextView = (TextView) $(R.id.tv_my_score);
        // Loads the score font from the APK assets each time initView runs;
        // Typeface.createFromAsset throws if the asset path does not exist.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedBold.woff.ttf");
        myScoreTextView.setTypeface(tf);

        totalScoreTextView = (TextView) $(R.id.tv_total_score);
        maxScoreTextView = (TextView) $(R.id.tv_max_score);
        averageTimeTextView = (TextView) $(R.id.tv_average_time);
        correctNameTextView = (TextView) $(R.id.tv_correct_name);
        conditionListView = (AnswerConditionListView) $(R.id.lv_answer_condition);
        dataContainer = (LinearLayout) $(R.id.ll_show_data);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        // Shows a loading state in place of dataContainer until showReport or showError hides it.
        loadStateWidget.setContextView(dataContainer);
        loadStateWidget.showEmbedLoading();
        lookReportButton = (Button) $(R.id.btn_look_report);
        // 报告数据返回前隐藏查看报告按钮
        lookReportButton.setVisibility(View.GONE);
        //获取报告页数据
        FreeProblemReportPresenter freeProblemReportPresenter = new FreeProblemReportPresenter(StudentPresentationActivity.this);
        // The request goes out only after every view is bound, because its callbacks write to
        // those views. Note that stuHwId comes before hwId in the argument list.
        freeProblemReportPresenter.requestReport(UserManager.INSTANCE.getToken(), stuHwId, hwId, classId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //点击查看报告
        lookReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //答题卡数据暂存
                saveAnswerCard();
                // Opens the full report page with no topic or item index. A question tap uses the
                // same URL with indexes added.
                StudentJSWebActivity.start(StudentPresentationActivity.this, buildReportUrl(hwId, stuHwId),5,1);
            }
        });
    }

    /**
     * For ids h1 and s1 this gives H5_BASE_URL +
     * "/views/respondence/view-report.html?homeWorkId=h1&stuHwId=s1&hwType=syncReport". A question
     * tap appends topicIndex=parentPosition-1 and itemIndex=childPosition-1, so positions 2 and 1
     * add "&topicIndex=1&itemIndex=0".
     */
    private String buildReportUrl(String hwId, String stuHwId) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(AppRouter.H5_BASE_URL)
                .append("/views/respondence/view-report.html")
                .append("?homeWorkId=" + hwId + "&stuHwId=" + stuHwId + "&hwType=syncReport");
        return urlBuilder.toString();
    }


    /**
     * 本地保存
     */
    public void saveAnswerCard(){
        // Serializes the whole of answerGroups, including question types and per-question marks,
        // so the stored card matches the groups at the moment of the tap.
        Gson gson = new Gson();
        String cardData = gson.toJson(answerGroups);
        SharedPreferencesHelper.putString(this, SYNC_REPORT_ANSWER_CARD_KEY, cardData);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void showReport(FreeReportResponse resultBean) {
        // The loading state is cleared even when the result is null. In that case the labels keep
        // their layout text and the report button stays hidden.
        loadStateWidget.hideState();
        if (resultBean.getResult() == null) {
            return;
        } else {
            lookReportButton.setVisibility(View.VISIBLE);
        }
        FreeReportResponse.ResultBean report = resultBean.getResult();
        if (!TextUtils.isEmpty(report.getHwTitle())) {
            titleTextView.setText(report.getHwTitle());
        }
        //我的得分总分数(班级总分)
        if (report.getFullScore() != -1) {
            // Rounds to one decimal place half-up before display, so 87.25 becomes "87.3" and 100
            // becomes "100.0". A value of -1 means missing and shows "--".
            String fullScore = String.valueOf(BigDecimal.valueOf(report.getFullScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
            totalScoreTextView.setText("我的得分 (总分" + fullScore + "):");
        } else {
            totalScoreTextView.setText("我的得分 (总分--)");
        }
        //我的得分
        if (report.getStudentScore() != -1) {
            String myScore = String.valueOf(BigDecimal.valueOf(report.getStudentScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
            myScoreTextView.setText(myScore);
        } else {
            myScoreTextView.setText("--");
        }
        //班级平均分
        if (report.getAvgScore() != -1) {
            // Uses the same one-decimal half-up rounding as the scores above, so an average of
            // 76.349 shows "76.3".
            float avgScore = BigDecimal.valueOf(report.getAvgScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            averageScoreTextView.setText("班级平均分 " + String.valueOf(avgScore));
        } else {
            averageScoreTextView.setText("班级平均分 --");
        }
        //班级最高分
        if (report.getMaxScore() != -1) {
            float maxScore = BigDecimal.valueOf(report.getMaxScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            maxScoreTextView.setText("班级最高分 " + String.valueOf(maxScore));
        } else {
            maxScoreTextView.setText("班级最高分 --");
        }

        //设置我的用时
        if (report.getCostTime() != -1) {
            String costTimeStr;
            if (report.getCostTime() < 60) {
                costTimeStr = String.valueOf(report.getCostTime()) + "''";
            } else {
                costTimeStr = String.valueOf(report.getCostTime() / 60) + "'" + String.valueOf(report.getCostTime() % 60) + "''";
            }
            useTimeTextView.setText(costTimeStr + "/");
        } else {
            useTimeTextView.setText("--/");
        }

        //班级平均用时
        if (report.getAvgTime() != -1) {
            String avgTimeStr;
            if (report.getAvgTime() < 60) {
                avgTimeStr = String.valueOf(report.getAvgTime()) + "''";
            } else {
                avgTimeStr = String.valueOf(report.getAvgTime() / 60) + "'" + String.valueOf(report.getAvgTime() % 60) + "''";
            }
            averageTimeTextView.setText(avgTimeStr);
        } else {
            averageTimeTextView.setText("--");
        }

        //ai智能批改
        if (report.getIsAiCorrect() == 1) {
            correctNameTextView.setText(report.getCorrectUserName());
            correctNameTextView.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
        } else {
            switch (report.getIsSubObj()) {
                case 0:
                    correctNameTextView.setText("系统批改");
                    correctNameTextView.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
                    break;

                case 1:
                case 2:
                    updateCorrectStatus(report);
                    break;


            }

        }


        // answerGroups is cleared and rebuilt only when the response has topics. With an empty or
        // null topic list, the groups already held are kept.
        if (!CommonUtils.isEmpty(report.getAnswerTopicList())) {
            answerGroups.clear();
            //答题情况列表
            Map<Integer, List<AnswerTypeModel>> map = new HashMap<>();

            // Each topic whose bean and question type are both non-null adds one model to the list
            // for its type sort. Topics with no options still add a model, but with no question
            // type or questions set. Null beans and null types are skipped.
            for (int i = 0; i < report.getAnswerTopicList().size(); i++) {
                FreeReportResponse.ResultBean.AnswerTopicListBean bean = report.getAnswerTopicList().get(i);

                AnswerTypeModel answerTypeModel = new AnswerTypeModel();
                if (bean != null) {
                    FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean qType = bean.getQuestionType();
                    if (qType != null) {
                        int typeSort = qType.getSort();
                        List<AnswerTypeModel> answerTypeModelList = map.get(typeSort);
                        if (answerTypeModelList == null) {
                            answerTypeModelList = new ArrayList<>();
                            map.put(typeSort, answerTypeModelList);
                        }
                        List<FreeReportResponse.ResultBean.AnswerTopicListBean.OptionListBean> options = bean.getOptionList();
                        if (!CommonUtils.isEmpty(options)) {
                            ArrayList<AnswerTypeModel.QuestionModel> questionModels = new ArrayList<>();

                            answerTypeModel.setQuestionType(qType);
                            for (FreeReportResponse.ResultBean.AnswerTopicListBean.OptionListBean optionBean : options) {
                                AnswerTypeModel.QuestionModel questionModel = new AnswerTypeModel.QuestionModel();
                                questionModel.setBigSort(report.getAnswerTopicList().get(i).getSort());
                                questionModel.setH5Sort(report.getAnswerTopicList().get(i).getSort());
                                questionModel.setSmallSort(optionBean.getSort());
                                // A topic with several options numbers each one as "topic-option",
                                // so topic 3 with options 1 and 2 gives "3-1" and "3-2". A single
                                // option shows just "3".
                                if (options.size() > 1) {
                                    questionModel.setShowSort(report.getAnswerTopicList().get(i).getSort() + "-" + optionBean.getSort());
                                } else {
                                    questionModel.setShowSort(String.valueOf(report.getAnswerTopicList().get(i).getSort()));
                                }
                                // 答案标记
                                questionModel.setAnswerFlag(optionBean.getAnswerFlag());
                                //语音点评
                                questionModel.setCommentAudio(optionBean.getCommentAudio());
                                //是否批改
                                questionModel.setCorrected(optionBean.isIsCorrected());
                                questionModel.setResultType(optionBean.getResultType());
                                questionModel.setScore(optionBean.getScore());
                                questionModel.setStuScore(optionBean.getStuScore());
                                questionModels.add(questionModel);
                            }
                            answerTypeModel.setQuestionModel(questionModels);

                        }
                        answerTypeModelList.add(answerTypeModel);
                    }
                }
            }

            // The TreeMap orders the groups by ascending type sort. For example, topics with sorts
            // 2, 1, 2 give the group [type 1] followed by [both type-2 topics in response order].
            // Values are read from the unsorted map, which has the same keys.
            if (map != null && !map.isEmpty()) {
                Map<Integer, List<AnswerTypeModel>> sortedMap = sortByKey(map);

                Iterator<Integer> iterator = sortedMap.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer key = iterator.next();
                    List<AnswerTypeModel> value = map.get(key);
                    answerGroups.add(value);
                }
            }


        }

        // The adapter gets this activity as its AnswerTopicListener, so question taps reach
        // onQuestionSelected. If there are no groups, no adapter is set.
        if (!CommonUtils.isEmpty(answerGroups)) {
            AnswerConditionAdapter answerConditionAdapter = new AnswerConditionAdapter(this, answerGroups, StudentPresentationActivity.this);
            conditionListView.setAdapter(answerConditionAdapter);
        }
    }

    /**
     * Status 3 shows the corrector name only when it is non-empty. Status 2 shows the name, or the
     * not-corrected label and colour when the name is empty. Status 1 shows a non-empty name when
     * isAiCorrect is 1, and otherwise the not-corrected label. Any other status, and an empty name
     * under status 3, leave the label unchanged.
     */
    private void updateCorrectStatus(FreeReportResponse.ResultBean report) {
        if (report.getCorrectStatus() == 3) {
            //批改人
            if (!TextUtils.isEmpty(report.getCorrectUserName())) {
                correctNameTextView.setText(report.getCorrectUserName());
                correctNameTextView.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
            }
        } else if (report.getCorrectStatus() == 2) {
            //correctUserName 批改人姓名
            if (!TextUtils.isEmpty(report.getCorrectUserName())) {
                correctNameTextView.setText(report.getCorrectUserName());
                correctNameTextView.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
            } else {
                correctNameTextView.setText("未批改");
                correctNameTextView.setTextColor(ContextCompat.getColor(this, R.color.stu_not_correcting));
            }
        } else if (report.getCorrectStatus() == 1) {
            if (report.getIsAiCorrect() == 1) {
                //correctUserName 批改人姓名
                if (!TextUtils.isEmpty(report.getCorrectUserName())) {
                    correctNameTextView.setText(report.getCorrectUserName());
                    correctNameTextView.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
                }
            } else {
                correctNameTextView.setText("未批改");
                correctNameTextView.setTextColor(ContextCompat.getColor(this, R.color.stu_not_correcting));
            }
        }
    }

    @Override
    public void showError(ApiException e) {
        // On failure this clears the loading state, still shows the report button and toasts the
        // API's display message; the score labels keep their layout text.
        loadStateWidget.hideState();
        lookReportButton.setVisibility(View.VISIBLE);
        ToastHelper.showToast(this, e.getDisplayMessage());
    }

    //点击答题页
    @Override
    public void onQuestionSelected(int parentPosition, int childPosition, int answerFlag) {

        //答题卡数据暂存
        saveAnswerCard();

        //进入答题页
        StudentJSWebActivity.start(StudentPresentationActivity.this, buildReportUrl(hwId, stuHwId) + "&topicIndex=" + (parentPosition - 1) + "&itemIndex=" + (childPosition - 1), 1, 1);

    }

    /**
     * 用一个TreeMap通过Comparator来对map的key值进行排序
     *
     * @param Map
     * @return
     */
    private static Map<Integer, List<AnswerTypeModel>> sortByKey(Map<Integer, List<AnswerTypeModel>> Map) {
        // Copies the entries into a new TreeMap, so the input map is left unchanged and only the
        // keys are reordered.
        Map<Integer, List<AnswerTypeModel>> sortedMap = new TreeMap<>(new MapKeyComparator());
        sortedMap.putAll(Map);
        return sortedMap;
    }


    /**
     * Orders Integer keys ascending, which is the same as the TreeMap's natural ordering.
     */
    public static class MapKeyComparator implements Comparator<Integer> {

        @Override
        public int compare(Integer obj1, Integer obj2) {
            return obj1.compareTo(obj2);
        }

    }


}
