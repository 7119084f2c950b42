/*
 * Base activity for answering topics (STUDY) or reviewing them (PARSE), with a collapsible
 * analysis section on each page. Analysis slots, whose types are listed in parseViewIds, are
 * created by createView at zero height unless the topic is flagged as showing analysis.
 * showParseViews and hideParseViews switch those heights and the bottom buttons. In STUDY mode it
 * times pages, optionally builds a feedback view, and turns the topics into AnswerInfo objects
 * that subclasses send through submitAnswers. Feedback from FeedbackDialog is serialized with Gson
 * and posted through PaperEngine's request helper.
 */
package com.iflytek.elpmobile.paper.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.widget.DialogHelper;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.EvaluationParam;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnswerInfo;
import com.iflytek.elpmobile.paper.widget.topicfeedback.TopicFeedbackView;
import com.iflytek.elpmobile.paper.widget.topicfeedback.dialog.FeedbackDialog;
import com.iflytek.elpmobile.study.common.study.activity.BaseHomeworkStudyActivity;
import com.iflytek.elpmobile.study.common.study.common.BottomButtonHelp;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.BottomButtonLayout;
import com.iflytek.elpmobile.study.common.study.view.choice.ChoiceAnalysisView;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotConfig;
import com.iflytek.elpmobile.study.common.study.view.control.CustomSlotView;
import com.iflytek.elpmobile.study.common.study.view.multichoice.MultiChoiceAnalysisView;
import com.iflytek.elpmobile.study.common.study.view.stem.StemView;
import com.iflytek.elpmobile.study.common.study.view.subjective.SubjectiveAnalysisView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class BaseStudyWithParseActivity extends PaperStudyBaseActivity implements FeedbackDialog.OnFeedbackSubmitListener {

    // 解析视图的类型
    private static final int[] parseViewIds = new int[]{
            131179,
            131180,
            131181
    };

    // custom slot
    private static final int[] studyCustomSlotFlags = new int[]{
            131178,
            65642,
            131179,
            131180,
            131181
    };

    /**
     * Same list without 65642; used in STUDY mode when feedbackEnabled is false.
     */
    private static final int[] parseCustomSlotFlags = new int[]{
            131178,
            131179,
            131180,
            131181
    };

    protected TopicFeedbackView topicFeedbackView;

    /**
     * Read by setupFeedback and createSlotConfig, so any change must happen before those run.
     */
    protected boolean feedbackEnabled = true;

    // 题目计时
    protected int currentPageIndex;
    /**
     * onResume moves this forward by the paused span, so time spent paused is not counted for the
     * page.
     */
    protected long pageStartTime;
    /**
     * Zero means no pause is pending; onResume clears it after adjusting the start time.
     */
    private long pauseTime;
    protected int pageCount;


    @Override
    protected void setupFeedback() {
        // 增加题目反馈功能，如果答题页禁用，则直接忽略
        if (activityType==StudyUtils.ActivityType.STUDY && feedbackEnabled && this.topicFeedbackView==null) {
            topicFeedbackView = new TopicFeedbackView(this, getFeedbackType(), getFeedbackSourceId());
            topicFeedbackView.setFeedbackListener(this);
        }
    }

    @Override
    protected void setupLayout() {
        setBottomButtonStyle(BottomButtonLayout.Style.WRAP_BUTTON);
        // Buttons stay disabled until message 40002 enables them in onMessage.
        setBottomButtonEnabled(false);
        recordPageStart();  //开始计时
        showParseTitle();
        super.setupLayout();

    }

    private void showParseTitle() {
        // Only PARSE mode with an empty homework title gets the fallback title.
        if (activityType == StudyUtils.ActivityType.PARSE && TextUtils.isEmpty(this.questionPackage.getHomeworkTitle())) {
            titleText.setText("题目解析");
            titleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onMessage(Message message) {

        switch (message.what) {
            case 40002:
                // obj must be a Boolean; the method returns false for every message.
                bottomButtonLayout.setButtonsEnabled(((Boolean) message.obj).booleanValue(), true);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The timer restarts only in STUDY mode and only when the page really changes.
        if (activityType == StudyUtils.ActivityType.STUDY && position != currentPageIndex) {
            recordPageStart();  //开始计时
        }
    }

    /**
     * 初始化开始时间
     */
    private void recordPageStart() {
        currentPageIndex = getCurrentItemIndex();
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pauseTime > 0) {
            // Example: start 1000, paused at 5000, resumed at 8000 gives 8000 - 5000 + 1000 =
            // 4000. The elapsed time at resume is then 4000, the same as when the page was paused.
            pageStartTime = System.currentTimeMillis() - pauseTime + pageStartTime;
            // Reset so that a later resume without a pause does not shift the start time again.
            pauseTime = 0;  //resume continue, recode startTime
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
    }

    /**
     * Cost time is the total session time spread evenly over all topics, in whole seconds, with a
     * minimum of 1. For example, 125000 ms over 5 topics gives 25, while 2500 ms over 5 topics
     * gives 0 and is stored as 1.
     */
    protected AnswerInfo buildAnswerInfo(int index) {

        long costTime = accumulatedTime + System.currentTimeMillis() - startTime;  //总的时间
        // Substituting 1 for an empty list avoids dividing by zero.
        int totalCount = topicList.size() == 0 ? 1 : topicList.size();
        int time = (int) costTime / 1000 / totalCount;
        CommonTopic commonTopic1 = topicList.get(index);
        // The answer comes from the sub-topic at getSubTopicIndex: its answer model as JSON, or ""
        // when there is none.
        CommonSubTopic commonSubTopic = commonTopic1.getSubTopics().get(commonTopic1.getSubTopicIndex());
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setAnswer(commonSubTopic.getUserAnswerModel() != null ?
                commonSubTopic.getUserAnswerModel().toJsonString() : "");
        answerInfo.setCostTime(time != 0 ? time : 1);
        answerInfo.setLearnTopicType(commonTopic1.getLearnTopicType());
        answerInfo.setSourceTopicId(commonTopic1.getSourceTopicId());
        // Both sort values are 1-based, while index and sub-topic index are 0-based.
        answerInfo.setSubTopicSort(commonTopic1.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(commonTopic1.getTopicType());
        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(commonTopic1.getTopicId());
        topicBean.setSeqNo(commonTopic1.getSeqNo());
        topicBean.setSubjective(StudyUtils.isSubjective(commonTopic1.getSection().getCategoryCode()));
        answerInfo.setTopic(topicBean);
        return answerInfo;
    }

    /**
     * Same as the overload above, except the caller supplies the answer string; collectAnswers
     * uses it for multi-in-one topics.
     */
    protected AnswerInfo buildAnswerInfo(int index, String answer) {

        long costTime = accumulatedTime + System.currentTimeMillis() - startTime;  //总的时间
        int totalCount = topicList.size() == 0 ? 1 : topicList.size();
        int time = (int) costTime / 1000 / totalCount;
        CommonTopic commonTopic1 = topicList.get(index);
        AnswerInfo answerInfo = new AnswerInfo();
        answerInfo.setAnswer(answer);
        answerInfo.setCostTime(time != 0 ? time : 1);
        answerInfo.setLearnTopicType(commonTopic1.getLearnTopicType());
        answerInfo.setSourceTopicId(commonTopic1.getSourceTopicId());
        answerInfo.setSubTopicSort(commonTopic1.getSubTopicIndex() + 1);
        answerInfo.setTopicSort(index + 1);
        answerInfo.setTopicType(commonTopic1.getTopicType());
        AnswerInfo.TopicBean topicBean = new AnswerInfo.TopicBean();
        topicBean.setId(commonTopic1.getTopicId());
        topicBean.setSeqNo(commonTopic1.getSeqNo());
        topicBean.setSubjective(StudyUtils.isSubjective(commonTopic1.getSection().getCategoryCode()));
        answerInfo.setTopic(topicBean);
        return answerInfo;
    }

    /**
     * Checks run in order and the first match wins: multi-in-one, then choice, then multi-choice.
     * Next comes correction, which needs the "picture_correct_auto" config and a pigai instance id
     * that is neither empty nor the text "null". Anything else is subjective.
     */
    protected static QuestionContentViewHelp.StudyType getStudyType(CommonTopic commonTopic, HashMap<String, CommonHomeworkConfig> configs) {
        if (commonTopic.isIsMulityTopicInOne()) {
            return QuestionContentViewHelp.StudyType.multitopic;
        } else if (StudyUtils.isChoice(commonTopic.getSection().getCategoryCode())) {
            return QuestionContentViewHelp.StudyType.choice;
        } else if (StudyUtils.isMultiChoice(commonTopic.getSection().getCategoryCode())) {
            return QuestionContentViewHelp.StudyType.multichoice;
        } else if (CommonConfigHelper.getConfig(configs, "picture_correct_auto") && !TextUtils.isEmpty(commonTopic.getPigaiInstanceId()) && !"null".equals(commonTopic.getPigaiInstanceId())) {
            return QuestionContentViewHelp.StudyType.correction;
        } else {
            return QuestionContentViewHelp.StudyType.subjective;
        }
    }

    @Override
    public void collectAnswers(int i) {
        List<AnswerInfo> answers = new ArrayList<>();
        int index = 0;
        AnswerInfo info;
        String answer;
        // One AnswerInfo is built per topic in list order, so index always equals the topic's
        // position.
        for (CommonTopic commonTopic : topicList) {
            if (!commonTopic.isIsMulityTopicInOne()) {
                info = buildAnswerInfo(index);
                answers.add(info);
            } else {
                answer = "";
                // Sub-answers are joined with ";", and a missing answer adds nothing but its
                // separator. For example, answers A, none, C give "A;;C".
                for (int i2 = 0; i2 < commonTopic.getSubTopics().size(); i2++) {
                    if (i2 != commonTopic.getSubTopics().size() - 1) {
                        answer = answer + (commonTopic.getSubTopics().get(i2).getUserAnswerModel()
                                != null ? commonTopic.getSubTopics().get(i2).getUserAnswerModel().getText() + ";" : ";");
                    } else {
                        answer = answer + (commonTopic.getSubTopics().get(i2).getUserAnswerModel()
                                != null ? commonTopic.getSubTopics().get(i2).getUserAnswerModel().getText() : "");
                    }
                }
                // JSONObject.quote escapes the joined text, giving for example {"text":"A;;C"}.
                answer = "{\"text\":" + org.json.JSONObject.quote(answer) + "}";
                info = buildAnswerInfo(index, answer);
                answers.add(info);
            }
            index += 1;
        }
        submitAnswers(answers);
    }

    @Override
    public void onShowParse() {

        // Ignored while currentIndex and the pager disagree, which happens during a page switch.
        if (currentIndex != viewPager.getCurrentIndex()) return;  //当切换题目时，禁止触发查看解析
        // 用户未选择不再提示时，先弹出确认框
        boolean value = PreferenceUtils.getBoolean(UserManager.getInstance().getStudentUserId() + "key_practice_show_parse", true);
        // The warning is shown only when the config is on, the mode is STUDY, the topic is not
        // subjective, and the preference is still true.
        if (CommonConfigHelper.getConfig(configMap, "support_analysis_button_change")
                && activityType == StudyUtils.ActivityType.STUDY
                && !StudyUtils.isSubjective(topicList.get(currentIndex).getSection().getCategoryCode())
                && value) {


            DialogHelper.showDialog(BaseStudyWithParseActivity.this, "温馨提示", "取消", "确定", "查看解析后不可变更答案哦",
                    new DialogHelper.CommandHandler() {
                        @Override
                        public void commandHandler() {
                            // The first handler only turns the warning off; analysis stays hidden.
                            PreferenceUtils.putValue(UserManager.getInstance().getStudentUserId() + "key_practice_show_parse", Boolean.valueOf(false));
                        }
                    },
                    new DialogHelper.CommandHandler() {
                        @Override
                        public void commandHandler() {
                            PreferenceUtils.putValue(UserManager.getInstance().getStudentUserId() + "key_practice_show_parse", Boolean.valueOf(false));
                            showParseViews();
                        }
                    });

        } else {
            showParseViews();
        }
        // Runs straight away even when the dialog is still open, before the user confirms.
        super.onShowParse(); //统计
    }


    /**
     * 显示解析界面视图
     */
    private void showParseViews() {
        // Under the same conditions that trigger the warning, opening analysis locks the topic
        // against further answers.
        if (CommonConfigHelper.getConfig(configMap, "support_analysis_button_change")
                && activityType == StudyUtils.ActivityType.STUDY
                && !StudyUtils.isSubjective(topicList.get(currentIndex).getSection().getCategoryCode())) {
            topicList.get(currentIndex).setCanAnswer(false);
        }
        //底部按钮切换
        bottomButtonLayout.switchButton(BottomButtonHelp.ButtonType.showparse,
                BottomButtonHelp.ButtonType.closeparse);
        // createView reads this flag, so a rebuilt page keeps its analysis expanded.
        topicList.get(currentIndex).setParseShowingOnStudy(true);
        for (int viewId : parseViewIds) {
            // A null or non-CustomSlotView result fails the instanceof check and is skipped.
            View v = viewPager.findSlotView(viewId);
            if (v instanceof CustomSlotView) {
                ViewGroup.LayoutParams vlp = v.getLayoutParams();
                vlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.setLayoutParams(vlp);
            }
        }

    }


    @Override
    public void hideParseViews() {
        // Same page-switch guard as in onShowParse.
        if (currentIndex != viewPager.getCurrentIndex()) return;  //当切换题目时，禁止触发关闭
        super.hideParseViews();
        //菜单按钮样式

        bottomButtonLayout.switchButton(BottomButtonHelp.ButtonType.closeparse,
                BottomButtonHelp.ButtonType.showparse);
        //隐藏解析视图
        topicList.get(currentIndex).setParseShowingOnStudy(false);
        for (int viewId : parseViewIds) {
            View v = viewPager.findSlotView(viewId);
            if (v instanceof CustomSlotView) {
                ViewGroup.LayoutParams vlp = v.getLayoutParams();
                vlp.height = 0;
                v.setLayoutParams(vlp);
            }
        }
    }

    @Override
    public boolean isSubmitEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Passing 1 takes the confirm-before-exit path in handleBack.
        handleBack(1);
    }

    @Override
    public void handleBack(int i) {
        // PARSE mode exits at once. In STUDY mode with loaded topics, 1 asks for confirmation and
        // any other value collects and submits answers instead of finishing. With no package or no
        // topics, the activity simply finishes.
        if (activityType == StudyUtils.ActivityType.PARSE) {
            finish();
            return;
        }

        if (null != questionPackage && !(CollectionUtils.isEmpty(topicList))) {
            if (i == 1) {
                // The loading dialog is dismissed before the confirmation dialog is shown.
                mLoadingDialog.dismiss();
                // A null first handler means cancelling only closes the dialog.
                DialogHelper.showDialog(context, "提示", "取消", "确定", "确定要退出练习吗?", null, new DialogHelper.CommandHandler() {
                    @Override
                    public void commandHandler() {
                        finish();
                    }
                });
            } else {
                collectAnswers(0);
            }
        } else {
            finish();
        }
    }

    @Override
    public CustomSlotView createView(int commonTopicViewType, CommonTopic topic) {

        CustomSlotView convertView = null;
        switch (commonTopicViewType) {
            case 65642:
                convertView = CustomSlotView.create(topic, 65642);
                break;
            // Types 131078 and 131178 both produce a stem view through the overridable
            // createStemView.
            case 131078:
                convertView = createStemView(commonTopicViewType, topic);
                break;
            case 131178:
                convertView = createStemView(commonTopicViewType, topic);
                break;
            case 131179:
                convertView = new SubjectiveAnalysisView(this, commonTopicViewType, topic, configMap, StudyUtils.ActivityType.PARSE, this);
                break;
            case 131180:
                convertView = new ChoiceAnalysisView(this, commonTopicViewType, topic, configMap, StudyUtils.ActivityType.PARSE);
                break;
            case 131181:
                convertView = new MultiChoiceAnalysisView(this, commonTopicViewType, topic, configMap, StudyUtils.ActivityType.PARSE, this);
                break;
            default:
                break;
        }

        // Analysis views start collapsed unless the topic is marked as showing its analysis; every
        // type in parseViewIds builds a view above.
        if (Arrays.binarySearch(parseViewIds, commonTopicViewType) >= 0
                && !topic.isParseShowingOnStudy()) {
            ViewGroup.LayoutParams vlp = convertView.getLayoutParams();
            vlp.height = 0;
            convertView.setLayoutParams(vlp);
        }

        if(convertView!=null){
            // The view type is stored as the tag.
            convertView.setTag(commonTopicViewType);
        }
        return convertView;
    }


    /**
     * 创建stem view，方便重写
     */
    protected StemView createStemView(int commonTopicViewType, CommonTopic topic) {
        StemView stemView = new StemView(this, commonTopicViewType, null, null, activityType, null);
        // Enabling parsing lets this stem view offer the show-analysis action.
        stemView.setParseEnabled(true);
        stemView.bindTopic(this, topic, configMap, activityType, this);
        return stemView;
    }


    @Override
    public CustomSlotConfig createSlotConfig(CommonTopic commonTopic) {
        // Outside STUDY mode no config is built and null is returned.
        CustomSlotConfig customSlotConfig = null;
        if (activityType == StudyUtils.ActivityType.STUDY) {
            customSlotConfig = new CustomSlotConfig();
            if (feedbackEnabled) {
                customSlotConfig.setmCustomSlotViewFlag(studyCustomSlotFlags);
            } else {
                customSlotConfig.setmCustomSlotViewFlag(parseCustomSlotFlags);
            }
        }
        return customSlotConfig;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 需要根据题目类型构建提交数据
     */
    protected abstract void submitAnswers(List<AnswerInfo> answerInfos);

    @Override
    public void submitEvaluation(String content, List<Integer> evaluations) {
        PaperEngine.getInstance().getRequestHelper().submitTopicFeedback(context, getFeedbackType(), getFeedbackSourceId(), buildEvaluationJson(content, evaluations), new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                CustomToast.show(BaseStudyWithParseActivity.this, "提交成功", 1);
            }

            @Override
            public void onFailed(int i, String s) {
                // An empty failure message produces no toast.
                if (!TextUtils.isEmpty(s)) {
                    CustomToast.show(BaseStudyWithParseActivity.this, s, 1);
                }
            }
        });
    }

    /**
     * Builds a one-element JSON array describing the current topic. topicNum is set only for
     * multi-topic topics, as the sub-topic index in text form.
     */
    private String buildEvaluationJson(String content, List<Integer> evaluations) {
        EvaluationParam param = new EvaluationParam();
        param.setEvaluation(evaluations);
        param.setExtraContent(content);
        param.setTopicId(topicList.get(currentIndex).getTopicId());
        if (topicList.get(currentIndex).isIsMulityTopic()) {
            param.setTopicNum("" + topicList.get(currentIndex).getSubTopicIndex());
        }
        Gson gson = new Gson();
        List<EvaluationParam> params = new ArrayList<>();
        params.add(param);
        return gson.toJson(params);
    }
}
