/*
 * Shows the class report for one homework: the student's score against the class average and
 * maximum, the time used against the average time, who corrected it, and an answer card grouped by
 * question type. initData reads the homework, student homework and class ids, and it must run
 * before initView, which shows a loading state and sends the request with those ids. The presenter
 * answers through onReportLoaded or onReportError. onReportLoaded fills the text views and
 * rebuilds answerCardGroups, which backs the card adapter and is written to shared preferences as
 * JSON before either route to the web report. The report button opens the whole report, and a tap
 * in the card, passed through onIndexChanged, opens one question.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.event.IndexChangeListener;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;
import com.iflytek.app_student.modules.free_problem.presenter.FreeReportPresenter;
import com.iflytek.app_student.modules.free_problem.view.FreeReportView;
import com.iflytek.app_student.modules.homepage.adapter.AnswerTypeAdapter;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.widget.AnswerConditionListView;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 功能描述：同堂报告
 */
public class StudentPresentationActivity extends BaseMvpActivity implements FreeReportView, IndexChangeListener {


    private static final String KEY_HW_ID = "hwId";
    private static final String KEY_STU_HW_ID = "stuHwId";
    private static final String KEY_CLASS_ID = "classId";
    private LoadStateWidget loadStateWidget;
    private LinearLayout dataLayout;
    private TextView averageTimeText;
    private TextView correctNameText;
    private TextView averageScoreText;
    private AnswerConditionListView answerConditionList;
    /**
     * Answer card as a list of groups, one for each question-type sort value in ascending order;
     * each group holds one AnswerTypeModel per topic of that type.
     */
    private List<List<AnswerTypeModel>> answerCardGroups = new ArrayList<>();
    private TextView titleText;
    private TextView myScoreText;
    private TextView maxScoreText;
    private TextView useTimeText;
    private TextView totalScoreText;
    private String hwId;
    private String stuHwId;
    private Button reportButton;
    private String classId;
    /**
     * Shared-preferences key under which saveAnswerCard stores the card as JSON.
     */
    public final static String SYNC_REPORT_CACHE_KEY = "PRES_SYNC_REPORT_ANSWER_CARD";


    /**
     * 外部跳转入口
     */
    public static void start(Context context, String hwId, String stuHwId, String classId) {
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
        Intent intent = getIntent();
        if (intent != null) {
            hwId = intent.getStringExtra(KEY_HW_ID);
            stuHwId = intent.getStringExtra(KEY_STU_HW_ID);
            classId = intent.getStringExtra(KEY_CLASS_ID);
        }
    }

    @Override
    public void initView() {
        titleText = (TextView) $(R.id.tv_title);
        useTimeText = (TextView) $(R.id.tv_use_time);
        averageScoreText = (TextView) $(R.id.tv_average_score);
        myScoreText = (TextView) $(R.id.tv_my_score);
        // Loads the number font from assets; only the student's own score uses it.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/DINCondensedBold.woff.ttf");
        myScoreText.setTypeface(typeFace);
        totalScoreText = (TextView) $(R.id.tv_total_score);
        maxScoreText = (TextView) $(R.id.tv_max_score);
        averageTimeText = (TextView) $(R.id.tv_average_time);
        correctNameText = (TextView) $(R.id.tv_correct_name);
        answerConditionList = (AnswerConditionListView) $(R.id.lv_answer_condition);
        dataLayout = (LinearLayout) $(R.id.ll_show_data);
        loadStateWidget = (LoadStateWidget) $(R.id.lsw_loadState);
        // The load widget covers the data layout until one of the report callbacks calls
        // hideState.
        loadStateWidget.setContextView(dataLayout);
        loadStateWidget.showEmbedLoading();
        reportButton = (Button) $(R.id.btn_look_report);
        //先隐藏跳转到详情的按钮
        reportButton.setVisibility(View.GONE);
        FreeReportPresenter freeReportPresenter = new FreeReportPresenter(this);
        // Sends the current user token plus stuHwId, hwId and classId as read in initData; each id
        // is null if the intent did not carry it.
        freeReportPresenter.requestFreeReport(UserManager.INSTANCE.getToken(), stuHwId, hwId, classId);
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
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswerCard();
                // Saves the card before launching so the stored JSON matches the card on screen;
                // the constants 5 and 1 are passed unchanged.
                StudentJSWebActivity.start(StudentPresentationActivity.this, buildReportUrl(hwId, stuHwId), 5, 1);
            }
        });
    }

    /**
     * Produces host plus
     * /views/respondence/view-report.html?homeWorkId=<hwId>&stuHwId=<stuHwId>&hwType=syncReport;
     * onIndexChanged appends more parameters to this string, so it must keep ending inside the
     * query string.
     */
    private String buildReportUrl(String hwId, String stuHwId) {
        StringBuilder builder = new StringBuilder();
        builder.append(H5RouterUrls.STU_HOST)
                .append("/views/respondence/view-report.html")
                .append("?homeWorkId=" + hwId + "&stuHwId=" + stuHwId + "&hwType=syncReport");
        return builder.toString();

    }

    public void saveAnswerCard() {
        // Serialises the whole group list with Gson and overwrites any earlier value under the
        // key; an empty list is stored as [].
        SharedPreferencesHelper.putString(this, SYNC_REPORT_CACHE_KEY, new Gson().toJson(answerCardGroups));
    }

    @Override
    public void onReportStart() {

    }

    @Override
    public void onReportLoaded(FreeReportResponse response) {
        // The loading state is hidden first, so even an empty result reveals the layout.
        loadStateWidget.hideState();
        // With no result nothing is filled and the report button stays hidden; only a present
        // result shows it.
        if (response.getResult() == null) {
            return;
        } else {
            reportButton.setVisibility(View.VISIBLE);
        }
        FreeReportResponse.ResultBean resultBean = response.getResult();
        if (!TextUtils.isEmpty(resultBean.getHwTitle())) {
            titleText.setText(resultBean.getHwTitle());
        }
        // In each number below, -1 marks a missing value and shows as --. Scores are rounded
        // half-up to one decimal, so 87.25 shows as 87.3 and 90 shows as 90.0.
        if (resultBean.getFullScore() != -1) {
            float totalScore = BigDecimal.valueOf(resultBean.getFullScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            totalScoreText.setText("我的得分 (总分" + String.valueOf(totalScore) + "):");
        } else {
            totalScoreText.setText("我的得分 " + "(总分--" + ")");
        }
        if (resultBean.getStudentScore() != -1) {
            float score = BigDecimal.valueOf(resultBean.getStudentScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            myScoreText.setText(String.valueOf(score));
        } else {
            myScoreText.setText("--");
        }
        if (resultBean.getAvgScore() != -1) {
            float score = BigDecimal.valueOf(resultBean.getAvgScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            averageScoreText.setText("班级平均分" + " " + String.valueOf(score));
        } else {
            averageScoreText.setText("班级平均分" + " " + "--");
        }
        if (resultBean.getMaxScore() != -1) {
            float score = BigDecimal.valueOf(resultBean.getMaxScore()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            maxScoreText.setText("班级最高分" + " " + String.valueOf(score));
        } else {
            maxScoreText.setText("班级最高分" + " " + "--");
        }
        // Seconds become minutes and seconds: 45 shows as 45'' and 125 as 2'5'' (125 / 60 = 2, 125
        // % 60 = 5), with no zero padding. The trailing slash separates it from the average time
        // text.
        if (resultBean.getCostTime() != -1) {
            String useTime = "";
            if (resultBean.getCostTime() < 60) {
                useTime = String.valueOf(resultBean.getCostTime()) + "''";
            } else {
                useTime = String.valueOf(resultBean.getCostTime() / 60) + "'" + String.valueOf(resultBean.getCostTime() % 60) + "''";
            }
            useTimeText.setText(useTime + "/");
        } else {
            useTimeText.setText("--" + "/");
        }
        if (resultBean.getAvgTime() != -1) {
            String averageTime = "";
            if (resultBean.getAvgTime() < 60) {
                averageTime = String.valueOf(resultBean.getAvgTime()) + "''";
            } else {
                averageTime = String.valueOf(resultBean.getAvgTime() / 60) + "'" + String.valueOf(resultBean.getAvgTime() % 60) + "''";
            }
            averageTimeText.setText(averageTime);
        } else {
            averageTimeText.setText("--");
        }
        // AI-corrected work shows the corrector name even when it is empty. Otherwise isSubObj
        // chooses: 0 shows system correction, 1 and 2 go to the correct status, and any other
        // value leaves the text as the layout set it.
        if (resultBean.getIsAiCorrect() == 1) {
            correctNameText.setText(resultBean.getCorrectUserName());
            correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
        } else {
            switch (resultBean.getIsSubObj()) {
                case 0:
                    correctNameText.setText("系统批改");
                    correctNameText.setTextColor(ContextCompat.getColor(this,
                            R.color.stu_correcting));
                    break;
                case 1:
                case 2:
                    applyCorrectStatus(resultBean);
                    break;
            }
        }
        // The card is rebuilt only when the report has topics; otherwise answerCardGroups keeps
        // its earlier content.
        if (!CommonUtils.isEmpty(resultBean.getAnswerTopicList())) {
            answerCardGroups.clear();
            // group the answer cards by question type sort
            Map<Integer, List<AnswerTypeModel>> dataMap = new HashMap<>();
            for (int i = 0; i < resultBean.getAnswerTopicList().size(); i++) {
                FreeReportResponse.ResultBean.AnswerTopicListBean topicListBean = resultBean.getAnswerTopicList().get(i);
                // Created before the null checks, but kept only for topics that have a question
                // type.
                AnswerTypeModel typeModel = new AnswerTypeModel();
                // Topics that are null or have no question type are left out of the card.
                if (topicListBean == null) {
                    continue;
                }
                FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean typeBean = topicListBean.getQuestionType();
                if (null == typeBean) {
                    continue;
                }
                List<AnswerTypeModel> itemList = dataMap.get(typeBean.getSort());
                if (itemList == null) {
                    itemList = new ArrayList<>();
                    dataMap.put(typeBean.getSort(), itemList);
                }
                List<FreeReportResponse.ResultBean.AnswerTopicListBean.OptionListBean> optionListBeans = topicListBean.getOptionList();
                // A topic with no options is still added to its group, but without a question type
                // or question models set.
                if (!CommonUtils.isEmpty(optionListBeans)) {
                    ArrayList<AnswerTypeModel.QuestionModel> questionModels = new ArrayList<>();
                    typeModel.setQuestionType(typeBean);
                    for (FreeReportResponse.ResultBean.AnswerTopicListBean.OptionListBean listBean : optionListBeans) {
                        AnswerTypeModel.QuestionModel questionModel = new AnswerTypeModel.QuestionModel();
                        // The big sort and the H5 sort both take the topic's sort; the small sort
                        // is the option's sort.
                        questionModel.setBigSort(resultBean.getAnswerTopicList().get(i).getSort());
                        questionModel.setH5Sort(resultBean.getAnswerTopicList().get(i).getSort());
                        questionModel.setSmallSort(listBean.getSort());
                        // Topic 3 with several options shows as 3-1, 3-2 and so on; with a single
                        // option it shows as 3.
                        if (optionListBeans.size() > 1) {
                            questionModel.setShowSort(resultBean.getAnswerTopicList().get(i).getSort() + "-" + listBean.getSort());
                        } else {
                            questionModel.setShowSort(String.valueOf(resultBean.getAnswerTopicList().get(i).getSort()));
                        }
                        questionModel.setAnswerFlag(listBean.getAnswerFlag());
                        questionModel.setCommentAudio(listBean.getCommentAudio());
                        questionModel.setCorrected(listBean.isIsCorrected());
                        questionModel.setResultType(listBean.getResultType());
                        questionModel.setScore(listBean.getScore());
                        questionModel.setStuScore(listBean.getStuScore());
                        questionModels.add(questionModel);
                    }
                    typeModel.setQuestionModel(questionModels);
                }
                itemList.add(typeModel);
            }
            // Groups are added in ascending key order: topics with sorts 3, 1, 3 produce the group
            // for 1 first and then the group for 3, which holds two topics.
            if (dataMap != null && !dataMap.isEmpty()) {
                for (Integer integer : sortByKey(dataMap).keySet()) {
                    List<AnswerTypeModel> answerTypeList = dataMap.get(integer);
                    answerCardGroups.add(answerTypeList);
                }
            }
        }
        // The adapter is attached only when at least one group exists, and this activity is also
        // its index listener.
        if (!CommonUtils.isEmpty(answerCardGroups)) {
            AnswerTypeAdapter answerTypeAdapter = new AnswerTypeAdapter(this, answerCardGroups, this);
            answerConditionList.setAdapter(answerTypeAdapter);
        }


    }

    /**
     * Called only for isSubObj 1 or 2 when the work is not AI-corrected. Status 3 shows the name
     * only if one is present. Status 2 shows the name, or 未批改 in the not-corrected color. Status 1
     * shows 未批改 on this path. Any other status leaves the text unchanged.
     */
    private void applyCorrectStatus(FreeReportResponse.ResultBean resultBean) {
        if (resultBean.getCorrectStatus() == 3) {
            if (!TextUtils.isEmpty(resultBean.getCorrectUserName())) {
                correctNameText.setText(resultBean.getCorrectUserName());
                correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
            }
        } else if (resultBean.getCorrectStatus() == 2) {
            if (!TextUtils.isEmpty(resultBean.getCorrectUserName())) {
                correctNameText.setText(resultBean.getCorrectUserName());
                correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
            } else {
                correctNameText.setText("未批改");
                correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_not_correcting));
            }
        } else if (resultBean.getCorrectStatus() == 1) {
            if (resultBean.getIsAiCorrect() == 1) {
                if (!TextUtils.isEmpty(resultBean.getCorrectUserName())) {
                    correctNameText.setText(resultBean.getCorrectUserName());
                    correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_correcting));
                }
            } else {
                correctNameText.setText("未批改");
                correctNameText.setTextColor(ContextCompat.getColor(this, R.color.stu_not_correcting));
            }
        }
    }

    /**
     * Copies into a TreeMap so the keys iterate in ascending order; the group lists themselves are
     * the same objects as in the input map.
     */
    private static Map<Integer, List<AnswerTypeModel>> sortByKey(Map<Integer, List<AnswerTypeModel>> map) {
        Map<Integer, List<AnswerTypeModel>> result_map = new TreeMap<Integer, List<AnswerTypeModel>>(new SortKeyComparator());
        result_map.putAll(map);

        return result_map;
    }

    /**
     * Plain ascending Integer order, the same order a TreeMap uses by default.
     */
    public static class SortKeyComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o1.compareTo(o2);
        }
    }

    @Override
    public void onReportError(ApiException e) {
        // Unlike an empty result, an error still shows the report button; tapping it then saves
        // the card last built, or an empty list if none was built.
        loadStateWidget.hideState();
        reportButton.setVisibility(View.VISIBLE);
        ToastHelper.showToast(StudentPresentationActivity.this, e.getDisplayMessage());
    }

    //对应下标
    @Override
    public void onIndexChanged(int firstIndex, int secondIndex, int thirdIndex) {
        // Subtracts one from the first two indices, so firstIndex 2 and secondIndex 1 become
        // topicIndex=1&itemIndex=0; the constants 1 and 1 are passed unchanged.
        saveAnswerCard();
        StudentJSWebActivity.start(this, buildReportUrl(hwId, stuHwId)
                        + "&topicIndex=" + (firstIndex - 1) + "&itemIndex=" + (secondIndex - 1),
                1, 1);
    }
}
