/*
 * Abstract base for a practice screen that times how long the learner stays on each topic page,
 * reports that time and the current answer whenever the page changes, and on submit turns every
 * topic into an AnswerInfo list that a subclass stores through saveAnswers. bindViews,
 * onPageSelected, onPause and onResume share currentPageIndex, topicStartTime and pauseTime, so
 * the per-page clock restarts on each page change and excludes time spent paused. A
 * FeedbackPresenter is created only in STUDY mode by initExtra; it supplies the feedback slot view
 * and is submitted before the answers are saved.
 */
package com.iflytek.elpmobile.paper.ui;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.widget.topicfeedback.FeedbackPresenter;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class NewZXBStudyActivity extends PaperStudyBaseActivity {

    /**
     * Null outside STUDY mode, because initExtra creates it only for that activity type.
     */
    protected FeedbackPresenter feedbackView;    //我的反馈
    /**
     * Same value as the second flag set in getSlotConfig and the case handled in createSlotView.
     */
    protected final int studySlotType = 65543;
    private String paperId;
    private String recordId;
    private int currentPageIndex;
    private long topicStartTime;
    /**
     * Wall-clock time of the last onPause, or 0 when nothing is pending for onResume to apply.
     */
    private long pauseTime;

    @Override
    protected void initExtra() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            paperId = getPaperId();
            recordId = getRecordId();
            // The null check stops a second call from replacing an existing presenter.
            if (feedbackView == null) {
                feedbackView = new FeedbackPresenter(this, paperId, recordId);
            }
        }
    }

    @Override
    protected void initTopicData() {
        super.initTopicData();
        // bindViews runs after the base data setup, so getCurrentIndex reflects the loaded topic
        // list and the first page's clock starts here.
        setAnswerSheetEnabled(false);
        bindViews();
    }

    /**
     * Builds the record for a single-answer topic, taking the answer from the selected sub-topic.
     * The cost time is the whole session's elapsed time divided evenly across topics, not this
     * topic's own time.
     */
    protected AnswerInfo buildAnswerInfo(int index) {
        long costTime = spentTime + System.currentTimeMillis() -
                pageStartTime;
        // Using 1 for an empty list keeps the division below from failing.
        int topicCount = topicList.size() == 0 ? 1 : topicList.size();
        // 平均每题用时（秒）
        int curTopicAverageTime = (int) costTime / 1000 / topicCount;

        CommonTopic commonTopic = topicList.get(index);
        CommonSubTopic commonSubTopic = commonTopic.getSubTopics().get(commonTopic.getSubTopicIndex());
        AnswerInfo answerInfo = new AnswerInfo();
        String answer = "";
        if (commonSubTopic.getUserAnswerModel() != null) {
            answerInfo.setAnswer(commonSubTopic.getUserAnswerModel().toJsonString());
        } else {
            answerInfo.setAnswer(answer);
        }
        // A 0 average becomes 1, so the reported time is never 0. For example, 125000 ms over 5
        // topics gives 25, while 800 ms over 5 topics gives 0 and is sent as 1.
        answerInfo.setCostTime(curTopicAverageTime != 0 ? curTopicAverageTime : 1);
        answerInfo.setLearnTopicType(commonTopic.getLearnTopicType());
        answerInfo.setSourceTopicId(commonTopic.getSourceTopicId());
        // Both sort fields are 1-based, while the index and the sub-topic index are 0-based.
        answerInfo.setSubTopicSort(commonTopic.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(commonTopic.getTopicType());
        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(commonTopic.getTopicId());
        topicBean.setSeqNo(commonTopic.getSeqNo());
        answerInfo.setTopic(topicBean);
        return answerInfo;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Reports the page being left, not the page just selected. The time and answer belong to
        // currentPageIndex, and bindViews then moves the clock to the new page.
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (position != currentPageIndex) {
                try {
                    long topicTime = System.currentTimeMillis() - topicStartTime;
                    CommonTopic commonTopic = topicList.get(currentPageIndex);
                    String curAnswer = "";

                    if (commonTopic == null) {
                        // Returning here also skips bindViews, so the index and start time stay
                        // those of the old page.
                        return;
                    }

                    if (!commonTopic.isIsMulityTopicInOne()) {//非复合题（独立、非复合、主观）
                        CommonSubTopic commonSubTopic = commonTopic.getSubTopics().get(commonTopic.getSubTopicIndex());
                        if (commonSubTopic.getUserAnswerModel() != null) {
                            curAnswer = commonSubTopic.getUserAnswerModel().toJsonString();
                        }
                    } else {//复合题
                        curAnswer = "";
                        // Joins the sub-topic texts with ';' and leaves no trailing separator.
                        // Sub-topics without an answer add an empty slot, so "A", none, "C" gives
                        // "A;;C".
                        for (int j = 0; j < commonTopic.getSubTopics().size(); j++) {
                            curAnswer += (j != commonTopic.getSubTopics().size() - 1) ? (commonTopic.getSubTopics().get(j).getUserAnswerModel() != null ? commonTopic.getSubTopics().get(j).getUserAnswerModel().getText() + ";" : ";") :
                                    (commonTopic.getSubTopics().get(j).getUserAnswerModel() != null ? commonTopic.getSubTopics().get(j).getUserAnswerModel().getText() : "");

                        }
                        // Wraps the joined text as a JSON object, for example {"text":"A;;C"}.
                        // JSONObject.quote escapes any quotes inside the answers.
                        curAnswer = "{\"text\":" + org.json.JSONObject.quote(curAnswer) + "}";
                    }


                    OperateRecord.reportAnswerTime1001(recordId, topicTime, commonTopic.getTopicId(), curAnswer
                            , "");
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

                bindViews();
            }
        }
    }

    private void bindViews() {
        currentPageIndex = getCurrentIndex();
        topicStartTime = System.currentTimeMillis();
    }

    @Override
    public CustomSlotConfig getSlotConfig() {
        CustomSlotConfig customSlotConfig = null;
        if (activityType == StudyUtils.ActivityType.STUDY) {
            customSlotConfig = new CustomSlotConfig();
            // Custom slots are configured only in STUDY mode. Any other mode returns null.
            customSlotConfig.setmCustomSlotViewFlag(new int[]{131078, 65543});
        }
        return customSlotConfig;
    }

    /**
     * Variant for composite topics. The caller passes in the already-built answer string, and the
     * cost time uses the same averaged formula as the single-answer version.
     */
    protected AnswerInfo buildAnswerInfo(int index, String answer) {
        long costTime = spentTime + System.currentTimeMillis() -
                pageStartTime;
        int topicCount = topicList.size() == 0 ? 1 : topicList.size();
        int curTopicAverageTime = (int) costTime / 1000 / topicCount;

        CommonTopic commonTopic = topicList.get(index);
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setAnswer(answer);
        answerInfo.setCostTime(curTopicAverageTime != 0 ? curTopicAverageTime : 1);
        answerInfo.setLearnTopicType(commonTopic.getLearnTopicType());
        answerInfo.setSourceTopicId(commonTopic.getSourceTopicId());
        answerInfo.setSubTopicSort(commonTopic.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(commonTopic.getTopicType());
        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(commonTopic.getTopicId());
        topicBean.setSeqNo(commonTopic.getSeqNo());
        answerInfo.setTopic(topicBean);
        return answerInfo;
    }


    @Override
    public void submitAnswers(int whichAction) {
        List<AnswerInfo> datas = new ArrayList<>();
        int questionIndex = 0;
        // questionIndex follows the position in topicList, so each record's topicSort and its
        // lookup in buildAnswerInfo line up with its list order.
        for (CommonTopic commonTopic : topicList) {
            if (!commonTopic.isIsMulityTopicInOne()) {//非复合题（独立、非复合、主观）
                datas.add(buildAnswerInfo(questionIndex));
            } else {//复合题
                String answer = "";
                for (int j = 0; j < commonTopic.getSubTopics().size(); j++) {
                    if (j != commonTopic.getSubTopics().size() - 1) {
                        answer += (commonTopic.getSubTopics().get(j).getUserAnswerModel() != null ?
                                commonTopic.getSubTopics().get(j).getUserAnswerModel().getText() + ";" : ";");
                    } else {
                        answer += (commonTopic.getSubTopics().get(j).getUserAnswerModel() != null ?
                                commonTopic.getSubTopics().get(j).getUserAnswerModel().getText() : "");
                    }
                }
                // Same {"text":...} wrapping as the page-change report, so both paths send
                // composite answers in one format.
                answer = "{\"text\":" + org.json.JSONObject.quote(answer) + "}";

                datas.add(buildAnswerInfo(questionIndex, answer));
            }
            questionIndex++;
        }

        // The feedback presenter is submitted before the answers are handed to the subclass.
        if (feedbackView != null) {
            feedbackView.submit();
        }
        saveAnswers(datas);
    }


    @Override
    public boolean isConfirmSubmit() {
        // Always answers false to the base class's confirm-before-submit query.
        return false;
    }

    @Override
    public BaseSlotView createSlotView(int viewType, CommonTopic topic) {
        BaseSlotView slotView = null;
        // No slot view is produced until questionPackage is loaded. Any view type other than the
        // feedback slot also yields null.
        if (questionPackage != null) {
            switch (viewType) {
                case 65543:
                    slotView = feedbackView.createView(topic,
                            65543);
                    break;
                default:
                    break;
            }
        }
        return slotView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves the start time forward by the length of the pause. For example, start 1000, pause
        // at 5000 and resume at 8000 give 4000, so the 3000 ms spent paused are not counted.
        if (pauseTime > 0) {
            topicStartTime = System.currentTimeMillis() - pauseTime + topicStartTime;
            pauseTime = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void exitStudy(int whichAction) {
        // Review (PARSE) mode and sessions with nothing loaded close at once, with no prompt and
        // no submit.
        if (activityType ==
                StudyUtils.ActivityType.PARSE) {
            finish();
            return;
        }
        if (questionPackage == null ||
                CollectionUtils.isEmpty(topicList)) {
            finish();
            return;
        }
        // Action 1 comes from the back button and asks for confirmation; only the confirm command
        // finishes the activity. Any other action submits the answers instead of closing.
        if (whichAction == 1) {
            mLoadingDialog.dismiss();
            MessageBox.createDialog(context, "提示", "取消", "确定", "确定要退出练习吗?", null, new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    finish();
                }
            });
        } else {
            submitAnswers(0);
        }
    }

    @Override
    public void onBackPressed() {
        exitStudy(1);
    }

    /**
     * Receives one AnswerInfo per topic, in topicList order.
     */
    protected abstract void saveAnswers(List<AnswerInfo> answers);
}
