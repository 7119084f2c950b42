/*
 * Runs one homework session on Android: it loads a paper, keeps the learner's answers per topic,
 * submits them, commits the homework and then opens the report. Submitting is a callback chain:
 * onTopicSwitched finds the first topic not yet submitted, submitTopic sends it, and the success
 * callback calls onTopicSwitched again until none is left; then it either fetches recommended
 * topics or commits. Photo answers are compressed and uploaded either to OSS or to the app server,
 * and the returned URL is stored on the current sub-topic. All methods share the inherited topics,
 * displayTopics, currentIndex, configMap and the static homeworkPackage, and every request uses
 * networkManager, which retryLoad sets up.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.study.model.StudentAnswerInfo;
import com.iflytek.elpmobile.assignment.utils.HomeworkReport;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadPrefx;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadUrl;
import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.camare.PhotoCallback;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.framework.ui.study.common.BottomButtonHelp;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.common.HomeworkJsonParser;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.framework.ui.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class CommonHomeworkStudyActivity extends BaseHomeworkStudyActivity {

    private static final boolean debugEnabled = false;

    private static final String homeworkImageLogDir = AppInfo.APP_PATH + "/homework_img_log/";

    /**
     * Stays null when the activity is opened through startForErrorReview; retryLoad uses that null
     * to choose the error-review mode.
     */
    private String paperId;

    /**
     * Holds the "homeworkId" extra. It is kept apart from the inherited homeworkId field, which
     * onActivityResult reads as a file path.
     */
    private String homeworkId2;

    /**
     * Filled from the assignmentId argument of the start methods and sent with every save and
     * commit request.
     */
    private String topicPackageId;

    /**
     * Assigned only in retryLoad, so every request method and onDestroy depend on retryLoad having
     * run first.
     */
    private NetworkManager networkManager;

    /**
     * Size in bytes of the photo before compression, recorded on each camera or gallery result.
     */
    private long lastPhotoSize = 0;

    /**
     * Size in bytes of the compressed bak*.png copy that is actually uploaded.
     */
    private long bakFileSize = 0;

    private long loadStartTime = 0;

    private long loadEndTime = 0;

    /**
     * Set each time an image upload starts, whichever upload path is then chosen.
     */
    private long uploadStartTime = 0;

    private long parseStartTime = 0;

    private long parseEndTime = 0;

    private int uploadRetryCount = 0;

    private String logFileName;

    /**
     * Created in loadHomework; uploadImageToOss needs it, so an OSS upload must not happen before
     * loading.
     */
    private OSSUtil ossUtil;

    /**
     * Opens a read-only review of topics already answered. The package goes into the static
     * homeworkPackage field instead of the intent, and no paperId extra is set, which is what
     * retryLoad checks for.
     */
    public static void startForErrorReview(Context context, CommonTopicPackageQuestion topicPackageQuestion, ArrayList<TopicErrorInfo>topicErrorInfos, String homeworkId, int currentIndex){
        homeworkPackage = topicPackageQuestion;
        Intent intent = new Intent(context, CommonHomeworkStudyActivity.class);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("index", currentIndex);
        intent.putExtra("errorinfos", topicErrorInfos);
        context.startActivity(intent);
    }

    /**
     * Starts a normal homework session. A null context is ignored, and the assignment id travels
     * under the "topicPackageId" key.
     */
    public static void startHomework(Context context, String paperId, String homeworkId, String assignmentId) {
        if (context != null) {
            Intent intent = new Intent(context, CommonHomeworkStudyActivity.class);
            intent.putExtra("paperId", paperId);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("topicPackageId", assignmentId);
            context.startActivity(intent);
        }
    }

    /**
     * Same as startHomework but adds a "from" extra. After a successful commit the value "pocket"
     * makes the main-page plug receive homeworkId2.
     */
    public static void startHomeworkFromSource(Context context, String paperId, String homeworkId, String assignmentId,
                                               String from) {
        if (context != null) {
            Intent intent = new Intent(context, CommonHomeworkStudyActivity.class);
            intent.putExtra("paperId", paperId);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("topicPackageId", assignmentId);
            intent.putExtra("from", from);
            context.startActivity(intent);
        }
    }

    /**
     * Each extra is copied only when present, so review launches leave paperId null and normal
     * launches leave errorInfos and currentIndex at their base-class values.
     */
    @Override
    protected void initExtras() {
        super.initExtras();
        Intent intent = getIntent();
        if (intent.hasExtra("paperId")) {
            paperId = intent.getStringExtra("paperId");
        }

        if (intent.hasExtra("homeworkId")) {
            homeworkId2 = intent.getStringExtra("homeworkId");
        }

        if (intent.hasExtra("topicPackageId")) {
            topicPackageId = intent.getStringExtra("topicPackageId");
        }
        if(intent.hasExtra("errorinfos")) {
            // The cast is unchecked; startForErrorReview stores an ArrayList<TopicErrorInfo> under
            // this key.
            errorInfos = (ArrayList<TopicErrorInfo>) intent.getSerializableExtra("errorinfos");
        }
        if(intent.hasExtra("index")) {
            currentIndex = intent.getIntExtra("index", 0);
        }
    }

    /**
     * Runs the base loading, turns on the answer sheet, creates the OSS client used for photo
     * uploads, and names a per-session log file after the start time.
     */
    @Override
    protected void loadHomework() {
        Log.i("homework_study", "initialize()");
        super.loadHomework();
        setAnswerSheetEnabled(true);

        ossUtil = new OSSUtil(getApplication(),OSSAppId.ZX_APP,OSSPathType.ZYZX);
        Date currentTime = new Date(System.currentTimeMillis());
        // The pattern gives names like Log_yyyy_MM_dd_HH_mm_ss.txt, so two sessions started within
        // the same second get the same name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String startTime = formatter.format(currentTime);
        logFileName = "Log_"+startTime+".txt";
    }

    /**
     * Opens the report for the same paper, homework and package ids, then clears the inherited
     * mNeedFinishFinishAnim flag before closing this screen.
     */
    private void openReportAndFinish() {
        CommonHomeworkReportActivity.startReport(context, paperId, homeworkId2, topicPackageId);
        mNeedFinishFinishAnim = false;
        finish();
    }

    /**
     * Stops at the first topic for which isTopicAnswered is false. With an empty topic list the
     * loop never runs and the result is true.
     */
    private boolean isAllAnswered() {
        boolean isAllAnswered = false;
        for (int i = 0; i < topics.size(); i++) {
            if (!isTopicAnswered(i)) {
                return isAllAnswered;
            }
        }
        isAllAnswered = true;
        return isAllAnswered;
    }

    /**
     * Gives the index of the first topic whose isSubmitDone is false, or -1 when every topic is
     * done or the list is empty. The submit chain keys off the -1 case.
     */
    private int findFirstUnsubmitted() {
        int index = -1;
        for (int i = 0; i < topics.size(); i++) {
            if (!topics.get(i).isSubmitDone()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * submitStateChanged is 0 when the learner hands in, 1 when leaving and 2 at the deadline.
     * Example with three topics where 0 and 2 are unsubmitted and state 0: topic 0 is sent, its
     * success marks it done and calls back here, topic 2 is sent, and on the third call the index
     * is -1, so wrong answers are counted and either recommended topics are fetched or the
     * homework is committed.
     */
    @Override
    protected void onTopicSwitched(final int submitStateChanged) {
        // In review mode nothing is ever submitted, so any exit or deadline just closes the
        // screen.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            finish();
        } else {
            // Closes before any topics.get call when there is nothing to submit.
            if (homeworkPackage == null || CollectionUtils.isEmpty(topics)) {
                finish();
                return;
            }
            final int index = findFirstUnsubmitted();
            if (index < 0) { // 全部提交完毕
                if(submitStateChanged == 0) {
                    int wrongNum = countWrongTopics();
                    // Recommendation runs at most once per package: fetchRecommendTopics sets
                    // isRecommend, so the next time everything is submitted this branch commits
                    // instead.
                    if (CommonConfigHelper.getConfig(configMap, "need_push_topic") && !homeworkPackage.isIsRecommend() && wrongNum > 0) {
                        fetchRecommendTopics(wrongNum);
                    } else {
                        onSubmitStateChanged(submitStateChanged);
                    }
                } else if (submitStateChanged == 2) {
                    onSubmitStateChanged(submitStateChanged);
                } else if(submitStateChanged == 1){
                    mLoadingDialog.dismiss();
                    finish();
                }
            } else {
                // With need_commit_answer set, leaving partway closes at once and leaves the
                // remaining topics unsubmitted; otherwise the next unsubmitted topic is sent.
                if (CommonConfigHelper.getConfig(configMap, "need_commit_answer") && submitStateChanged == 1) {
                    finish();
                } else {
                    submitTopic(submitStateChanged, index);
                }
            }
        }
    }

    /**
     * Looks only at the sub-topic each topic currently shows. Single-answer categories compare one
     * index, and composite categories compare the index lists, where a length mismatch counts as
     * wrong before any bitmask is built. For example, an expected list of two indices against a
     * user list of one counts as one wrong. Special categories, and categories that are neither
     * basic nor composite, never add to the count.
     */
    private int countWrongTopics() {
        int wrongNum = 0;
        for(int i = 0; i < topics.size(); i ++) {
            CommonTopic mTopic = topics.get(i);
            CommonSubTopic mSubTopic = mTopic.getSubTopics().get(mTopic.getSubTopicIndex());
            if (StudyUtils.isBasicCategory(mTopic.getSection().getCategoryCode())
                    && !StudyUtils.isSpecialCategory(mTopic.getSection().getCode())) {
                if(mSubTopic.getUserAnswerIndex() != mSubTopic.getAnswerIndex()) {
                    wrongNum ++;
                }
            } else if(StudyUtils.isCompositeCategory(mTopic.getSection().getCategoryCode())
                    && !StudyUtils.isSpecialCategory(mTopic.getSection().getCode())) {
                if(mSubTopic.getAnswerIndexArray().size() ==  mSubTopic.getUserAnswerIndexArray().size()) {
                    if(StudyUtils.toBitmask(mSubTopic.getAnswerIndexArray()) != StudyUtils.toBitmask(mSubTopic.getUserAnswerIndexArray())) {
                        wrongNum ++;
                    }
                }else {
                    wrongNum ++;
                }
            }
        }
        return wrongNum;
    }

    /**
     * Builds the save payload from the shown sub-topic's answer model. Cost time is the stored
     * elapsed time plus the time since the last resume, truncated to whole seconds: 4500 ms plus
     * 300 ms gives 4, and 800 ms in total gives 0, which is sent as 1. Both sort fields are
     * 1-based, so topic index 0 on sub-topic 0 is sent as topicSort 1 and subTopicSort 1.
     */
    private String buildAnswerJson(int index) {
        int costTime = (int) (elapsedTime + System.currentTimeMillis() - lastResumeTime) / 1000;
        CommonTopic commonTopic = topics.get(index);
        CommonSubTopic commonSubTopic = commonTopic.getSubTopics().get(commonTopic.getSubTopicIndex());
        StudentAnswerInfo answerInfo = new StudentAnswerInfo();
        answerInfo.setAnswer(commonSubTopic.getUserAnswerModel().toJsonString());
        // 做题时间不能为0
        answerInfo.setCostTime(costTime == 0 ? 1 : costTime);
        answerInfo.setLearnTopicType(commonTopic.getLearnTopicType());
        answerInfo.setSourceTopicId(commonTopic.getSourceTopicId());
        answerInfo.setSubTopicSort(commonTopic.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(commonTopic.getTopicType());

        StudentAnswerInfo.TopicBean topicBean = new StudentAnswerInfo.TopicBean();
        topicBean.setId(commonTopic.getTopicId());
        topicBean.setSeqNo(commonTopic.getSeqNo());
        answerInfo.setTopic(topicBean);
        return answerInfo.toJsonString();

    }

    /**
     * Same payload as buildAnswerJson, except the caller supplies the answer string already built,
     * and the topic bean carries only the topic id.
     */
    private String buildAnswerJsonWithText(int index,String answer) {
        int costTime = (int) (elapsedTime + System.currentTimeMillis() - lastResumeTime) / 1000;
        CommonTopic commonTopic = topics.get(index);
        StudentAnswerInfo answerInfo = new StudentAnswerInfo();
        answerInfo.setAnswer(answer);
        // 做题时间不能为0
        answerInfo.setCostTime(costTime == 0 ? 1 : costTime);
        answerInfo.setLearnTopicType(commonTopic.getLearnTopicType());
        answerInfo.setSourceTopicId(commonTopic.getSourceTopicId());
        answerInfo.setSubTopicSort(commonTopic.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(commonTopic.getTopicType());

        StudentAnswerInfo.TopicBean topicBean = new StudentAnswerInfo.TopicBean();
        topicBean.setId(commonTopic.getTopicId());
        answerInfo.setTopic(topicBean);
        return answerInfo.toJsonString();

    }

    /**
     * Sends message code 0x29 to the share plug and code 3006 to HomeworkCentersActivity through
     * the core manager.
     */
    private void notifyHomeworkFinished() {
        Message msg = Message.obtain();
        msg.what = 0x29;
        PlugManager.getInstance().getPlug(1, ShareService.class).handleMessage(msg);

        Message localMessage = Message.obtain();
        localMessage.what = 3006;
        AppEngine.getInstance().getCoreManager().sendMessage(HomeworkCentersActivity.class, localMessage);

    }

    /**
     * The stored boolean isSTSUpload, false when unset, chooses direct OSS upload; otherwise the
     * file goes to the app server.
     */
    private void uploadAnswerImage(String imgPath) {
        uploadStartTime = System.currentTimeMillis();
        if(StudyUtils.getBoolean2(context,"isSTSUpload",false)){
            uploadImageToOss(imgPath);
        } else {
            uploadImageToServer(imgPath);
        }
    }

    /**
     * Shows a loading prompt, fetches the paper and parses the same response three times: the
     * config map, then the error infos, then the topic package.
     */
    private void loadHomeworkData() {
        showLoadingPrompt();
         networkManager.getAnswerTopics(context, paperId, homeworkId2,
                topicPackageId, new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        Log.i("homework_study", "parsetime start ="+new Date(System.currentTimeMillis()));
                        try {
                            configMap = HomeworkJsonParser.parseHomeworkConfigMap(response.toString());
                            errorInfos = HomeworkJsonParser.parseTopicErrorInfos(response.toString());
                            Log.i("homework_study", "parsetime end ="+new Date(System.currentTimeMillis()));
                            // A missing config stops loading before the package is parsed, because
                            // parsing the package needs configMap.
                            if (configMap == null) {
                                showEmptyPrompt("配置信息错误");
                                return;
                            }
                            homeworkPackage = HomeworkJsonParser.parseTopicPackageQuestion(response.toString(), configMap);
                            Log.i("homework_study", "parsetime2 end ="+new Date(System.currentTimeMillis()));
                            // The package counts as empty only when both the normal list and the
                            // retest list are empty. The parser then tells apart "no topics were
                            // recommended", which still offers the commit button, from bad data.
                            if (homeworkPackage == null
                                    || (CollectionUtils.isEmpty(homeworkPackage.getTopicList()) && CollectionUtils
                                    .isEmpty(homeworkPackage.getTopicRetestList()))) {
                                if (HomeworkJsonParser.isNoTopicRecommended(response.toString())) {
                                    showEmptyPrompt("同学好，你没有要答的题目，请收下我的膝盖！");
                                    bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.commit);
                                } else {
                                    showEmptyPrompt("数据异常");
                                }
                                return;
                            }
                            // Message 1003 tells the inherited handler to build the pages. The
                            // error-review path in retryLoad sends the same message.
                            messageHandler.sendEmptyMessage(1003);

                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            showEmptyPrompt("数据解析异常");
                            return;
                        }
                        Log.i("homework_study", "initialize end ="+new Date(System.currentTimeMillis()));
                        hidePrompt();
                    }

                    @Override
                    public void onFailed(int status, String failureReason) {
                        showNetworkErrorPrompt(failureReason);
                    }
                });
    }

    /**
     * Gets the shared network manager first, because every later request uses it.
     */
    @Override
    protected void retryLoad() {
        networkManager = AppEngine.getInstance().getNetworkManager();

        // Review mode reuses the config stored in the static package, sets the PARSE type so
        // onTopicSwitched only closes, and builds pages without a network call.
        if (paperId == null && homeworkPackage != null) {// 错题本
            configMap = homeworkPackage.getConfig();
            activityType = StudyUtils.ActivityType.PARSE;
            messageHandler.sendEmptyMessage(1003);

        } else {
            loadHomeworkData();
        }
    }

    /**
     * Asks the server for the next topic, based on the current topic's id and result type. An
     * empty reply means no more topics can be pushed, so only the commit button is left.
     */
    private void fetchNextTopic() {
        mLoadingDialog.show("正在获取推题", true);
        CommonTopic currentTopic = topics.get(currentIndex);
        networkManager.getAnchorTopic(paperId, currentTopic.getTopicId(),
                currentTopic.getResultType(), new NetworkCallbacks.ResponseListener() {

                    @Override
                    public void onSuccess(Object response) {
                        mLoadingDialog.dismiss();
                        try {
                            CommonTopicPackageQuestion packageQuestion = HomeworkJsonParser
                                    .parseTopicPackageQuestion(response.toString(), configMap);
                            if (packageQuestion == null
                                    || (CollectionUtils.isEmpty(packageQuestion.getTopicList()) && CollectionUtils
                                    .isEmpty(packageQuestion.getTopicRetestList()))) {
                                CustomToast.showToast(context, "答题完毕，原谅我已不能为你推出更多的题目了。", Toast.LENGTH_LONG);
                                bottomButtonHelper.showSingleButton(BottomButtonHelp.ButtonType.commit);
                            } else {
                                // Retest topics are added to both the flat topics list and the
                                // package's retest list, then normal topics and their source
                                // topics are appended.
                                if (!CollectionUtils.isEmpty(packageQuestion.getTopicRetestList())) {
                                    topics.addAll(packageQuestion.getTopicRetestList());
                                    homeworkPackage.getTopicRetestList()
                                            .addAll(packageQuestion.getTopicRetestList());
                                }
                                if (!CollectionUtils.isEmpty(packageQuestion.getTopicList())) {
                                    topics.addAll(packageQuestion.getTopicList());
                                }

                                if (!CollectionUtils.isEmpty(packageQuestion.getTopicSourceList())) {
                                    sourceTopics.addAll(packageQuestion.getTopicSourceList());
                                }
                                // Moves to the topic right after the current one, which should be
                                // the first one appended. Without once_show_topics the pager gains
                                // that one page; with it, displayTopics is rebuilt from all
                                // topics.
                                currentIndex++;
                                if (!CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
                                    displayTopics.add(topics.get(currentIndex));
                                } else {
                                    displayTopics.clear();
                                    displayTopics.addAll(topics);
                                }
                                viewPager.refresh();
                                onPageSelected(currentIndex);
                            }

                        } catch (Exception e) {
                            CustomToast.showToast(context, "获取推题失败", Toast.LENGTH_LONG);
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailed(int errorNo, String strMsg) {
                        mLoadingDialog.dismiss();
                        CustomToast.showErrorToast(context, errorNo, strMsg, 2000);

                    }
                });
    }

    // @param submitStateChanged 0 表示交卷完毕，1表示退出时提交，2表示截止时间提交
    private void submitTopic(final int submitStateChanged, final int submitTopicIndex) {
        // The dialog may already be showing from an earlier link of the chain, and each submitted
        // topic comes back through here, so it is only opened once.
        if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show("正在提交答案……", false);
        }
        NetworkCallbacks.ResponseListener responseListener = new NetworkCallbacks.ResponseListener() {
            // Marks the sent topic both done and submitted, then re-enters onTopicSwitched with
            // the same state so the next unsubmitted topic is sent or the homework is committed.
            @Override
            public void onSuccess(Object response) {
                CommonTopic topic = topics.get(submitTopicIndex);
                topic.setSubmitDone(true);
                topic.setIsSubmit(true);
                onTopicSwitched(submitStateChanged);
            }

            @Override
            public void onFailed(int status, String failureReason) {
                mLoadingDialog.dismiss();
                // On a hand-in failure only an error toast appears; the chain stops until the
                // learner hands in again.
                if (submitStateChanged == 0) {
                    CustomToast.showErrorToast(context, status, failureReason, 2000);
                } else if(submitStateChanged == 2){
                    // At the deadline the first button closes and the second restarts the whole
                    // chain with state 2, beginning again at the first unsubmitted topic.
                    MessageBox.createDialog(context, "提示", "直接退出", "重新提交", "作业提交失败，请检查网络后重试",
                            new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    finish();
                                }
                            }, new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    onTopicSwitched(2);
                                }
                            });
                } else if(submitStateChanged == 1){
                    MessageBox.createDialog(context, "提示", "执意退出", "重新提交", "作业提交失败，请检查网络后重试",
                            new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    finish();
                                }
                            }, new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    onTopicSwitched(1);
                                }
                            });
                }
            }
        };
        CommonTopic currentTopic = topics.get(submitTopicIndex);
        // A topic that holds several sub-topics in one is sent as a single text answer instead of
        // the answer-model JSON.
        if(!currentTopic.isIsMulityTopicInOne()) {
            submitTopicAnswer(submitTopicIndex, responseListener);
        } else {
            String answerText = "";
            // Joins every sub-topic's text with ";" and no trailing separator: "a", "b", "c"
            // become "a;b;c". JSONObject.quote escapes it, giving {"text":"a;b;c"}, and that
            // becomes the answer field of the payload.
            for (int i = 0; i < currentTopic.getSubTopics().size(); i ++) {
                if(i != currentTopic.getSubTopics().size() - 1) {
                    answerText += currentTopic.getSubTopics().get(i).getUserAnswerModel().getText()+ ";";
                } else {
                    answerText += currentTopic.getSubTopics().get(i).getUserAnswerModel().getText();
                }
            }
            answerText = "{\"text\":" + JSONObject.quote(answerText) + "}";
            submitTopicTextAnswer(submitTopicIndex, buildAnswerJsonWithText(submitTopicIndex,answerText),responseListener);
        }

    }

    /**
     * Saves one topic's answer, built by buildAnswerJson, under the topic's own adapted package id
     * together with the recommend flag. The caller's listener decides what happens next.
     */
    private void submitTopicAnswer(final int index, NetworkCallbacks.ResponseListener responseListener) {
        CommonTopic currentTopic = topics.get(index);
        networkManager.saveStudentAnswerWithLog(paperId, homeworkId2, topicPackageId,
                currentTopic.getAdapteTopicPackageId(), buildAnswerJson(index),
                homeworkPackage.isIsRecommend(), responseListener);
    }
    /**
     * Like submitTopicAnswer, but answerText must already be the complete payload from
     * buildAnswerJsonWithText.
     */
    private void submitTopicTextAnswer(final int index,String answerText, NetworkCallbacks.ResponseListener responseListener) {
        CommonTopic currentTopic = topics.get(index);
        networkManager.saveStudentAnswerWithLog(paperId, homeworkId2, topicPackageId,
                currentTopic.getAdapteTopicPackageId(), answerText,
                homeworkPackage.isIsRecommend(), responseListener);
    }

    /**
     * Commits the whole homework once every topic is saved, after reporting event "1012". A
     * failure only shows a toast, and the activity stays open.
     */
    @Override
    protected void onSubmitStateChanged(final int submitStateChanged) {
        mLoadingDialog.show("正在提交作业");
        HomeworkReport.report2("1012");
        networkManager.commitHomework(paperId, homeworkId2, topicPackageId,
                homeworkPackage.isIsRecommend(), new NetworkCallbacks.ResponseListener() {

                    @Override
                    public void onSuccess(Object response) {
                        mLoadingDialog.dismiss();
                        // At the deadline the report opens only after the learner confirms. In the
                        // other states it opens at once, and notifyHomeworkFinished follows in
                        // every case.
                        if (submitStateChanged == 2) {
                            MessageBox.showConfirm(
                                    context,
                                    "同学你好",
                                    "已到作业截止时间！已经帮你提交了！", "查看报告",
                                    new MessageBox.Command() {
                                        @Override
                                        public void commandHandler() {
                                            super.commandHandler();
                                            openReportAndFinish();
                                            finish();
                                        }
                                    }, false);
                        } else {
                            openReportAndFinish();
                        }
                        notifyHomeworkFinished();
                        Intent intent = getIntent();
                        if (intent.hasExtra("from")) {
                            if ("pocket".equals(getIntent().getStringExtra("from"))) {
                                PlugManager.getInstance()
                                        .getPlug(5, MainPageListener.class)
                                        .onMainEvent(homeworkId2);
                            }

                        }
                    }

                    @Override
                    public void onFailed(int status, String failureReason) {
                        mLoadingDialog.dismiss();
                        CustomToast.showErrorToast(context, status, failureReason, 2000);
                    }
                });
    }

    /**
     * Opens the camera plug and saves into IMAGE_DIR; nothing happens when the plug is missing.
     * The photo is compressed into a new bak<millis>.png, with a 200.0 target on the ZhiKe and HG
     * channels and 500.0 otherwise, and it is uploaded only if that compressed file exists.
     */
    @Override
    public void onPicsChanged() {
        Log.i("homework_study", "OnPhotoClick");
        CameraService cameraService = PlugManager.getInstance().getPlug(7, CameraService.class);
        if (cameraService != null) {
            cameraService.open(context, new CamareConfiguration.Builder().setSavePath(IMAGE_DIR).build(), new PhotoCallback() {

                @Override
                public void onPhotoCompletion(String arg0) {
                    File file1 = new File(arg0);
                    if (file1.exists()) {
                        lastPhotoSize = new File(arg0).length();
                        long fileName = System.currentTimeMillis();
                        String fileFullName = "bak" + fileName + ".png";
                        if(AppInfo.isZhiKeChannel() || AppInfo.isHGChannel()) {
                            BitmapUtil.compressFileSmart(context, arg0, IMAGE_DIR, fileFullName, 200.0);
                        } else {
                            BitmapUtil.compressFileSmart(context, arg0, IMAGE_DIR, fileFullName, 500.0);
                        }

                        File file2 = new File(IMAGE_DIR, fileFullName);
                        if (file2.exists()) {
                            File backfile = new File(IMAGE_DIR, fileFullName);
                            if (backfile != null) {
                                bakFileSize = backfile.length();
                            }
                            uploadAnswerImage(IMAGE_DIR + fileFullName);
                        }
                    }
                }
            });
        }
    }

   /**
    * Answers the current topic at once instead of waiting for hand-in; an unanswered topic is
    * refused with a toast.
    */
   @Override
    public void confirm() {
        Log.i("homework_study", "OnConfirmButtonClick");
        if(!isTopicAnswered(currentIndex)){
            CustomToast.showToast(this, "请先作答，再确认答案", Toast.LENGTH_LONG);
            return;
        }
        final CommonTopic currentTopic = topics.get(currentIndex);
        NetworkCallbacks.ResponseListener responseListener = new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                mLoadingDialog.dismiss();
                String responsestr = response.toString();
                try {
                // The topic is marked submitted only when the response has a resultType. A JSON
                // error is only logged, so the topic stays unmarked and onTopicSwitched will send
                // it again.
                JSONObject resultobj = new JSONObject(responsestr);
                String resulttype = resultobj.getString("resultType");
                CommonTopic currenttopic = topics.get(currentIndex);
                currenttopic.setIsSubmit(true);
                currenttopic.setSubmitDone(true);
                currenttopic.setResultType(resulttype);
                viewPager.refresh();
                updateBottomButton(currenttopic);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }

            @Override
            public void onFailed(int status, String failureReason) {
                mLoadingDialog.dismiss();
                CustomToast.showToast(context, failureReason, Toast.LENGTH_LONG);
            }
        };

        mLoadingDialog.show("确认答案中~");

        // Uses the same split as submitTopic: a multi-part topic is sent as joined text, any other
        // topic as its answer model.
        if(!currentTopic.isIsMulityTopicInOne()) {
            submitTopicAnswer(currentIndex, responseListener);
        } else {
            String answerText = "";
            for (int i = 0; i < currentTopic.getSubTopics().size(); i ++) {
                if(i != currentTopic.getSubTopics().size() - 1) {
                    answerText += currentTopic.getSubTopics().get(i).getUserAnswerModel().getText()+ ";";
                } else {
                    answerText += currentTopic.getSubTopics().get(i).getUserAnswerModel().getText();
                }
            }
            answerText = "{\"text\":" + JSONObject.quote(answerText) + "}";
            submitTopicTextAnswer(currentIndex, buildAnswerJsonWithText(currentIndex,answerText),responseListener);
        }

    }

    @Override
    public void raiseHand() {
        Log.i("homework_study", "OnHandUpButtonClick");
        requestRaiseHand();
    }

    @Override
    public void getNew() {
        Log.i("homework_study", "OnGetNewButtonClick");
        fetchNextTopic();
    }

    /**
     * Cancels this screen's pending requests after the base teardown, so their callbacks do not
     * touch a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        networkManager.cancelByContext(context, false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Sends a hand-up for the current topic's id and source id. On success the shown sub-topic is
     * flagged so the bottom button can change.
     */
    private void requestRaiseHand() {
        mLoadingDialog.show("举手提问中~");
        String topicId = topics.get(currentIndex).getTopicId();
        String sourceTopicId = topics.get(currentIndex).getSourceTopicId();
        networkManager.handUp(homeworkId2, topicId, sourceTopicId, new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                mLoadingDialog.dismiss();
                CommonTopic currentTopic = topics.get(currentIndex);
                currentTopic.getSubTopics().get(currentTopic.getSubTopicIndex()).setIsHandup(true);
                updateBottomButton(currentTopic);
            }

            @Override
            public void onFailed(int status, String failureReason) {
                mLoadingDialog.dismiss();
                CustomToast.showToast(context, failureReason, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Loads recommended topics for the homework. An empty or missing list goes straight to the
     * commit with state 0.
     */
    private void fetchRecommendTopics(final int wrongNum) {
        mLoadingDialog.show("正在提交作业");
        networkManager.getUnifyTopicPackages(homeworkId2, new NetworkCallbacks.ResponseListener() {

            @Override
            public void onSuccess(Object response) {
                try {
                    CommonTopicPackageQuestion packageQuestion = HomeworkJsonParser
                            .parseTopicPackageQuestion(response.toString(), configMap);
                    if (packageQuestion == null || CollectionUtils.isEmpty(packageQuestion.getTopicList())) {
                        onSubmitStateChanged(0);
                        return;
                    } else {
                        // Example: five topics and three recommended ones give startIndex 5, eight
                        // topics in total, and paging resumes at index 5. The wrong count is also
                        // passed to ErrorTopicsActivity.
                        ErrorTopicsActivity.startWithWrongNum(context, wrongNum);
                        int startIndex = topics.size();

                        for(int i = 0; i < packageQuestion.getTopicList().size(); i++) {
                            CommonTopic question = packageQuestion.getTopicList().get(i);
                           topics.add(question);
                        }
                        sourceTopics.addAll(packageQuestion.getTopicSourceList());
                        // Setting the flag before paging means the next time everything is
                        // submitted, onTopicSwitched commits instead of fetching again.
                        homeworkPackage.setIsRecommend(true);
                        currentIndex = startIndex;

                        if (!CommonConfigHelper.getConfig(configMap, "once_show_topics")) {
                            displayTopics.add(topics.get(currentIndex));
                        } else {
                            displayTopics.clear();
                            displayTopics.addAll(topics);
                        }
                        viewPager.refresh();
                        onPageSelected(currentIndex);
                    }
                } catch (Exception e) {
                    mLoadingDialog.dismiss();
                    CustomToast.showToast(context, "提交失败，请稍后再试", Toast.LENGTH_LONG);
                    ThrowableExtension.printStackTrace(e);
                    return;
                }

                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailed(int status, String failureReason) {
                mLoadingDialog.dismiss();
                CustomToast.showToast(context, failureReason, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * The numeric error id is sent as its decimal string, together with the current topic's id and
     * number.
     */
    private void reportTopicError(String errorInfo, int errorId) {
        mLoadingDialog.show("正在向小智报告错误哦~", true);
        final CommonTopic currentTopic = topics.get(currentIndex);
        networkManager.reportTopicError(errorId + "", currentTopic.getTopicId(),
                currentTopic.getTopicNum(), errorInfo, new NetworkCallbacks.ResponseListener() {

                    @Override
                    public void onSuccess(Object response) {
                        mLoadingDialog.dismiss();
                        CustomToast.showToast(context, "已成功向小智报告了该题错误~", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onFailed(int status, String failureReason) {
                        mLoadingDialog.dismiss();
                        CustomToast.showToast(context, failureReason, Toast.LENGTH_LONG);
                    }
                });

    }

    /**
     * Fetches the learner's anchor data for the package subject. The knowledge map popup is filled
     * for the current topic's source id and shown only if it exists.
     */
    @Override
    protected void onHomeworkReady() {
        mLoadingDialog.show("正在获取图谱数据~", false);
        networkManager.getPersonalAnchorData(homeworkId2, homeworkPackage.getHomeworkInfo()
                .getSubjectId(), new NetworkCallbacks.ResponseListener() {

            @Override
            public void onSuccess(Object arg0) {
                mLoadingDialog.dismiss();
                if(knowledgeMapPopup != null) {
                    knowledgeMapPopup.loadKnowledgeMap(arg0.toString(), topics.get(currentIndex).getSourceTopicId());
                    knowledgeMapPopup.showAtAnchor();
                }

            }

            @Override
            public void onFailed(int status, String failureReason) {
                CustomToast.showToast(context, failureReason, Toast.LENGTH_LONG);
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Each upload gets a new random zx_<uuid>.jpg object name, so retrying the same file never
     * overwrites an earlier object.
     */
    private void uploadImageToOss(final String imgPath) {
        mLoadingDialog.show("正在上传图片，请稍等...", false);

        String filename = "zx_"+ UUID.randomUUID()+".jpg";
        ossUtil.asyncPutObjectFromLocalFile(OSSAppId.ZX_APP,OSSPathType.ZYZX,filename,imgPath, new OSSUtil.OSSHandler() {
            @Override
            public void onResult(OSSUploadResult ossUploadResult) {
                // Error code 0 means success. The absolute URL goes onto the shown sub-topic, and
                // submitDone is cleared so the submit chain sends this topic again with the image.
                if(null!=ossUploadResult && ossUploadResult.getErrorCode() == 0) {
                    onUploadSucceeded();
                    CommonTopic commonTopic = topics.get(currentIndex);
                    commonTopic.setSubmitDone(false);
                    commonTopic.getSubTopics().get(commonTopic.getSubTopicIndex())
                            .setUserAnswerUrl(ossUploadResult.getAbsoluteUrl());
                    viewPager.refresh();
                    mLoadingDialog.dismiss();
                    CustomToast.showToast(context, "图片上传成功", 2000);
                }else{
                    mLoadingDialog.dismiss();
                    onUploadFailed();
                    // Passing null for the first command leaves "give up" with no action. "Retry"
                    // repeats the upload with the same local path.
                    MessageBox.createDialog(context, "提示", "放弃提交", "重新提交", "图片上传失败，请检查网络后重试", null,
                            new MessageBox.Command() {
                                @Override
                                public void commandHandler() {
                                    uploadImageToOss(imgPath);
                                }
                            });
                }
            }
        });
    }


    // Hook for a failed image upload; currently does nothing
    private void onUploadFailed(){
    }

    // Hook for a successful image upload; currently does nothing
    private void onUploadSucceeded(){
    }


    /**
     * The inherited userId holds the download URL prefix from fetchImagePrefix. When it is empty a
     * prefix fetch starts, but the upload does not wait for it.
     */
    private void uploadImageToServer(final String imgPath) {
        if(TextUtils.isEmpty(userId)){
            fetchImagePrefix();
        }
        mLoadingDialog.show("正在上传图片，请稍等...", false);
        networkManager.uploadSingleFile("0001", UserManager.getInstance().getUserId(),new File(imgPath), new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // If the prefix has still not arrived when the upload succeeds, the result goes
                // through onFailed with code 0x700001, which shows the retry dialog. A retry then
                // usually finds the prefix loaded.
                if(TextUtils.isEmpty(userId)){
                    onFailed(0x700001,"");
                    onUploadFailed();
                    return ;
                }
                mLoadingDialog.dismiss();
                onUploadSucceeded();
                CommonTopic commonTopic = topics.get(currentIndex);
                commonTopic.setSubmitDone(false);
                Gson gson = new Gson();
                Type type = new TypeToken<List<VacationDownloadUrl>>(){}.getType();
                // The response is a JSON array, and only the first entry's file id is combined
                // with the prefix into the answer URL.
                List<VacationDownloadUrl> menu = gson.fromJson((String) response, type);
                commonTopic.getSubTopics().get(commonTopic.getSubTopicIndex())
                        .setUserAnswerUrl(userId,menu.get(0).getFile_id());
                viewPager.refresh();
                CustomToast.showToast(context, "图片上传成功", 2000);

            }

            @Override
            public void onFailed(int status, String failureReason) {
                mLoadingDialog.dismiss();
                onUploadFailed();
                MessageBox.createDialog(context, "提示", "放弃提交", "重新提交", "图片上传失败，请检查网络后重试", null,
                        new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                uploadImageToServer(imgPath);
                            }
                        });
            }
        });
    }

    /**
     * Stores the first prefix URL from the response in userId. A failed request leaves userId
     * empty, and uploadImageToServer then keeps routing successful uploads to its retry dialog.
     */
    private void fetchImagePrefix() {
        networkManager.getDownloadUrlPrefix("0001", new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<VacationDownloadPrefx>>(){}.getType();
                List<VacationDownloadPrefx> menu = gson.fromJson((String) response, type);
                userId = menu.get(0).getUrl();
            }

            @Override
            public void onFailed(int status, String failureReason) {

            }
        });
    }


    /**
     * Back first closes an open knowledge map; otherwise it starts the leave flow, which may
     * submit answers before closing.
     */
    @Override
    public void onBackPressed() {
        if (knowledgeMapPopup != null && knowledgeMapPopup.isShowing()) {
            knowledgeMapPopup.dismiss();
        } else {
            onTopicSwitched(1);
        }
    }

    /**
     * Called at the deadline. If any topic is unanswered, confirming runs the back-press leave
     * flow and then notifyHomeworkFinished; if all are answered, the deadline chain with state 2
     * saves and commits.
     */
    @Override
    public void onFinish() {
        Log.i("homework_study", "OnTimeOver");
        if (!isAllAnswered()) {
            MessageBox.showConfirm(context, "同学你好", "已到作业截止时间！不能再作答了！", "返回作业中心", new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    super.commandHandler();
                    CommonHomeworkStudyActivity.this.onBackPressed();
                    notifyHomeworkFinished();
                }
            }, false);

        } else {
            CustomToast.showToast(context, "已到作业截止时间,正在自动提交答案", Toast.LENGTH_LONG);
            onTopicSwitched(2);
        }
    }

    /**
     * Only the ticks at exactly 300 and 60 seconds left show a message.
     */
    @Override
    public void onTick(int second) {
        Log.i("homework_study", "OnTimeLeftTip");
        if (second == 300) {
            MessageBox.showMessage(context, "还有5分钟作业即将结束!");
        } else if (second == 60) {
            MessageBox.showMessage(context, "作业还有60秒到截止时间，赶快提交吧~");
        }
    }

    @Override
    public void OnErrorInfoClick(String errorInfo, int errorId) {
        Log.i("homework_study", "OnErrorInfoClick");
        reportTopicError(errorInfo, errorId);
    }

    /**
     * Runs in two steps: the marking request goes first, and only after it succeeds is the text
     * answer stored and the topic saved. The second loading dialog replaces the first between the
     * two requests.
     */
    @Override
    public void onAnswerUpdated(String answer, final String textAnswer) {
        Log.i("homework_study", "OnMarkCommitClick");
        mLoadingDialog.show("正在提交智批改~");
        networkManager.submitMarking(answer, textAnswer,new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                mLoadingDialog.dismiss();
                CommonTopic commonTopic = topics.get(currentIndex);
                commonTopic.getSubTopics().get(commonTopic.getSubTopicIndex())
                        .setTextUserAnswer(textAnswer);
                // Clearing submitDone keeps the topic in the submit chain if the follow-up save
                // fails.
                commonTopic.setSubmitDone(false);

                mLoadingDialog.show("正在提交答案");
                submitTopicAnswer(currentIndex, new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        mLoadingDialog.dismiss();
                        topics.get(currentIndex).setSubmitDone(true);
                        topics.get(currentIndex).setIsSubmit(true);
                        viewPager.refresh();
                    }

                    @Override
                    public void onFailed(int status, String failureReason) {
                        mLoadingDialog.dismiss();
                        CustomToast.showToast(context, failureReason, Toast.LENGTH_LONG);
                    }
                });
            }

            @Override
            public void onFailed(int status, String failureReason) {
                mLoadingDialog.dismiss();
                CustomToast.showToast(context, failureReason, Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * Handles message 0xBBF, whose bundle carries a "text" answer for the shown sub-topic. It
     * saves the answer at once, and after success sends 1001 to the inherited handler. Returning
     * true marks the message as handled; other codes return false.
     */
    @Override
    public boolean onMessage(Message msg) {
        if (msg.what == 0xBBF) {
            Bundle data = msg.getData();
            String content = data.getString("text");
            CommonTopic commonTopic = topics.get(currentIndex);
            commonTopic.getSubTopics().get(commonTopic.getSubTopicIndex()).setTextUserAnswer(content);
            commonTopic.setSubmitDone(false);
            submitTopicAnswer(currentIndex, new NetworkCallbacks.ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    mLoadingDialog.dismiss();
                    topics.get(currentIndex).setSubmitDone(true);
                    topics.get(currentIndex).setIsSubmit(true);
                    messageHandler.sendEmptyMessage(1001);
                }

                @Override
                public void onFailed(int status, String failureReason) {
                    mLoadingDialog.dismiss();
                    CustomToast.showToast(context, failureReason, Toast.LENGTH_LONG);
                }
            });

            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The reference button opens the source of the inherited referenceTopic with the current
        // config.
        if (v.getId() == R.id.btn_reference) {
            CommonTopicSourceActivity.startTopicSource(context, referenceTopic, configMap);
        }
    }

    /**
     * Only RESULT_OK results are handled, and each one is compressed to a new bak<millis>.png in
     * IMAGE_DIR before upload. Code 2000 is a picked image whose path comes from the intent. Code
     * 2001 reads the file at the path stored in the inherited homeworkId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        long fileName = 0;
        String fileFullName = null;
        if (resultCode == Activity.RESULT_OK) {
            fileName = System.currentTimeMillis();
            fileFullName = "bak" + fileName + ".png";
            switch (requestCode) {
                case 2000:
                    if (data != null) {
                        String realPath = BitmapUtil.getPathFromIntent(this, data);
                        lastPhotoSize = new File(realPath).length();
                        // Here only the ZhiKe channel gets the 200.0 target; the camera path in
                        // onPicsChanged also gives it to HG.
                        if(AppInfo.isZhiKeChannel()) {
                            BitmapUtil.compressFileSmart(context, realPath, IMAGE_DIR, fileFullName, 200.0);
                        } else {
                            BitmapUtil.compressFileSmart(context, realPath, IMAGE_DIR, fileFullName, 500.0);
                        }
                        File backfile = new File(IMAGE_DIR, fileFullName);
                        if (backfile != null) {
                            bakFileSize = backfile.length();
                        }
                        uploadAnswerImage(IMAGE_DIR + fileFullName);
                    }
                    break;
                case 2001: {
                    lastPhotoSize = new File(homeworkId).length();
                    if(AppInfo.isZhiKeChannel()) {
                        BitmapUtil.compressFileSmart(context, homeworkId, IMAGE_DIR, fileFullName, 200.0);
                    } else {
                        BitmapUtil.compressFileSmart(context, homeworkId, IMAGE_DIR, fileFullName, 500.0);
                    }
                    File backfile = new File(IMAGE_DIR, fileFullName);
                    if (backfile != null) {
                        bakFileSize = backfile.length();
                    }
                    uploadAnswerImage(IMAGE_DIR + fileFullName);
                    break;
                }
            }
        }
    }

}
