/*
 * Shows a student's homework report. Each time the page resumes, it asks PersonalManualPresenter
 * for the report using the three ids passed to start, and the presenter answers through showReport
 * or showMessage. showReport fills the header figures, turns each answered topic into a
 * QuestionModel, sorts the questions and splits them into groups by feedback status. It then
 * builds the row list of status groups, knowledge header and knowledge points for ReportAdapter.
 * The sorted question list is also stored as JSON under TOPIC_DATA_KEY, where
 * PersonalManualReportCard reads it back, and tapping the detail label opens a web page for the
 * same homework.
 */
package com.iflytek.newclass.app_student.modules.personal_manual;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.personal_manual.view.PersonalManualView;
import com.iflytek.newclass.app_student.modules.personal_manual.adapter.ReportAdapter;
import com.iflytek.newclass.app_student.modules.personal_manual.model.TopicModel;
import com.iflytek.newclass.app_student.modules.personal_manual.model.vo.response.PersonalManualResponse;
import com.iflytek.newclass.app_student.modules.personal_manual.presenter.PersonalManualPresenter;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc : 个性化手册报告页面
 */
public class PersonalManualReportActivity extends BaseMvpActivity implements PersonalManualView {

    /**
     * Preference key under which saveTopicData stores the sorted question list as JSON;
     * PersonalManualReportCard reads the same key, so both sides depend on this value.
     */
    public static final String TOPIC_DATA_KEY = "PERSONAL_MANUAL_TOPIC_DATA";

    private static final String EXTRA_HW_ID = "hwId";
    private static final String EXTRA_STU_HW_ID = "stuHwId";
    private static final String EXTRA_CLASS_ID = "classId";

    /**
     * Ids read from the launch intent in initData; they stay null if there is no intent, and all
     * three are sent to the presenter on every resume.
     */
    private String homeworkId;
    private String stuHomeworkId;
    private String classId;

    private PersonalManualPresenter presenter;

    private TextView correctNameView;
    private TextView scoreRateView;
    private TextView topicCountView;
    private TextView useTimeView;
    private TextView lockDetailView;
    private EasyRecyclerView recyclerView;
    private ReportAdapter adapter;

    /**
     * Rows handed to ReportAdapter, mixing item type 0 (a feedback group), 1 (the knowledge
     * header) and 2 (one knowledge point); cleared and rebuilt on each showReport.
     */
    private List<TopicModel> topicList = new ArrayList<>();

    /**
     * 开始页面
     *
     * @param context
     * @param homeworkId
     * @param stuHomeworkId
     * @param classId
     */
    public static void start(Context context, String homeworkId, String stuHomeworkId, String classId) {
        // These extra keys must match the ones initData reads back.
        Intent intent = new Intent(context, PersonalManualReportActivity.class);
        intent.putExtra(EXTRA_HW_ID, homeworkId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHomeworkId);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        context.startActivity(intent);
    }

    /**
     * 绑定layoutId
     *
     * @return layoutId
     */
    @Override
    public int layoutId() {
        return R.layout.stu_activity_personal_manual_report;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            homeworkId = intent.getStringExtra(EXTRA_HW_ID);
            stuHomeworkId = intent.getStringExtra(EXTRA_STU_HW_ID);
            classId = intent.getStringExtra(EXTRA_CLASS_ID);
        }
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        correctNameView = (TextView) $(R.id.tv_correct_name);
        scoreRateView = (TextView) $(R.id.tv_score_rate);
        topicCountView = (TextView) $(R.id.tv_topic_count);
        useTimeView = (TextView) $(R.id.tv_use_time);

        lockDetailView = (TextView) $(R.id.tv_lock_detail);
        // The URL is built at tap time, so it uses whatever ids initData stored.
        lockDetailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String url = buildReportUrl(homeworkId, stuHomeworkId);
                StudentJSWebActivity.start(PersonalManualReportActivity.this, url, 15, 1);
            }
        });

        recyclerView = (EasyRecyclerView) $(R.id.erv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // onResume calls the presenter, so initView must have run before the first resume.
        presenter = new PersonalManualPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start, so coming back from the web page or the
        // answer card reloads the report and rebuilds the list.
        presenter.requestReport(stuHomeworkId, homeworkId, classId);
    }

    /**
     * 构造报告详情页地址
     *
     * @param homeworkId
     * @param studHomeworkId
     * @return urlStr 页面的请求地址
     */
    private String buildReportUrl(String homeworkId, String studHomeworkId) {

        StringBuilder urlStrBuilder = new StringBuilder();
        // Example: ids h1 and s1 give the base URL followed by
        // /views/IndividLearn/learn-view-report.html?homeWorkId=h1&stuHwId=s1; the ids are
        // appended exactly as given.
        urlStrBuilder.append(AppRouter.WEB_BASE_URL)
                .append("/views/IndividLearn/learn-view-report.html")
                .append("?homeWorkId=" + homeworkId + "&stuHwId=" + studHomeworkId);

        return urlStrBuilder.toString();
    }

    /**
     * 将数据传给 UI 组件，具体 ui 由 Activity/Fragment 实现
     *
     * @param response
     */
    @Override
    public void showReport(PersonalManualResponse response) {
        // Nothing on screen changes when the response is not OK or carries no result.
        if (response.isOK()) {
            PersonalManualResponse.ResultBean resultBean = response.getResult();
            if (resultBean != null) {

                if (!TextUtils.isEmpty(resultBean.getHwTitle())) {
                    setTitle(resultBean.getHwTitle());
                }

                // Only a null corrector name shows "--" without the label; an empty name still
                // gets the label.
                correctNameView.setText(resultBean.getCorrectUserName() == null ? "--" : "批改人：" + resultBean.getCorrectUserName());
                // The rate is scaled to a percent with one decimal, e.g. 0.856 becomes 85.6, and
                // the decimal separator follows the default locale.
                scoreRateView.setText(String.format("%.1f", resultBean.getScoreRate() * 100D));
                topicCountView.setText(String.valueOf(resultBean.getTotalCount()));

                // A cost time of -1 means no time is known and shows "--".
                if (resultBean.getCostTime() != -1) {

                    // Times under 60 seconds show as 45''; longer ones show minutes and seconds,
                    // e.g. 125 gives 2'5'', and the seconds are not zero-padded.
                    String costTime = resultBean.getCostTime() < 60 ? resultBean.getCostTime() + "''" : resultBean.getCostTime() / 60 + "'" + resultBean.getCostTime() % 60 + "''";
                    useTimeView.setText(costTime);

                } else {

                    useTimeView.setText("--");
                }

                // Every list is emptied first because showReport runs again on each resume;
                // without this, rows and saved questions would repeat.
                topicList.clear();
                notFeedbackList.clear();
                primaryList.clear();
                basicList.clear();
                masteredList.clear();
                questionList.clear();

                if (!CommonUtils.isEmpty(resultBean.getAnswerTopicList())) {

                    for (PersonalManualResponse.ResultBean.AnswerTopicListBean tempAnswerTopicBean : resultBean.getAnswerTopicList()) {

                        TopicModel.QuestionModel questionModel = new TopicModel.QuestionModel();
                        questionModel.setBigSort(tempAnswerTopicBean.getSort());
                        questionModel.setH5Sort(tempAnswerTopicBean.getSort());
                        questionModel.setStuScore(tempAnswerTopicBean.getStuScore());
                        questionModel.setScore(tempAnswerTopicBean.getTotalScore());
                        questionModel.setResultType(tempAnswerTopicBean.getResultType());
                        questionModel.setCorrected(tempAnswerTopicBean.isCorrected());
                        questionModel.setTopicId(tempAnswerTopicBean.getId());
                        questionModel.setSortName(tempAnswerTopicBean.getSortName());
                        // Sort names like 3-2 or 3_2 become 3.2f, and an empty name gives 0. After
                        // the replacements the name must parse as a float, or Float.valueOf throws
                        // NumberFormatException.
                        questionModel.setSortNum(StringUtils.isEmpty(tempAnswerTopicBean.getSortName()) ? 0.0f : Float.valueOf(tempAnswerTopicBean.getSortName().replace("-", ".").replace("_", ".")));
                        questionModel.setFeedbackStatus(tempAnswerTopicBean.getFeedbackStatus());

                        // Only the first option's answer flag and comment audio are kept; topics
                        // without options leave those fields unset.
                        if (!CommonUtils.isEmpty(tempAnswerTopicBean.getOptionList())) {
                            
                            questionModel.setAnswerFlag(tempAnswerTopicBean.getOptionList().get(0).getAnswerFlag());
                            questionModel.setCommentAudio(tempAnswerTopicBean.getOptionList().get(0).getCommentAudio());
                        }

                        questionList.add(questionModel);
                    }
                }

                if (!CommonUtils.isEmpty(questionList)) {

                    // Sorting uses QuestionModel's own ordering and happens before grouping, so
                    // each group and the saved list keep that order.
                    Collections.sort(questionList);

                    for (TopicModel.QuestionModel set : questionList) {

                        // Status values outside 0 to 3 match no branch: those questions stay in
                        // questionList and the saved data but appear in no group.
                        if (set.getFeedbackStatus() == 0) {

                            notFeedbackList.add(set);

                        } else if (set.getFeedbackStatus() == 1) {

                            primaryList.add(set);
                        } else if (set.getFeedbackStatus() == 2) {

                            basicList.add(set);

                        } else if (set.getFeedbackStatus() == 3) {

                            masteredList.add(set);
                        }
                    }
                }

                // 初步了解
                TopicModel primaryModel = new TopicModel();
                primaryModel.setAnswerModelList(primaryList);
                primaryModel.setITEM_TYPE(0);
                primaryModel.setMasterName("初步了解");

                // 基本理解
                TopicModel basicModel = new TopicModel();
                basicModel.setAnswerModelList(basicList);
                basicModel.setITEM_TYPE(0);
                basicModel.setMasterName("基本理解");

                // 完全掌握
                TopicModel masteredModel = new TopicModel();
                masteredModel.setAnswerModelList(masteredList);
                masteredModel.setITEM_TYPE(0);
                masteredModel.setMasterName("完全掌握");

                // Groups go from mastered down to primary, and all three are added even when
                // empty; the not-fed-back group is added only when it has questions.
                topicList.add(masteredModel);
                topicList.add(basicModel);
                topicList.add(primaryModel);

                if (!CommonUtils.isEmpty(notFeedbackList)) {

                    TopicModel notFeedbackModel = new TopicModel();
                    notFeedbackModel.setAnswerModelList(notFeedbackList);
                    notFeedbackModel.setITEM_TYPE(0);
                    notFeedbackModel.setMasterName("未反馈");

                    topicList.add(notFeedbackModel);
                }

                // A type 1 header row comes first, then one type 2 row per knowledge point, all
                // placed after the question groups.
                if (!CommonUtils.isEmpty(resultBean.getKnowledgeList())) {

                    //知识点
                    TopicModel pointHeadModel = new TopicModel();
                    pointHeadModel.setITEM_TYPE(1);
                    topicList.add(pointHeadModel);

                    for (PersonalManualResponse.ResultBean.Knowledge tempKnowlegdeBean : resultBean.getKnowledgeList()) {

                        TopicModel pointModel = new TopicModel();
                        pointModel.setITEM_TYPE(2);

                        TopicModel.PointModel tempPointModel = new TopicModel.PointModel();
                        tempPointModel.setKnowledgeName(tempKnowlegdeBean.getKnowledgeName());
                        tempPointModel.setAnchorMastryRate(tempKnowlegdeBean.getAnchorMastryRate());
                        tempPointModel.setExamMastryRate(tempKnowlegdeBean.getExamMastryRate());
                        tempPointModel.setMasteryImprove(tempKnowlegdeBean.isMasteryImprove());
                        tempPointModel.setMastryFloatRate(tempKnowlegdeBean.getMastryFloatRate());
                        pointModel.setPointModel(tempPointModel);
                        topicList.add(pointModel);
                    }
                }

                // A new adapter is built for every report and replaces the one set on any earlier
                // resume.
                adapter = new ReportAdapter(PersonalManualReportActivity.this, topicList, homeworkId, stuHomeworkId);
                recyclerView.setAdapter(adapter);

                // Saving after the rows are built means the answer card sees the latest sorted
                // questions.
                saveTopicData();
            }
        }
    }

    /**
     * Working lists reused across showReport calls: questionList holds every parsed question in
     * sorted order, and the other four hold its split by feedback status 0, 1, 2 and 3.
     */
    private List<TopicModel.QuestionModel> notFeedbackList = new ArrayList<>();
    private List<TopicModel.QuestionModel> primaryList = new ArrayList<>();
    private List<TopicModel.QuestionModel> basicList = new ArrayList<>();
    private List<TopicModel.QuestionModel> masteredList = new ArrayList<>();
    private List<TopicModel.QuestionModel> questionList = new ArrayList<>();

    /**
     * 将错误信息展示到UI组件中
     *
     * @param msg
     */
    @Override
    public void showMessage(String msg) {
        ToastHelper.showCommonToast(this, msg);
    }

    /**
     * 缓存接口成功后、解析模型后的需要展示的问题数据
     */
    public void saveTopicData() {
        // Serialises the whole sorted questionList, including questions with an unknown status,
        // and overwrites any earlier value stored under the key.
        Gson gson = new Gson();
        String topicStr = gson.toJson(questionList);
        SharedPreferencesHelper.putString(this, TOPIC_DATA_KEY, topicStr);
    }

    /**
     * Feedback status codes matching the literal values checked in showReport and the group names
     * it assigns.
     */
    private static final int STATUS_NOT_FEEDBACK = 0; // 未反馈
    private static final int STATUS_PRIMARY = 1; // 初步了解
    private static final int STATUS_BASIC = 2; // 基本理解
    private static final int STATUS_MASTERED = 3; // 完全掌握

}
