/*
 * Runs the question session for one PK, identified by the pkId passed through launch. It reuses
 * the question, timing and answer-sheet flow of BaseQuestionActivity. Questions are fetched
 * through the StudyEngine returned by EngineManager for id 1. When the study finishes, the answers
 * are turned into a StudyRecordInfo, serialized with Gson and submitted; SubmitCallback then takes
 * over, and showReport can replace this screen with PKResultActivity. Leaving early goes through a
 * confirmation dialog, and giveUp sends a Cancel deal for the same pkId.
 */
package com.iflytek.elpmobile.smartlearning.pk;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.pk.data.PKDealType;
import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogHelper;
import com.iflytek.elpmobile.smartlearning.ui.study.BaseQuestionActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AnswerInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.StudyRecordInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.iflytek.elpmobile.utils.Logger;

import java.lang.reflect.Type;

/**
 * Class Note:
 * <p/>
 * PK科目学习
 */

public class PKQuestionActivity extends BaseQuestionActivity {

    /**
     * These two keys match the extras that PKArenaActivity reads back from its content picker.
     */
    public static final String INTENT_TOPICSET_NAME = "topicSetName";
    public static final String INTENT_PK_ID = "INTENT_PK_ID";
    public static final String INTENT_SUBJECT_CODE = "subjectId";

    private String mPKId;

    public static void launch(Context context, String pkId, String topicName, String subjectId) {
        Intent intent = new Intent(context, PKQuestionActivity.class);
        // NEW_TASK lets launch be called with a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_PK_ID, pkId);
        intent.putExtra(INTENT_TOPICSET_NAME, topicName);
        intent.putExtra(INTENT_SUBJECT_CODE, subjectId);
        context.startActivity(intent);
    }

    @Override
    protected void setHeadStatus() {
        setCollectionVisibility(View.GONE);
        mBtnAnswerSheet.setVisibility(View.VISIBLE);
        mBtnMore.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initialize() {
        super.initialize();

        // These are set after super.initialize, so they take precedence over any values the base
        // class set there.
        mActivityType = ActivityType.PK;
        mCategoryType = 7;

        Intent intent = getIntent();
        // Without this extra mPKId stays null, and that null is what gets sent in the question,
        // submit and cancel requests.
        if (intent.hasExtra(INTENT_PK_ID)) {
            mPKId = intent.getStringExtra(INTENT_PK_ID);
        }
    }

    @Override
    protected void getQuestionsData() {
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        studyEngine.getPKQuestions(UserInfo.getInstanceToken(), mPKId, new QuestionsCallback(this));
    }

    @Override
    public void onStudyFinished() {
        mAnswerSheetDialog.dismiss();
        // Timing is paused first so that getSpendTime gives the same value to the record here and
        // to submitAnswer.
        pauseTiming();
        StudyRecordInfo topicInfo = getStudyRecord();
        // The token type tells Gson the generic element type of the answer list, so each
        // AnswerInfo is serialized with its own fields.
        Type listType = new AnswerListTypeToken(this).getType();
        mLoadingDialog.show("正在提交答案……");
        submitAnswer(new Gson().toJson(topicInfo.getTopicDTOList(), listType));
    }

    @Override
    protected StudyRecordInfo getStudyRecord() {
        String message = "getStudyRecord mTopicSetName = " + mTopicSetName;
        Logger.log("BaseQuestionActivity");
        StudyRecordInfo record = new StudyRecordInfo();
        record.setSpendTime(getSpendTime());
        record.setSubjectCode(mSubjectId);
        record.setTopicSetCategory("t12Mission");
        record.setTopicSetName(mTopicSetName);

        int topicNumber = 0;
        // The loop walks every accessory (one per small question) in order, producing one
        // AnswerInfo each.
        for (int i = 0; i < mAccessories.size(); i++) {
            AccessoryInfo accessory = mAccessories.get(i);

            // topicNumber is the 1-based position of the first accessory of each topic, and later
            // sub-items reuse it. For example, accessory indices 0,0,1,2,0 give topic numbers
            // 1,2,2,2,5 and small sorts 1,1,2,3,1.
            if (accessory.getAccessoryIndex() == 0) {
                topicNumber = i + 1;
            }

            QuestionInfo question = mQuestios.get(accessory.getTopicIndex());
            AnswerInfo answer = new AnswerInfo();
            String answerStr = "";
            if (accessory instanceof ChoiceAccessoryInfo) {
                ChoiceAccessoryInfo choiceAccessory = (ChoiceAccessoryInfo) accessory;

                // A negative index means no option was picked, so the answer stays an empty
                // string; accessory types other than these two also submit an empty string.
                if (choiceAccessory.getUserAnswerIndex() >= 0) {
                    answerStr = choiceAccessory.getOptions().get(choiceAccessory.getUserAnswerIndex()).getId();
                }
            } else if (accessory instanceof SubjectiveAccessoryInfo) {
                SubjectiveAccessoryInfo subjectiveAccessory = (SubjectiveAccessoryInfo) accessory;
                if (subjectiveAccessory.getUserAnswerUrl() != null) {
                    answerStr = subjectiveAccessory.getUserAnswerUrl();
                }
            }
            answer.setAnswer(answerStr);
            answer.setTopicTypeId(question.getSection().getCategoryCode());
            answer.setTopicId(accessory.getTopicId());
            answer.setTopicNumber("" + topicNumber);
            answer.setTopicSort("" + topicNumber);
            answer.setSmallTopicSort("" + (accessory.getAccessoryIndex() + 1));
            answer.setTopicVersion(question.getVersion());
            record.getTopicDTOList().add(answer);
        }
        return record;
    }

    /**
     * 提交答案
     */
    final void submitAnswer(String answer) {
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        // The time spent is sent as a string; SubmitCallback is also given the answer JSON that
        // was sent.
        studyEngine.submitPKAnswer(UserInfo.getInstanceToken(), mPKId, mTopicSetName, mSubjectId,
                String.valueOf(getSpendTime()), answer,
                new SubmitCallback(this, answer));
    }

    /**
     * 上传有作答时间的做题记录
     */
    final void saveUserTopicPractice(final String topicId) {
        // The current item gets an end time only if an option was touched; otherwise its pending
        // start time is dropped, so unanswered views are not recorded as timed.
        if (mIsOptionOperated) {
            mAccessories.get(mCurrIndex).addEndTime(UserInfo.getInstance().mServerInfo.getCurrentServerTime());
        } else {
            mAccessories.get(mCurrIndex).removeStartTime();
        }
        mIsOptionOperated = false;

        // Only records that have an answer time are sent, each one as its own saveTopicPractice
        // request, after they are stamped with the given set id and the current server time.
        for (UserTopicPracticeInfo record : getUserTopicPracticeRecord()) {
            if (record.getAnswerTime() != null) {
                record.setTopicSetId(topicId);
                record.setTopicSetType("Recommend");
                record.setLogType("TopicLearning");
                record.setCreateTime(String.valueOf(UserInfo.getInstance().mServerInfo.getCurrentServerTime()));
                ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).saveTopicPractice(UserInfo.getInstanceToken(),
                        topicId, record.getTopicSetType(), record.getTopicId(), record.getTopicSort(),
                        record.getSmallTopicSort(), record.getAnswer(), record.getAnswerTime(),
                        record.getModuleName(), record.getLogType(), record.getCreateTime(),
                        record.getSkipOver(), record.getSkipOut());
            }
        }
    }

    /**
     * 显示成绩
     */
    final void showReport(PKResult pkResult) {
        Intent intent = new Intent(this, PKResultActivity.class);
        intent.putExtra("questions", mQuestios);
        intent.putExtra(INTENT_SUBJECT_CODE, mSubjectId);
        intent.putExtra("pkResult", pkResult);
        startActivity(intent);
        // The flag is cleared before finish() so that it is already false while finish() runs.
        mNeedFinishFinishAnim = false;
        finish();
    }

    @Override
    public void onOptionSelected(int index, boolean isAgain) {
        super.onOptionSelected(index, isAgain);
        // After the base handling, message 1001 is posted to mUiHanler with a 50 ms delay instead
        // of being handled at once.
        mUiHanler.sendEmptyMessageDelayed(1001, 50L);
    }

    @Override
    protected void exitStudy() {
        ExitCancelListener exitCancelListener = new ExitCancelListener(this);
        ExitConfirmListener exitListener = new ExitConfirmListener(this);

        // The dialog theme follows the stored day-mode preference; if nothing is stored, day mode
        // is used.
        boolean isDayMode = PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true);
        DialogHelper.showThemedConfirmDialog(mContext, "提示",
                "取消", "确定",
                "确定要放弃PK吗？",
                isDayMode,
                exitListener,
                exitCancelListener);
    }

    protected void giveUp() {
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        // The null callback means the result of the cancel request is not handled here.
        studyEngine.dealPK(UserInfo.getInstanceToken(), mPKId, PKDealType.Cancel.name(), null);
    }

    @Override
    public byte activityId() {
        return 0;
    }
}
