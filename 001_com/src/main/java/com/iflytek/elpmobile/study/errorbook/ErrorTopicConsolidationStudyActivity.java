/*
 * Runs a practice session over a user's wrong questions, either fetched from the server or given
 * as a cached package to review. start (and launch, which delegates to it) passes subject, topic
 * set, topic id and source as extras, while startFromQuestion caches a package and passes an index
 * that loadIntentData turns into PARSE mode. In STUDY mode onSlotsReset loads the package over the
 * network, parses its config and then its questions, and binds them through bindViews. saveAnswers
 * posts the answers as JSON, builds a report package from the response with the same config, opens
 * the report and closes this screen.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.NewZXBStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;
import java.util.List;

public class ErrorTopicConsolidationStudyActivity extends NewZXBStudyActivity {

    private static final String EXTRA_SUBJECT_CODE = "subject_code";
    private static final String EXTRA_FROM = "key_from";

    /**
     * 从错题包考进来
     */
    public static final int FROM_WRONG_TOPIC_PACKAGE = 16;
    public static final int FROM_WRONG_TOPIC = 32;
    private String subjectCode;
    /**
     * Source code from the intent; getSlotTag maps it to the tag sent with both the load and the
     * submit request.
     */
    private int practiceSource;

    private String topicSetId;
    private String topicId;

    private static final String EXTRA_TOPIC_SET_ID = "topic_set_id";
    private static final String EXTRA_TOPIC_ID = "topic_id";

    /**
     * 启动做题页
     *
     * @param context
     * @param subjectCode
     * @param topicSetId
     * @param topicId
     * @param from        FROM_WRONG_TOPIC_PACKAGE-错题包、FROM_WRONG_TOPIC-错题集试题
     */
    /** The name the exam parse page uses for start. */
    public static void launch(Context context, String subjectCode, String topicSetId, String topicId, int from) {
        // Delegates unchanged, so both entry names build the same intent.
        start(context, subjectCode, topicSetId, topicId, from);
    }

    /**
     * Does nothing when context is null. No parse index is written, so loadIntentData leaves the
     * parse setup alone for these intents.
     */
    public static void start(Context context, String subjectCode, String topicSetId, String topicId, int from) {
        if (context != null) {
            Intent intent = new Intent(context, ErrorTopicConsolidationStudyActivity.class);
            intent.putExtra(EXTRA_TOPIC_SET_ID, topicSetId);
            intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
            intent.putExtra(EXTRA_TOPIC_ID, topicId);
            intent.putExtra(EXTRA_FROM, from);
            context.startActivity(intent);
        }
    }

    private static final String EXTRA_PARSE_INDEX = "topic_parse_index";

    /**
     * 直接解析已有的问题包
     *
     * @param context
     * @param questionPackage
     * @param index
     */
    public static void startFromQuestion(Context context, CommonTopicPackageQuestion questionPackage, int index) {
        if (questionPackage != null && context != null) {
            Intent intent = new Intent(context, ErrorTopicConsolidationStudyActivity.class);
            // The package is not put in the intent itself; QuestionCache.saveQuestion stores it
            // and its return value travels under KEY_QUESTION_DATA.
            intent.putExtra("KEY_QUESTION_DATA", QuestionCache.saveQuestion(context, questionPackage));
            intent.putExtra(EXTRA_PARSE_INDEX, index);
            context.startActivity(intent);
        }
    }

    @Override
    protected void loadIntentData() {
        super.loadIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            subjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            topicSetId = intent.getStringExtra(EXTRA_TOPIC_SET_ID);
            topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
            // Falls back to the wrong-topic-package source, which is what an intent from
            // startFromQuestion gets since it carries no from extra.
            practiceSource = intent.getIntExtra(EXTRA_FROM, FROM_WRONG_TOPIC_PACKAGE);
            // -1 marks an intent without a parse index, that is one from start(); any other value,
            // for example 3, becomes currentIndex and switches to PARSE using questionPackage's
            // config, which has to be set once super.loadIntentData() returns.
            int parseIndex = intent.getIntExtra(EXTRA_PARSE_INDEX, -1);
            if (parseIndex != -1) {
                if (questionPackage == null || questionPackage.getConfig() == null) {
                    showEmptyPrompt("数据异常");
                } else {
                    currentIndex = parseIndex;
                    configMap = questionPackage.getConfig();
                    activityType = StudyUtils.ActivityType.PARSE;
                }
            }
        }
    }

    @Override
    public void onSlotsReady() {
        // nothing
    }

    @Override
    public void onSlotsReset() {
        // PARSE shows the package already held; STUDY fetches it first. Any other activity type
        // does nothing here.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())) {
                showEmptyPrompt("数据异常");
            } else {
                initTopicData();
            }
        } else if (activityType == StudyUtils.ActivityType.STUDY) {
            findFirstUnsubmittedIndex();
        }
    }

    @Override
    public String getSlotTitle() {
        return null;
    }

    @Override
    public String getSlotTag() {
        String tag;
        // Example: from 32 gives t04WrongTopicPractise; 16 or any unknown value such as 0 gives
        // the package tag.
        switch (practiceSource) {
            case FROM_WRONG_TOPIC_PACKAGE:
                tag = "t05WrongTopicPackagePractise";
                break;
            case FROM_WRONG_TOPIC:
                tag = "t04WrongTopicPractise";
                break;
            default:
                tag = "t05WrongTopicPackagePractise";
                break;
        }
        return tag;
    }

    private void bindViews() {
        // Shared end point of a network load: a null package or an empty topic list shows the
        // data-error prompt instead of the topics.
        if (questionPackage == null || CollectionUtils.isEmpty(questionPackage.getTopicList())) {
            showEmptyPrompt("数据异常");
        } else {
            initTopicData();
        }
    }

    private void findFirstUnsubmittedIndex() {
        showLoading();
        checkRetestStart();
    }

    private void checkRetestStart() {
        AppEngine.getInstance().getNetworkManager().loadTopicPackage(ErrorTopicConsolidationStudyActivity.this, topicSetId, topicId, getSlotTag(), new NetworkCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    hidePrompt();
                    // Config is parsed first because parseQuestion needs it; a null config stops
                    // before any question parsing. An exception from either parse step or from
                    // bindViews ends in the data-error prompt.
                    configMap = TopicPackageQuestionParser.parseCustomTagConfig(o.toString());
                    if (configMap == null) {
                        showEmptyPrompt("配置信息错误");
                    } else {
                        questionPackage = TopicPackageQuestionParser.parseQuestion(o.toString(), configMap);
                        bindViews();
                    }
                } catch (Exception e) {
                    showEmptyPrompt("数据异常");
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                showErrorPrompt(getString(R.string.exception_network_error));
                // The network-error prompt is always shown; the server message is also toasted
                // unless it is empty or the failure came from a user cancellation.
                if (!TextUtils.isEmpty(errorMsg) && errorNo != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    CustomToast.showToast(ErrorTopicConsolidationStudyActivity.this, errorMsg, 2000);
                }
            }
        });
    }

    @Override
    protected void saveAnswers(List<AnswerInfo> answers) {
        // A null or empty list submits nothing and shows no dialog.
        if (answers != null && answers.size() > 0) {
            Gson gson = new Gson();
            final String answersJSON = gson.toJson(answers);
            // Not cancelable, so the user stays on the screen until a callback dismisses it.
            mLoadingDialog.showNotCancelable("正在提交答案");
            AppEngine.getInstance().getNetworkManager().submitAnswers(this, subjectCode,
                    topicSetId, topicId, getSlotTag(), answersJSON, new NetworkCallbacks.ResponseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The report is started before finish(); a null response skips the
                            // report, but the activity still finishes.
                            navigateToReport(o);
                            mLoadingDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onFailed(int errorNo, String errorMsg) {
                            mLoadingDialog.dismiss();
                            if (!TextUtils.isEmpty(errorMsg) && errorNo != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                                CustomToast.showToast(ErrorTopicConsolidationStudyActivity.this, errorMsg, 0);
                            }
                        }
                    });
        }

    }

    private void navigateToReport(Object callBackObject) {
        if (callBackObject == null) {
            return;
        }

        HashMap<String, CommonHomeworkConfig> configMap = this.configMap;
        // Rebuilds the package from the submit response with the config parsed at load time, so
        // the report reads the records with the same settings.
        final CommonTopicPackageQuestion questionPackage = TopicPackageQuestionParser.parseQuestionFromRecords(callBackObject.toString(), configMap);
        ErrorTopicConsolidationReportActivity.start(this, subjectCode, topicSetId, topicId, practiceSource, questionPackage, configMap);
        // Set here so the flag is already false when the submit callback calls finish() right
        // after.
        mNeedFinishFinishAnim = false;

    }
}
