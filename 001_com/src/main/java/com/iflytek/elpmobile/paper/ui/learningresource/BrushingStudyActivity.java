/*
 * Practice page for one set of brushing questions. It runs in study, review or parse mode and
 * sends submitted answers to a report page. start stores the question package in QuestionCache and
 * passes its key, a start index and a mode. loadIntentData takes the config and the subject from
 * the first topic package, sets the title from the subject, and maps the mode to an activity type.
 * onSlotsReset may show a payment dialog before it builds the topics. saveAnswers posts the
 * answers as JSON. Its success handler parses the next question set, broadcasts it as message
 * 20000, opens BrushTopicReportActivity and finishes this page.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.NewZXBStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.Improvement;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.AnchorPointView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.AnswerInfoView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.RecommendView;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.AnswerRecordInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.model.HomeworkInfo;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrushingStudyActivity extends NewZXBStudyActivity implements PaymentGuidanceDialog.OnCloseButtonClickListener {

    private String TAG = "BrushingStudyActivity";

    private CommonTopicPackage.Subject subject;

    /**
     * Defaults to study mode when the intent carries no mode.
     */
    private int mode = MODE_STUDY;
    public static String TOPIC_INDEX_KEY = "KEY_TOPIC_INDEX";
    public static String FROM_KEY = "KEY_FROM";
    /**
     * The three mode codes travel through FROM_KEY. Study and review both map to the STUDY
     * activity type; parse maps to PARSE.
     */
    public static int MODE_STUDY = 1000;
    public static int MODE_REVIEW = 1001;
    public static int MODE_PARSE = 1002;

    /**
     * Custom slot ids for the anchor, answer-info and recommendation views. createSlotView and
     * getSlotConfig must use the same values.
     */
    private final int answerSlotType = 0x10008;
    private final int answerInfoSlotType = 0x10009;
    private final int analysisSlotType = 0x1000A;

    private PaymentGuidanceDialog paymentDialog;

    public static void start(Context context, CommonTopicPackageQuestion questionPackage, int topicIndex, int fromMode) {
        // A null package launches nothing. Otherwise the package goes through QuestionCache, and
        // only the returned value is put in the intent.
        if (questionPackage != null) {
            Intent intent = new Intent(context, BrushingStudyActivity.class);
            intent.putExtra("KEY_QUESTION_DATA", QuestionCache.saveQuestion(context,questionPackage));
            intent.putExtra(TOPIC_INDEX_KEY, topicIndex);
            intent.putExtra(FROM_KEY, fromMode);
            context.startActivity(intent);
        }
    }

    @Override
    protected void loadIntentData(){
        // questionPackage is only looked at after the base call has run.
        super.loadIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra(FROM_KEY, MODE_STUDY);
            currentIndex = intent.getIntExtra(TOPIC_INDEX_KEY, 0);
            if (questionPackage != null) {
                configMap = questionPackage.getConfig();
                // The subject comes only from the first topic package. The title falls back to an
                // empty string when that subject or its name is missing.
                if (questionPackage.getTopicPackagesList().size() > 0) {
                    subject = questionPackage.getTopicPackagesList().get(0).getSubject();
                    questionPackage.setHomeworkTitle((subject != null && !TextUtils.isEmpty(subject.name)) ? subject.name : "");
                }
            } else {
               // With no package the empty prompt is shown, but the mode is still mapped to an
               // activity type below.
               showEmptyPrompt("数据异常");
            }
            // A mode other than these three leaves activityType as the base set it.
            if (mode == MODE_STUDY || mode == MODE_REVIEW) {
                activityType = StudyUtils.ActivityType.STUDY;
            } else if (mode == MODE_PARSE) {
                activityType = StudyUtils.ActivityType.PARSE;
            }
        }
    }

    @Override
    public void onSlotsReset(){
        // With no package or no topics, nothing is built and only the empty prompt is shown.
        if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            showEmptyPrompt("当前没有练习");
        } else {
            // 题目不可练习时弹出付费引导
            if (!questionPackage.getTopicList().get(0).isCanPractise() &&
                    activityType == StudyUtils.ActivityType.STUDY) {
                paymentDialog = new PaymentGuidanceDialog(this);
                paymentDialog.builder("FROM_BRUSHING");
                paymentDialog.setOnClosePayButtonClickListener(this);
                paymentDialog.show();
            }
            initTopicData();
        }
    }

    @Override
    public void onSlotsReady(){
    }

    @Override
    public String getSlotTitle() {
        return null;
    }

    @Override
    public String getSlotTag() {
        return "t21FrontPageExcercise";
    }

    @Override
    protected void saveAnswers(final List<AnswerInfo> lstAnswers) {
        // The subject message and the submit record are sent before the empty check, so they go
        // out even when there are no answers to post.
        sendSubjectMessage(subject);
        OperateRecord.recordSubmit(subject != null ? subject.code : "");
        if (lstAnswers != null && lstAnswers.size() > 0) {
            String answersJson = new Gson().toJson(lstAnswers);

            mLoadingDialog.showMessage("正在提交答案");
            // A missing subject is sent as an empty subject code.
            AppEngine.getInstance().getNetworkManager().submitBrushingAnswers(BrushingStudyActivity.this, subject != null ? subject.code : "", answersJson,
                    new NetworkCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            // The report page opens before the loading dialog closes. A false
                            // result keeps the page open and shows a submit-error toast.
                            boolean isSuccess = openReportPage(obj);
                            mLoadingDialog.dismiss();
                            if (isSuccess) {
                                finish();
                            } else {
                                CustomToast.showToast(BrushingStudyActivity.this, R.string.submit_answer_error, 3000);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            mLoadingDialog.dismiss();
                            // No toast is shown for an empty message or a cancel made by the user;
                            // other failures show the server message.
                            if (!TextUtils.isEmpty(message) &&
                                    errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                                CustomToast.showToast(BrushingStudyActivity.this, message, 0);
                            }
                        }
                    });
        }
    }

    /**
     * 通知有新的做题消息
     */
    private void sendQuestionMessage(CommonTopicPackageQuestion questionPackage) {
        // Message 20000 carries the next question package. BrushingSubjectListActivity handles
        // that code by storing the package under its subject, so the next tap on that subject
        // continues with this set.
        Message message = new Message();
        message.what = 20000;
        message.obj = questionPackage;
        AppEngine.getInstance().getCoreManager().sendMessage(BrushingSubjectListActivity.class, message);
        PlugManager.getInstance().getExtPlug().sendMessage(message);
    }

    /**
     * 发送当前科目消息
     */
    private void sendSubjectMessage(CommonTopicPackage.Subject subject) {
        // Message 20002 carries the current subject and goes only to the extension plug, not
        // through the core manager.
        Message message = new Message();
        message.what = 20002;
        message.obj = subject;
        PlugManager.getInstance().getExtPlug().sendMessage(message);
    }

    /**
     * Builds the package for the report page from this package's title, homework info, server time
     * and recommend flag, with empty defaults for nulls. It returns false when the response is
     * null or fails JSON parsing; otherwise it returns what BrushTopicReportActivity.start
     * returns.
     */
    private boolean openReportPage(Object obj) {
        CommonTopicPackageQuestion brushQuestion = new CommonTopicPackageQuestion(); // 这个是重测后紧接着传递到报告页的实体
        brushQuestion.setHomeworkTitle(questionPackage.getHomeworkTitle() != null ? questionPackage.getHomeworkTitle() : "");
        brushQuestion.setHomeworkInfo(questionPackage.getHomeworkInfo() != null ? questionPackage.getHomeworkInfo() : new HomeworkInfo());
        brushQuestion.setServerTime(questionPackage.getServerTime() != null ? questionPackage.getServerTime() : "");
        brushQuestion.setIsRecommend(questionPackage.isIsRecommend());

        if (obj != null) {
            // 原题
            CommonTopicPackageQuestion originQuestion = TopicPackageQuestionParser
                    .parseQuestionFromRecords(obj.toString(), configMap);
            // 作答提升情况
            Improvement improvement = Improvement
                    .getImprovementFormJson(obj.toString());
            // Only the next-set parsing and the report start are inside this try. The
            // original-question and improvement parses above run outside it.
            try {
                // 获取下一套题
                ArrayList<CommonTopicPackage> topicPackages = TopicPackageQuestionParser
                        .getNextTopicPackages(new JSONObject(obj.toString()));
                // The next topic packages fill brushQuestion with a new, empty AnswerRecordInfo,
                // using the same configMap as the submitted set.
                brushQuestion = TopicPackageQuestionParser.fillQuestion(brushQuestion,
                                            new AnswerRecordInfo(), topicPackages, configMap);
                sendQuestionMessage(brushQuestion);
                return BrushTopicReportActivity.start(this, originQuestion,
                        brushQuestion, improvement,configMap);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                mNeedFinishFinishAnim = false;
            }
        }
        return false;
    }

    @Override
    public BaseSlotView createSlotView(int type, CommonTopic topic) {
        // Returns null before a package has loaded and for any unlisted type. Type 65543 comes
        // from SlotViewFactory; the three custom views also receive the current subject.
        BaseSlotView slotView = null;
        if (questionPackage == null)
            return slotView;

        switch (type) {
            case 65543:
                slotView = SlotViewFactory.create(topic, type);
                break;
            case answerSlotType:
                slotView = new AnchorPointView(this, answerSlotType, topic,subject);
                break;
            case answerInfoSlotType:
                slotView = new AnswerInfoView(this, answerInfoSlotType, topic,subject);
                break;
            case analysisSlotType:
                slotView = new RecommendView(this, analysisSlotType, topic,subject);
                break;

            default:
                break;
        }
        return slotView;
    }

    @Override
    public CustomSlotConfig getSlotConfig() {
        // Only the STUDY type gets a slot config. PARSE returns null.
        CustomSlotConfig config = null;
        if (activityType == StudyUtils.ActivityType.STUDY) {
            config = new CustomSlotConfig();
            // This array sets the order of the slot flags: anchor view, 131078, answer info,
            // 65543, recommendation.
            config.setmCustomSlotViewFlag(new int[]{
                    answerSlotType,
                    131078,
                    answerInfoSlotType,
                    65543,
                    analysisSlotType
            });
        }
        return config;
    }

    @Override
    public void onCloseButtonClick() {
        finish();
    }

    @Override
    public boolean onMessage(Message message) {
        // Message 34 closes the payment dialog if one was created. Every message returns true
        // without reaching the base handler.
        switch (message.what) {
            case 34:
                if(paymentDialog != null){
                    paymentDialog.dismiss();
                }
                break;
        }

        return true;
    }
}
