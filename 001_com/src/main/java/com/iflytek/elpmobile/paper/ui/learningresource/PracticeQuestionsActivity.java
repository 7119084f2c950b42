/*
 * Runs a practice session for one section of a recommended exercise, or shows an already parsed
 * topic package in PARSE mode. Callers use one of the three static starters. initData then reads
 * the extras, and loadQuestions uses bindViews to decide between fetching the chosen section's
 * topics from the network and showing the package the base class already holds. Parsed config and
 * questions are stored in the inherited configMap and questionPackage fields. On submit,
 * saveAnswers posts the answers, opens PracticeReportActivity with the graded result, updates the
 * completed-topic count, broadcasts it to other screens and finishes.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.NewZXBStudyActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ExerciseDesc;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;
import java.util.List;

public class PracticeQuestionsActivity extends NewZXBStudyActivity {

    /**
     * Intent extra keys used by the starters below. The list and section-index keys use the same
     * strings as the matching keys in PracticeReportActivity, so both screens read these values
     * under the same names.
     */
    public static String oriExtraKey = "KEY_ORI_VALUE";
    public static String listExtraKey = "KEY_LIST_VALUE";
    public static String topicIndexExtraKey = "KEY_TOPIC_INDEX";
    public static String sectionIndexExtraKey = "KEY_SECTION_INDEX";
    /**
     * Read from the Intent in bindViews; its completedCount is rewritten after a successful submit
     * and then broadcast.
     */
    private RecExerciseInfo recExerciseInfo;
    private ExerciseDesc exerciseDesc;
    /**
     * Index into exerciseDesc.sectionInfos for the section being practised. It is chosen in
     * bindViews and used when loading topics, submitting answers and opening the report.
     */
    private int sectionIndex = 0;

    /**
     * Topic-package entry. Only the handle returned by QuestionCache travels in the Intent, under
     * KEY_QUESTION_DATA. No exercise extra is set, so initData takes the PARSE path. A null
     * question starts nothing.
     */
    public static void startByTopicPackage(Context context, CommonTopicPackageQuestion question, int topicIndex) {
        if (question != null) {
            Intent intent = new Intent(context, PracticeQuestionsActivity.class);
            intent.putExtra("KEY_QUESTION_DATA", QuestionCache.saveQuestion(context, question));
            intent.putExtra(topicIndexExtraKey, topicIndex);
            context.startActivity(intent);
        }
    }

    /**
     * Exercise entry with no section index. bindViews picks the first incomplete section while the
     * exercise is unfinished, and section 0 otherwise.
     */
    public static void startByExercise(Context context, ExerciseDesc data, RecExerciseInfo list) {
        if (data != null) {
            Intent intent = new Intent(context, PracticeQuestionsActivity.class);
            intent.putExtra(oriExtraKey, data);
            intent.putExtra(listExtraKey, list);
            context.startActivity(intent);
        }
    }
    /**
     * Like startByExercise but with a section index. bindViews honours that index only when the
     * list info is null or every topic is already completed; in any other case it still jumps to
     * the first incomplete section.
     */
    public static void startByExerciseSection(Context context, ExerciseDesc data, RecExerciseInfo list, int sectionIndex) {
        if (data!=null){
            Intent intent = new Intent(context, PracticeQuestionsActivity.class);
            intent.putExtra(oriExtraKey, data);
            intent.putExtra(sectionIndexExtraKey, sectionIndex);
            intent.putExtra(listExtraKey, list);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        exerciseDesc = (ExerciseDesc) getIntent().getSerializableExtra(oriExtraKey);
        // Without an exercise extra, the screen depends on the question package the base class
        // holds. A missing package or config shows a data error and stops. The start topic
        // defaults to 0.
        if (exerciseDesc == null) {
            if (questionPackage == null || questionPackage.getConfig() == null) {
                showDataError("数据异常");
                return;
            }
            currentIndex = getIntent().getIntExtra(topicIndexExtraKey, 0);
            configMap = questionPackage.getConfig();
            activityType = StudyUtils.ActivityType.PARSE;
        }
    }

    /**
     * Returns true only on the exercise path. As a side effect it reads the list extra and sets
     * sectionIndex, so it must run before checkRetestStart, which indexes sectionInfos with that
     * value.
     */
    private boolean bindViews() {
        boolean isShow = false;
        if (exerciseDesc!=null){
            recExerciseInfo = (RecExerciseInfo) getIntent().getSerializableExtra(listExtraKey);
            // Example: completedCount 5 of topicsCount 12 with sections [completed, not, not]
            // gives sectionIndex 1. If every section is flagged completed, the loop finds none and
            // sectionIndex keeps its current value.
            if (recExerciseInfo!=null && recExerciseInfo.completedCount != recExerciseInfo.topicsCount){
                // 练习未全部完成时定位到第一个未完成的小节
                List<ExerciseDesc.SectionInfos> sectionInfos = exerciseDesc.sectionInfos;
                if (sectionInfos!=null && sectionInfos.size()>0) {
                    for (int i = 0; i < sectionInfos.size(); i++) {
                        if (!sectionInfos.get(i).completed){
                            sectionIndex = i;
                            break;
                        }
                    }
                }
            }else {
                if (getIntent().hasExtra(sectionIndexExtraKey)){
                    // The requested index is kept only if it is at most the last valid index. For
                    // example, 3 with two sections falls back to 0.
                    sectionIndex = getIntent().getIntExtra(sectionIndexExtraKey,0)<=exerciseDesc.sectionInfos.size()-1?getIntent().getIntExtra(sectionIndexExtraKey,0):0;
                }else {
                    sectionIndex = 0;
                }
            }
            isShow =  true;
        }
        return isShow;
    }

    @Override
    public void loadQuestions() {
        if (bindViews()){
            if (exerciseDesc!=null){
                showLoadingView();
                checkRetestStart();
            }
        }else {
            findFirstUnsubmittedIndex();
        }
    }

    /**
     * Shows the questions only when the package has at least one topic; otherwise it shows a data
     * error. The starting position is whatever currentIndex already holds.
     */
    private void findFirstUnsubmittedIndex() {
        if (questionPackage != null && !CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            showQuestions();
        } else {
            showDataError("数据异常");
        }
    }

    private void checkRetestStart() {
            // The response text is parsed twice: first for the custom tag config, then for the
            // questions using that config. A null config stops with a config error, any parse
            // exception becomes a data error, and a network failure shows the server message.
            AppEngine.getInstance().getNetworkManager().loadExerciseTopics(this,exerciseDesc.exerciseId, exerciseDesc.sectionInfos.get(sectionIndex).topicSetId, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        hideLoadingView();
                        configMap = TopicPackageQuestionParser.parseCustomTagConfig(object.toString());
                        if (configMap == null) {
                            PracticeQuestionsActivity.this.showDataError("配置信息错误");
                        } else {
                            questionPackage = TopicPackageQuestionParser.parseQuestion(object.toString(), configMap);
                            findFirstUnsubmittedIndex();
                        }
                    } catch (Exception e) {
                        PracticeQuestionsActivity.this.showDataError("数据异常");
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    PracticeQuestionsActivity.this.showNetworkError(message);
                }
            });
    }
    @Override
    public void initExtraViews() {

    }

    @Override
    public String getModeId() {
        return "t18RecExercise";
    }

    @Override
    public String getRecordId() {
        return null;
    }

    @Override
    protected void saveAnswers(List<AnswerInfo> answers) {
        // A null or empty answer list submits nothing and leaves the screen open. Otherwise the
        // answers are sent as Gson JSON for the current section, and the loading dialog stays up
        // until a callback arrives.
        if (answers != null && answers.size() > 0) {
            String answerstr = new Gson().toJson(answers);
            mLoadingDialog.show("正在提交答案");
            AppEngine.getInstance().getNetworkManager()
                    .submitExerciseAnswers(this, exerciseDesc.exerciseId, exerciseDesc.sectionInfos.get(sectionIndex).topicSetId, answerstr, new NetworkCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(Object object) {
                            // Order matters. showReport marks the section completed before
                            // isRetestMode counts and broadcasts the total, and finish then closes
                            // the practice screen behind the report.
                            showReport(object);
                            mLoadingDialog.dismiss();
                            isRetestMode();
                            finish();
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            // On failure the dialog closes and the screen stays open, so the
                            // answers can be submitted again.
                            mLoadingDialog.dismiss();
                            CustomToast.showToast(context, message, 0);
                        }
                    });
        }
    }


    /**
     * Parses the submit response into a config and graded questions; the questions are parsed with
     * configMap from the earlier load. It marks the current section completed and sums topicCount
     * over completed sections. For example, sections of 4, 5 and 3 topics with the first two
     * completed give 9. Both parsed objects are then handed to PracticeReportActivity.
     */
    private void showReport(Object object) {
        HashMap<String, CommonHomeworkConfig> config = null;
        CommonTopicPackageQuestion question = null;
        if (object != null) {
            config = TopicPackageQuestionParser.parseCustomTagConfig(object.toString());
            question = TopicPackageQuestionParser.parseQuestion(object.toString(), configMap);
        }
        exerciseDesc.sectionInfos.get(sectionIndex).completed = true;
        int completedCount = 0;
        for (ExerciseDesc.SectionInfos sectionInfo : exerciseDesc.sectionInfos) {
            completedCount = sectionInfo.completed?completedCount+sectionInfo.topicCount:completedCount;
        }
        if (recExerciseInfo != null) {
            recExerciseInfo.completedCount = completedCount;
        }
        PracticeReportActivity.startWithQuestion(context, exerciseDesc,sectionIndex,recExerciseInfo,question, config);
        mNeedFinishFinishAnim = false;
    }

    /**
     * 更新已完成题数并通知相关页面刷新
     */
    private void isRetestMode() {
            // Recomputes the same completed sum, then sends message 4000 carrying recExerciseInfo
            // to the share plug and to three screens so they can refresh. Nothing is sent when
            // recExerciseInfo is null.
            int completedCount = 0;
            for (ExerciseDesc.SectionInfos sectionInfo : exerciseDesc.sectionInfos) {
                completedCount = sectionInfo.completed?completedCount+sectionInfo.topicCount:completedCount;
            }
            if (recExerciseInfo!=null){
                recExerciseInfo.completedCount = completedCount;
                Message messageNew = Message.obtain();
                messageNew.what = 4000;
                messageNew.obj = recExerciseInfo;
                PlugManager.getInstance().getPlug(1, ShareService.class).handleMessage(messageNew);
                AppEngine.getInstance().getCoreManager().sendMessage(ZhixuebaoWholeActivity.class, messageNew);
                AppEngine.getInstance().getCoreManager().sendMessage(PracticeActivity.class, messageNew);
                AppEngine.getInstance().getCoreManager().sendMessage(PracticeIntroduceActivity.class, messageNew);
            }
    }
}
