/*
 * Runs an adaptive homework session for one paper: it loads the topics already pushed for the
 * paper, shows one at a time, and drives a single confirm button through four modes (confirm the
 * answer, go on, fetch a newly pushed topic, submit). The network callbacks for the topic list,
 * the next pushed topic and the saved answer all lead back into showTopic. showTopic rebuilds the
 * question view and picks the next mode from the current topic's submit flag, end flag and result
 * type. topics holds every topic in order, answeredTopics is what the answer sheet lists, and
 * currentIndex indexes topics. Time on a topic is summed across pause and resume, restarted by
 * every showTopic, and sent in seconds with the answer.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.ui.component.StudyMorePopup;
import com.iflytek.elpmobile.assignment.ui.study.parser.AnchorHomeworkParser;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorAnswerSheetDialog;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorMulityChoiceContentView;
import com.iflytek.elpmobile.assignment.ui.study.view.AnchorMulityTopicQtView;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorHomeworkInfo;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.DraftPaperDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 锚定训练作业页
 */
public class AnchorHomeworkActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AnchorAnswerSheetDialog.OnSheetFinishedListener {
    /**
     * Starts this activity with the paper id, homework id and result URL as extras; a null context
     * starts nothing. The url extra is read only when the homework is submitted.
     */
    public static void launch(Context context, String paperId, String homeworkId, String url) {
        if (context != null) {
            Intent intent = new Intent(context, AnchorHomeworkActivity.class);
            intent.putExtra("paperId", paperId);
            intent.putExtra("homeworkId", homeworkId);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    private Context context;
    private LinearLayout backButton;
    private TextView questionIndexText;
    private LinearLayout morePopButton;
    private StudyMorePopup morePopup;
    private LinearLayout topicSourceButton;
    private LinearLayout answerSheetButton;
    private LinearLayout contentLayout;
    private TextView tipsText;
    private Button confirmButton;

    /**
     * Stays -1 until loadHomework or loadNextTopic picks a topic; showTopic indexes topics with
     * it, so it must be in range before showTopic runs.
     */
    private int currentIndex = -1; // 当前题序号
    /**
     * Set together with sourceTopic by updateTopicSource and passed on to
     * AnchorTopicSourceActivity.
     */
    private int sourceIndex = 0; // 当前题的原题在整个试题集的位置

    /**
     * Null until the first response is parsed; onClick ignores the confirm button while it is null
     * or empty.
     */
    private ArrayList<AnchorTopicBean> topics; // 要呈现的试题集
    /**
     * Listed by the answer sheet. Rebuilt as topics 0..currentIndex on load and on go-on, and
     * grown by one topic per fetch, so its positions match those in topics.
     */
    private ArrayList<AnchorTopicBean> answeredTopics; // 已答过的试题集
    private AnchorTopicBean sourceTopic; // 当前题的原题


    // 答题框状态
    public enum CurMode {
        CONFIRM, // 确认答案
        GOON,   // 接着答
        GETNEW, // 获取新题目
        COMMIT  // 提交作业
    }

    /**
     * Read by onClick to choose what the confirm button does and by showAnswerSheet to show the
     * finish button; changed only through setMode.
     */
    private CurMode mode = CurMode.CONFIRM; // 当前答题框状态

    private String paperId;
    private String homeworkId;
    private AnchorAnswerSheetDialog answerSheetDialog;
    private DraftPaperDialog draftDialog;

    /**
     * Sum of the finished running spans for the current topic; reset to 0 by showTopic and added
     * to by onPause.
     */
    private int accumulatedTime; // 答题累计时长(毫秒)
    /**
     * Restarted by onResume and showTopic; confirmAnswer adds the span since this moment to
     * accumulatedTime.
     */
    private long startTime; // 开始计时的时刻

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_anchorhomework);
        context = this;

        Intent intent = getIntent();
        paperId = intent.getStringExtra("paperId");
        homeworkId = intent.getStringExtra("homeworkId");

        // Views must be found and listeners set before loadHomework, because its callback calls
        // showTopic, which uses those fields.
        initViews();
        initListeners();
        loadHomework();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting here drops time spent paused, since onPause has already added the span that
        // was running.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The check keeps a clock that was never started (startTime 0) from adding the whole
        // current time value.
        if (startTime > 0) {
            accumulatedTime += System.currentTimeMillis() - startTime;
        }
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.btn_back);
        questionIndexText = (TextView) findViewById(R.id.txt_question_index);
        answerSheetButton = (LinearLayout) findViewById(R.id.btn_answer_sheet);
        morePopButton = (LinearLayout) findViewById(R.id.btn_more);
        topicSourceButton = (LinearLayout) findViewById(R.id.btn_topicsource);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // The popup is anchored to the more button; its draft and font items reach onClick through
        // setClickListener.
        morePopup = new StudyMorePopup(this, morePopButton);
        tipsText = (TextView) findViewById(R.id.txt_tips);
    }

    private void initListeners() {
        answerSheetButton.setVisibility(View.VISIBLE);
        morePopButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        answerSheetButton.setOnClickListener(this);
        morePopButton.setOnClickListener(this);
        topicSourceButton.setOnClickListener(this);
        morePopup.setClickListener(this);
    }

    /**
     * 展示当前题目
     */
    private void showTopic() {
        // Any redraw, including one after a font change or a confirmed answer, restarts the timing
        // for the shown topic.
        accumulatedTime = 0;
        startTime = System.currentTimeMillis();

        // Children at positions 0 and 1 are left in place; the child at position 2 is the question
        // view from the previous call, removed so only one is shown.
        if (contentLayout.getChildCount() > 2) {
            contentLayout.removeViewAt(2);
        }
        tipsText.setVisibility(View.GONE);
        // currentIndex is zero-based, so index 0 is shown as 第1题.
        questionIndexText.setText(String.format("第%d题", currentIndex + 1));
        questionIndexText.setVisibility(View.VISIBLE);
        // Category "00" uses AnchorChoiceContentView, "01" and "03" use
        // AnchorMulityChoiceContentView, and a multi-sub-question topic in either group uses
        // AnchorMulityTopicQtView. The last constructor argument is 0 here and 1 in
        // AnchorTopicSourceActivity.
        if ("00".equals(topics.get(currentIndex).getSection().getCategoryCode())) { // 选择
            if (topics.get(currentIndex).isMuilty()) { // 多题
                AnchorMulityTopicQtView mulityTopicQtView = new AnchorMulityTopicQtView(context, topics.get(currentIndex),
                        currentIndex, 0);
                contentLayout.addView(mulityTopicQtView);
            } else {
                AnchorChoiceContentView qtView = new AnchorChoiceContentView(context, topics.get(currentIndex),
                        currentIndex, 0);
                contentLayout.addView(qtView);
            }
        } else if ("01".equals(topics.get(currentIndex).getSection().getCategoryCode())
                || "03".equals(topics.get(currentIndex).getSection().getCategoryCode())) {
            if (topics.get(currentIndex).isMuilty()) { // 多题
                AnchorMulityTopicQtView mulityTopicQtView = new AnchorMulityTopicQtView(context, topics.get(currentIndex),
                        currentIndex, 0);
                contentLayout.addView(mulityTopicQtView);
            } else {
                AnchorMulityChoiceContentView qtView = new AnchorMulityChoiceContentView(context, topics.get(currentIndex),
                        currentIndex, 0);
                contentLayout.addView(qtView);
            }
        }else { // 暂不支持的题型
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText("暂不支持该题型\n试题编号:" + topics.get(currentIndex).getTopicNum());
        }

        updateTopicSource();
        // The order matters. An unsubmitted topic asks for confirmation. Otherwise any unsubmitted
        // topic elsewhere in the list sends the user on to it. An end topic of type "anchor"
        // submits if CORRECT and fetches a new topic if not, and other end topics submit. A last
        // topic that is not an end fetches more, and an earlier one goes on. Example: three
        // submitted topics, none an end: viewing index 2 gives GETNEW, viewing index 1 gives GOON.
        if (!topics.get(currentIndex).isSubmit()) {
            setMode(CurMode.CONFIRM);
        } else if (findUnansweredIndex() > -1) {
            setMode(CurMode.GOON);
        } else if (topics.get(currentIndex).isIsEnd()) {
            if (topics.get(currentIndex).getAdapteTopicType().equals("anchor")) {
                if (topics.get(currentIndex).getResultType().equals("CORRECT")) {
                    setMode(CurMode.COMMIT);
                } else {
                    setMode(CurMode.GETNEW);
                }
            } else {
                setMode(CurMode.COMMIT);
            }
        } else if (currentIndex == topics.size() - 1) {
            setMode(CurMode.GETNEW);
        } else {
            setMode(CurMode.GOON);
        }
    }

    /**
     * 更新查看原题按钮状态以及原题数据
     */
    private void updateTopicSource() {
        // Only "learn" topics have a source. The first topic whose id equals sourceTopicId wins.
        // If none matches, the button is hidden and sourceTopic and sourceIndex keep their earlier
        // values.
        if (topics.get(currentIndex).getAdapteTopicType().equals("learn")) {
            for (int i = 0; i < topics.size(); i++) {
                if (topics.get(currentIndex).getSourceTopicId().equals(topics.get(i).getId())) {
                    topicSourceButton.setVisibility(View.VISIBLE);
                    sourceTopic = topics.get(i);
                    sourceIndex = i;
                    return;
                }
            }
            topicSourceButton.setVisibility(View.GONE);
        } else {
            topicSourceButton.setVisibility(View.GONE);
        }
    }

    /**
     * 打开答题卡
     */
    private void showAnswerSheet() {
        // The dialog is built once and reused; its item clicks go to onItemClick and its finish
        // action to onAnswerSheetFinished.
        if (answerSheetDialog == null) {
            answerSheetDialog = new AnchorAnswerSheetDialog(this);
            answerSheetDialog.setItemClickListener(this);
            answerSheetDialog.setSheetListener(this);
        }
        answerSheetDialog.showTopics(answeredTopics);
        // The finish (submit) entry is offered only in COMMIT mode.
        if (mode == CurMode.COMMIT) {
            answerSheetDialog.setFinishVisible(true);
        } else {
            answerSheetDialog.setFinishVisible(false);
        }
    }

    /**
     * 打开更多菜单栏
     */
    private void showMorePopup() {
        // Shown only when not already showing; the collect and night-mode entries are hidden on
        // this screen.
        if (!morePopup.isShowing()) {
            morePopup.updateFontState();
            morePopup.setCollectVisibility(View.GONE);
            morePopup.setNightModeVisibility(View.GONE);
            morePopup.show();
        }
    }

    /**
     * 打开草稿纸
     */
    private void showDraftPaper() {
        // The dialog is created once and reused each time the draft entry is picked.
        if (draftDialog == null) {
            draftDialog = new DraftPaperDialog(this);
        }
        draftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        draftDialog.show();
    }

    /**
     * 首次加载作业
     */
    private void loadHomework() {
        // A parse error or a network failure shows a toast and closes the page. Otherwise the
        // first unsubmitted topic becomes current and the sheet gets every topic up to it.
        // Example: 5 topics with the first 2 submitted gives currentIndex 2 and a sheet of topics
        // 0, 1 and 2. If all are submitted, the last topic is shown and the sheet gets all of
        // them.
        mLoadingDialog.showLoading("正在获取已有试题");
        AppEngine.getInstance().getNetworkManager().getAdapteTopicList(paperId,
                new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();
                        String jsonStr = result.toString();
                        try {
                            topics = AnchorHomeworkParser.parseAnchorTopics(jsonStr);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            CustomToast.showToast(context, "数据解析异常", Toast.LENGTH_LONG);
                            finish();
                            return;
                        }
                        // Created before either branch, because loadNextTopic appends to it after
                        // its response.
                        if (answeredTopics == null) {
                            answeredTopics = new ArrayList<>();
                        }
                        if (topics != null && topics.size() > 0) {
                            currentIndex = findUnansweredIndex();
                            if (currentIndex < 0) {
                                currentIndex = topics.size() - 1;
                                answeredTopics.addAll(topics);
                            } else {
                                for (int i = 0; i <= currentIndex; i++) {
                                    answeredTopics.add(topics.get(i));
                                }
                            }
                            showTopic();
                        } else {
                            // No topics yet: ask for the first pushed topic with no previous id or
                            // result.
                            loadNextTopic(null, null);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        mLoadingDialog.hideLoading();

                        CustomToast.showToast(context, errorMsg, Toast.LENGTH_LONG);
                        finish();
                    }
                });
    }

    /**
     * 获取下一题
     *
     * @param topicId 当前题ID
     * @param answer  当前题结果类型
     */
    private void loadNextTopic(String topicId, String answer) {
        // Sends the previous topic's id and result type and appends the returned non-null topics
        // to topics. currentIndex moves to the first new one, and only that one is added to the
        // sheet. A null info means nothing more is pushed, so the button switches to submit. If
        // the returned list holds no non-null topic, topics.get(firstNew) throws and the catch
        // shows the parse-error toast. A network failure leaves the state unchanged.
        mLoadingDialog.showLoading("正在获取推题");
        AppEngine.getInstance().getNetworkManager().getAdapteTopic(getIntent().getStringExtra("paperId"), topicId, answer,
                new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();
                        String jsonStr = result.toString();
                        try {
                            AnchorHomeworkInfo homeworkInfo = AnchorHomeworkParser
                                    .parseAnchorHomework(jsonStr);
                            // topics is still null when this is reached from loadHomework's empty
                            // branch after a null parse result.
                            if (topics == null) {
                                topics = new ArrayList<>();
                            }
                            if (homeworkInfo != null) {
                                int firstNew = topics.size();
                                for (int i = 0; i < homeworkInfo.getTopicList().size(); i++) {
                                    if (homeworkInfo.getTopicList().get(i) != null) {
                                        topics.add(homeworkInfo.getTopicList().get(i));
                                    }
                                }
                                // Points at the first newly added topic. Example: 4 loaded plus 2
                                // returned gives the index 4.
                                currentIndex = firstNew;
                                answeredTopics.add(topics.get(currentIndex));
                                showTopic();
                            } else {
                                setMode(CurMode.COMMIT);
                                CustomToast.showToast(context, "没有更多推题了~", Toast.LENGTH_LONG);
                            }

                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            CustomToast.showToast(context, "数据解析异常", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        mLoadingDialog.hideLoading();

                        CustomToast.showToast(context, errorMsg, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 确认答案
     */
    private void confirmAnswer() {
        // The request is sent only if every accessory has a user answer with non-empty text;
        // otherwise a toast is shown and nothing is sent.
        AnchorTopicBean topic = topics.get(currentIndex);

        // 判断是否作答
        for (int j = 0; j < topic.getContent().getAccessories().size(); j++) {
            if (topic.getContent().getAccessories().get(j).getUserAnswerModel() == null) {
                CustomToast.showToast(this, "请先作答，再确认答案", Toast.LENGTH_LONG);
                return;
            }
            if (TextUtils.isEmpty(topic.getContent().getAccessories().get(j).getUserAnswerModel().getText())) {
                CustomToast.showToast(this, "请先作答，再确认答案", Toast.LENGTH_LONG);
                return;
            }
        }

        // 拼接答题json数据
        String answer;
        // Answers to the sub-questions are joined with ";" and wrapped as a JSON object, with
        // JSONObject.quote escaping the text. Example: "A" and "C" give {"text":"A;C"}. A single
        // topic sends its first accessory's own toJsonString.
        if (topic.isMuilty()) { // 多小题拼接
            String text = "";
            for (int i = 0; i < topic.getContent().getAccessories().size(); i++) {
                if (i != topic.getContent().getAccessories().size() - 1) {
                    text += topic.getContent().getAccessories().get(i).getUserAnswerModel().getText() + ";";
                } else {
                    text += topic.getContent().getAccessories().get(i).getUserAnswerModel().getText();
                }
            }
            answer = "{\"text\":" + JSONObject.quote(text) + "}";
        } else {
            answer = topic.getContent().getAccessories().get(0).getUserAnswerModel().toJsonString();
        }

        // The duration is in whole seconds, truncated by integer division; 65,400 ms gives 65.
        int duration = (int) (((accumulatedTime + System.currentTimeMillis() - startTime)) / 1000);
        mLoadingDialog.showLoading("确认答案中~");
        AppEngine.getInstance().getNetworkManager().saveAnchorAnswer(paperId,
                topic.getId(), answer, duration, topic.getLearnTopicType(), topic.getTopicType(), topic.getSourceTopicId(),
                new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();
                        String jsonStr = result.toString();
                        try {
                            // If the response cannot be read, the topic stays unsubmitted.
                            // showTopic still runs, so the topic comes back in CONFIRM mode.
                            JSONObject json = new JSONObject(jsonStr);
                            String resultType = json.getString("resultType");
                            topics.get(currentIndex).setResultType(resultType);
                            topics.get(currentIndex).setIsSubmit(true);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        showTopic();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        mLoadingDialog.hideLoading();

                        CustomToast.showToast(context, errorMsg, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 提交作业
     */
    private void submitHomework() {
        // Uses the ids from the launch intent. On success it posts message 3006 through the
        // dispatcher to HomeworkCentersActivity, opens SelfStudyWebViewActivity with the launch
        // URL and closes this page. On failure it shows a toast and stays.
        mLoadingDialog.showLoading("正在提交作业");
        AppEngine.getInstance().getNetworkManager().submitAdapteHomework(getIntent().getStringExtra("paperId"),
                getIntent().getStringExtra("homeworkId"), new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.hideLoading();

                        Message message = Message.obtain();
                        message.what = 3006;
                        MessageDispatcher messageDispatcher = (MessageDispatcher) AppEngine.getInstance()
                                .getManager((byte) 0);

                        messageDispatcher.sendMessage(HomeworkCentersActivity.class, message);
                        SelfStudyWebViewActivity.launch(AnchorHomeworkActivity.this, getIntent().getStringExtra("url"));
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        mLoadingDialog.hideLoading();

                        CustomToast.showToast(context, errorMsg, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 设置按钮状态
     */
    private void setMode(AnchorHomeworkActivity.CurMode mode) {
        // GOON and GETNEW share a label; only onClick tells them apart.
        this.mode = mode;
        if (this.mode == AnchorHomeworkActivity.CurMode.CONFIRM) {
            confirmButton.setText(getResources().getString(R.string.str_assignment_confirm));
        } else if (this.mode == AnchorHomeworkActivity.CurMode.GOON || this.mode == AnchorHomeworkActivity.CurMode.GETNEW) {
            confirmButton.setText(getResources().getString(R.string.str_assignment_next_topic));
        } else if (this.mode == AnchorHomeworkActivity.CurMode.COMMIT) {
            confirmButton.setText(getResources().getString(R.string.str_assignment_submit));
        }
    }

    /**
     * 找到第一道未答的试题
     *
     * @return 未答试题在集合中的位置，没有则为-1
     */
    private int findUnansweredIndex() {
        // Returns the first topic not yet submitted, and -1 for a null list, an empty list or a
        // fully submitted list.
        if (topics != null && topics.size() > 0) {
            for (int i = 0; i < topics.size(); i++) {
                if (!topics.get(i).isSubmit()) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 试题卡点击事件监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sheet position is used directly as an index into topics, which relies on
        // answeredTopics matching topics from index 0. Picking the topic already shown only closes
        // the dialog.
        if (position != currentIndex) {
            currentIndex = position;
            showTopic();
        }
        answerSheetDialog.dismiss();
    }

    /**
     * Reachable only through the sheet's finish entry, which showAnswerSheet shows only in COMMIT
     * mode.
     */
    @Override
    public void onAnswerSheetFinished() {
        // 提交作业
        submitHomework();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            if (topics == null || topics.size() == 0) {
                return;
            }
            if (CurMode.CONFIRM == mode) {
                confirmAnswer();
            } else if (CurMode.GOON == mode) {
                // Jumps to the first unsubmitted topic and rebuilds the sheet up to it. If every
                // topic is submitted, it steps forward one unless already on the last. Example:
                // four submitted topics while viewing index 1 moves to index 2.
                int index = findUnansweredIndex();
                if (index > -1) {
                    currentIndex = index;
                    answeredTopics.clear();
                    for (int i = 0; i <= currentIndex; i++) {
                        answeredTopics.add(topics.get(i));
                    }
                } else if (currentIndex < topics.size() - 1){
                    currentIndex++;
                }
                showTopic();
            } else if (CurMode.GETNEW == mode) {
                // The current topic's id and result type tell the server which topic to push next.
                loadNextTopic(topics.get(currentIndex).getId(), topics.get(currentIndex).getResultType());
            } else if (CurMode.COMMIT == mode) {
                showAnswerSheet();
            }
        } else if (id == R.id.btn_back) { // 返回
            finish();
        } else if (id == R.id.btn_answer_sheet) { // 试题卡
            // The sheet opens only once at least one topic is on it.
            if (answeredTopics == null || answeredTopics.size() == 0) {
                return;
            }
            showAnswerSheet();
        } else if (id == R.id.btn_more) { // 更多菜单栏
            showMorePopup();
        } else if (id == R.id.study_pop_draft) { // 草稿纸
            showDraftPaper();
        } else if (id == R.id.study_pop_font_big) { // 大字
            // Each font entry stores its mode under one prefs key, read with a small-font default.
            // The question view is rebuilt only when the stored mode actually changes.
            if (!PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small").equals("value_font_mode_big")) {
                PrefsStore.putString("key_current_study_font_mode", "value_font_mode_big");
                showTopic();
            }
        } else if (id == R.id.study_pop_font_middle) { // 标准
            if (!PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small").equals("value_font_mode_middle")) {
                PrefsStore.putString("key_current_study_font_mode", "value_font_mode_middle");
                showTopic();
            }
        } else if (id == R.id.study_pop_font_small) { // 小字
            if (!PrefsStore.getString("key_current_study_font_mode", "value_font_mode_small").equals("value_font_mode_small")) {
                PrefsStore.putString("key_current_study_font_mode", "value_font_mode_small");
                showTopic();
            }
        } else if (id == R.id.btn_topicsource) { // 查看原题
            // sourceTopic comes from the last updateTopicSource call; the button is visible only
            // when a source was found.
            AnchorTopicSourceActivity.launch(this, sourceTopic, sourceIndex);
        }
    }
}
