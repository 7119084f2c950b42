/*
 * Runs one PK answering session and hands its outcome to PKResultActivity. start() puts the PK id,
 * topic set name and subject id in the intent, initViews reads the PK id, and onPagerReady fetches
 * the PK's questions and passes them to the base class through its handler. When the user confirms
 * the submission, buildStudyRecord turns every accessory into an AnswerInfo and submitPkResult
 * posts them as JSON with the elapsed seconds. On success it uploads per-topic practice logs
 * tagged with the returned topic set id, then opens the result page and finishes. Server code
 * 14001 on load or submit shows a toast and closes the screen, and confirming an exit sends a
 * cancel request for the PK.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.core.TimeUtils;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.assignment.ui.study.BaseQuestionActivity;
import com.iflytek.elpmobile.study.common.PKDealType;
import com.iflytek.elpmobile.study.entities.AnswerInfo;
import com.iflytek.elpmobile.study.entities.PKResult;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.lang.reflect.Type;
import java.util.List;

public class PKQuestionActivity extends BaseQuestionActivity{

    /**
     * start() writes all three extras; this class itself reads back only the PK id.
     */
    public static final String pkIdExtraKey = "INTENT_PK_ID";
    public static final String topicSetNameExtraKey = "topicSetName";
    public static final String subjectIdExtraKey = "subjectId";

    /**
     * Stays null if the intent lacks the PK id extra; it is then passed as it is to the load,
     * submit and cancel requests.
     */
    private String pkId;

    public static void start(Context context,String pkId,String topicSetName,String subjectId) {
        Intent intent = new Intent(context, PKQuestionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(pkIdExtraKey, pkId);
        intent.putExtra(topicSetNameExtraKey,topicSetName);
        intent.putExtra(subjectIdExtraKey,subjectId);
        context.startActivity(intent);
    }

    // PK 没有弹窗
    @Override
    protected void onQuestionsLoaded() {
        setPopupVisibility(View.GONE);
        // Both buttons are shown only once the questions have loaded.
        answerSheetButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // These are set after super.initViews() returns, so any code the base class runs inside
        // initViews still sees the old values.
        activityType = ActivityType.PK;
        categoryType = 7;

        Intent intent = getIntent();
        if(intent.hasExtra(PKQuestionActivity.pkIdExtraKey)) {
            pkId = intent.getStringExtra(PKQuestionActivity.pkIdExtraKey);
        }
    }

    @Override
    protected void onPagerReady() {
        ((NetworkManager)ManagerFactory.getInstance().getManager((byte) 1)).getPkQuestions(
                UserManager.getInstance().getToken(),
                pkId,
                new NetworkCallbacks.RequestCallback2() {
                    @Override
                    public void onTokenAccess(boolean isValid, String errorMsg) {
                        if(isValid){
                            // A valid token reissues the whole question request. An invalid token
                            // does nothing further.
                            onPagerReady();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        // Code 14001 closes the screen. Any other code is posted to the handler as
                        // message 1004, with the code in arg1.
                        if(errorCode == 14001){
                            CustomToast.show(PKQuestionActivity.this,"pk\u5df2\u7ecf\u5b8c\u6210\u6216\u8fc7\u671f",2000);
                            finish();
                        }
                        else
                            Message.obtain(handler, 1004, errorCode, 0).sendToTarget();
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        // A null or empty parse result goes to onFailed(7340033, ""). That code is
                        // not 14001, so it ends up as a 1004 message carrying 7340033.
                        questions = new QuestionParser().parseQuestions((String) entity);

                        if (questions != null && questions.size() > 0) {
                            Logger.d("PKQuestionActivity", "getQuestionsData size = " + questions.size());
                            // The base handler receives message 1002 with arg1 set to 1 once there
                            // is at least one question.
                            Message.obtain(handler, 1002, 1, 0).sendToTarget();
                        } else {
                            onFailed(7340033, "");
                        }
                    }
                }
        );
    }

    @Override
    public void onSubmitConfirmed() {
        answerSheetDialog.dismiss();
        // The timer is stopped before the record is built, so the elapsed seconds in the record
        // and in the request match. It is restarted when the submit fails with a code other
        // than 14001, or when the token is reported invalid.
        stopTimerObserver();
        StudyRecordInfo record = buildStudyRecord();
        // Only the record's topic list is serialized. The TypeToken makes Gson write it as a
        // List<AnswerInfo>, and the spend time travels as a separate request argument.
        Type listType = new TypeToken<List<AnswerInfo>>() {
        }.getType();

        mLoadingDialog.show("\u6b63\u5728\u63d0\u4ea4\u7b54\u6848\u2026\u2026");
        submitPkResult(new Gson().toJson(record.getTopicDTOList(), listType));
    }

    @Override
    protected StudyRecordInfo buildStudyRecord() {
        Logger.d("BaseQuestionActivity", "getStudyRecord mTopicSetName = " + topicSetName);

        StudyRecordInfo record = new StudyRecordInfo();
        record.setSpendTime(getElapsedSeconds());
        record.setSubjectCode(subjectId);
        record.setTopicSetCategory("t12Mission");
        record.setTopicSetName(topicSetName);

        // Set to i + 1 at every accessory whose accessoryIndex is 0, so all sub-questions of a
        // topic share the position of its first accessory. For accessoryIndex values 0, 1, 0 the
        // topic numbers are 1, 1, 3 and the small sorts are 1, 2, 1. It stays 0 if the first
        // accessory's index is not 0.
        int topicIndex = 0;
        for (int i = 0; i < accessories.size(); i++) {
            AccessoryInfo accessory = accessories.get(i);
            if (accessory.getAccessoryIndex() == 0) {
                topicIndex = i + 1;
            }

            // The accessory's topic index must be a valid position in questions.
            QuestionInfo question = questions.get(accessory.getTopicIndex());
            AnswerInfo answer = new AnswerInfo();
            String answerCode = "";

            if (accessory instanceof ChoiceAccessoryInfo) {
                ChoiceAccessoryInfo choiceAccessory = (ChoiceAccessoryInfo) accessory;
                // An unanswered choice has a negative index and sends "". An answered one sends
                // the chosen option's id.
                answerCode = choiceAccessory.getUserAnswerIndex() >= 0 ? choiceAccessory.getOptions().get(choiceAccessory.getUserAnswerIndex()).getId() : "";
            } else if (accessory instanceof SubjectiveAccessoryInfo) {
                SubjectiveAccessoryInfo subjectiveAccessory = (SubjectiveAccessoryInfo) accessory;
                // A subjective answer sends its URL, or "" when there is none. Accessories of any
                // other type also send "".
                if (subjectiveAccessory.getUserAnswerUrl() != null) {
                    answerCode = subjectiveAccessory.getUserAnswerUrl();
                }
            }

            answer.setAnswer(answerCode);
            answer.setTopicTypeId(question.getSection().getCategoryCode());
            answer.setTopicId(accessory.getTopicId());
            answer.setTopicNumber("" + topicIndex);
            answer.setTopicSort("" + topicIndex);
            answer.setSmallTopicSort("" + (accessory.getAccessoryIndex() + 1));

            answer.setTopicVersion(question.getVersion());

            record.getTopicDTOList().add(answer);
        }

        return record;
    }

    /**
     * answers is final so that the retry after a token refresh resends the same payload. The
     * elapsed seconds are read again on every call, but they stay the same because the timer is
     * stopped.
     */
    private void submitPkResult(final String answers){
        ((NetworkManager)ManagerFactory.getInstance().getManager((byte) 1)).submitPkAnswers(
                UserManager.getInstance().getToken(),
                pkId,
                topicSetName,
                subjectId,
                String.valueOf(getElapsedSeconds()),
                answers,
                new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean isValid, String errorMsg) {
                if (isValid) {
                    submitPkResult(answers);
                } else {
                    mLoadingDialog.dismiss();
                    startTimerObserver();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mLoadingDialog.dismiss();

                if (errorCode == 14001) {
                    CustomToast.show(PKQuestionActivity.this, "pk\u5df2\u7ecf\u5b8c\u6210\u6216\u8fc7\u671f", 2000);
                    finish();
                } else {
                    // Any error other than 14001 leaves the user on the questions with the timer
                    // running again.
                    CustomToast.show(context, errorCode, errorMessage, 2000);
                    startTimerObserver();
                }
            }

            @Override
            public void onSuccess(Object entity) {
                mLoadingDialog.dismiss();
                // A null parse result is routed to onFailed(7340033, ""). That path dismisses the
                // dialog, shows a toast and restarts the timer.
                PKResult result = PKResult.parsePKResultFromJson((String)entity);

                if(result != null){
                    // Practice logs are uploaded before the result page opens. No callback is
                    // passed, so their outcome is not observed here.
                    uploadPkTopicRecords(result.getTopicSetId());
                    openResultPage(result);
                }
                else{
                    onFailed(7340033,"");
                }

            }
        });
    }

    /**
     * Settles the current accessory's timing first. An answer change adds an end time, otherwise
     * the pending start time is dropped. This happens before buildPracticeInfoList reads the
     * timings.
     */
    private void uploadPkTopicRecords(String topicSetId){
        if (answerChanged) {
                    accessories.get(currentIndex).addEndTime(TimeUtils.getCurrentTime());
                } else {
                    accessories.get(currentIndex).removeStartTime();
                }
                answerChanged = false;

                List<UserTopicPracticeInfo> topicInfos = buildPracticeInfoList();
                for(UserTopicPracticeInfo topicPracticeInfo : topicInfos){
                    // Entries without an answer time are skipped. Each remaining entry is tagged
                    // and sent as its own upload request.
                    if(topicPracticeInfo.getAnswerTime() != null){
                        topicPracticeInfo.setTopicSetId(topicSetId);
                        topicPracticeInfo.setTopicSetType("Recommend");
                        topicPracticeInfo.setLogType("TopicLearning");
                        topicPracticeInfo.setCreateTime(String.valueOf(TimeUtils.getCurrentTime()));

                        ((NetworkManager)ManagerFactory.getInstance().getManager((byte) 1)).uploadPracticeLog(
                                UserManager.getInstance().getToken(),
                                topicSetId,
                                topicPracticeInfo.getTopicSetType(),
                                topicPracticeInfo.getTopicId(),
                                topicPracticeInfo.getTopicSort(),
                                topicPracticeInfo.getSmallTopicSort(),
                                topicPracticeInfo.getAnswer(),
                                topicPracticeInfo.getAnswerTime(),
                                topicPracticeInfo.getModuleName(),
                                topicPracticeInfo.getLogType(),
                                topicPracticeInfo.getCreateTime(),
                                topicPracticeInfo.getSkipOver(),
                                topicPracticeInfo.getSkipOut()

                        );
                    }
                }
    }

    private void openResultPage(PKResult pkResult){
        Intent intent = new Intent(this,PKResultActivity.class);

        // Passing the questions lets PKResultActivity open the analysis page without fetching them
        // again.
        intent.putExtra("questions",questions);
        intent.putExtra(PKQuestionActivity.subjectIdExtraKey,subjectId);
        intent.putExtra("pkResult",pkResult);

        startActivity(intent);
        // The flag is cleared just before finish(), as PKResultActivity also does when it hands
        // off to another screen.
        mNeedFinishFinishAnim = false;
        finish();
    }

    @Override
    public void onQuestionChanged(int position, boolean stateChanged) {
        super.onQuestionChanged(position, stateChanged);
        // After the base class handles the change, message 1001 is posted to the handler with a 50
        // ms delay.
        handler.sendEmptyMessageDelayed(1001, 50L);
    }


    /**
     * 弹出确定放弃PK的对话框
     */
    @Override
    protected void confirmExit() {
        // Confirming sends the PK cancel request and then closes the screen. Cancelling leaves
        // everything as it is.
        ConfirmDialog.CommandHandler confirmHandler = new ConfirmDialog.CommandHandler() {
            @Override
            public void commandHandler () {
                isVipUser();
                finish();
            }
        };

        ConfirmDialog.CommandHandler cancelHandler = new ConfirmDialog.CommandHandler() {
            @Override
            public void commandHandler () {
            }
        };

        // The stored day/night mode, defaulting to day, is passed to the dialog.
        boolean isDayMode = PreferenceUtils.getBoolean(
                "key_current_question_mode_is_day_mode", true);
        ConfirmDialog.show(
                context,
                "\u63d0\u793a",
                "\u53d6\u6d88",
                "\u786e\u5b9a",
                "\u786e\u5b9a\u8981\u653e\u5f03PK\u5417\uff1f",
                isDayMode,
                cancelHandler,
                confirmHandler);
    }


    /*
     * 放弃PK使用
     */
    protected void isVipUser() {
        ((NetworkManager)ManagerFactory.getInstance().getManager((byte) 1)).dealPk(
                UserManager.getInstance().getToken(),
                pkId,
                PKDealType.Cancel.name(),
                null);
    }

}
