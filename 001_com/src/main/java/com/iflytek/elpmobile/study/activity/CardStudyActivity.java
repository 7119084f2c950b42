/*
 * Runs a practice session for one knowledge card on top of BaseQuestionActivity. onPagerReady
 * fetches the card's questions by card id, parses them into questions and signals the shared
 * handler. A sliding menu attached in initViews offers "study again" and "back". Leaving through
 * either menu button or confirmExit goes through showErrorAndExit: once answeredCount reaches the
 * number of accessories, it submits the study record and uploads practice logs before finishing or
 * restarting; otherwise it finishes or restarts without submitting. A restart finishes this
 * instance and opens a new one for the same card.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.TimeUtils;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.analytics.UiHelper;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.assignment.ui.study.BaseQuestionActivity;
import com.iflytek.elpmobile.study.entities.CardDetails;
import com.iflytek.elpmobile.study.entities.StudyRecordInfo;
import com.iflytek.elpmobile.study.entities.UserTopicPracticeInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.ui.view.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.UUID;

public class CardStudyActivity extends BaseQuestionActivity implements View.OnClickListener {

    private final static String TAG = "CardStudyActivity";

    /**
     * 做题卡片详情
     */
    private CardDetails cardDetails;

    /**
     * 侧拉菜单
     */
    private SlidingMenu slidingMenu;

    private boolean hasAnswered = false;

    /**
     * Incremented on each onAnswered call; showErrorAndExit compares it with accessories.size() to
     * decide whether a record is submitted.
     */
    private int answeredCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityType = ActivityType.CardStudy;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        if (intent.hasExtra("cardDetails")) {
            // The rest of the screen reads cardDetails, including the menu title and every network
            // call, so this extra is expected.
            cardDetails = (CardDetails) intent.getSerializableExtra("cardDetails");
        }
        // Runs after cardDetails is read, because the menu title comes from it.
        isVipUser();
        UiHelper.ToastHelper.trackStart(this, "知识点卡片做题");
    }

    private void isVipUser() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(1);
        slidingMenu.setTouchMode(1);
        slidingMenu.setShadowWidthRes(AppResources.DimenRes.px8);
        slidingMenu.setShadowDrawable(AppResources.drawable.right_shadow_menu);
        slidingMenu.setBehindOffsetRes(AppResources.DimenRes.px370);
        slidingMenu.setFadeDegree(0.5f);
        slidingMenu.attachToActivity(this, 1);
        // The menu layout is set before the lookups below, which find the card title and the two
        // menu buttons in it.
        slidingMenu.setMenu(AppResources.LayoutRes.study_lib_study_slide_menu);// 添加侧滑菜单布局
        slidingMenu.setSlidingEnabled(true);// 初始化，开启滑动

        TextView oldTagTextView = (TextView) findViewById(AppResources.IdRes.txt_slide_menu_card_name);
        if (oldTagTextView != null) {
            oldTagTextView.setText(cardDetails.getKnowledgeCardTitle());
        }
        findViewById(AppResources.IdRes.btn_slide_menu_study_again).setOnClickListener(this);
        findViewById(AppResources.IdRes.btn_slide_menu_back).setOnClickListener(this);
    }

    @Override
    protected void refreshQuestions() {
        super.refreshQuestions();
        // With only one question, the first page is also the last, so sliding stays off, as
        // onPageSelected does for the last page.
        if (questions.size() == 1) {
            slidingMenu.setSlidingEnabled(false);
        }
    }

    /**
     * 重新加载做题页面
     */
    private void showEmptyOrExit() {
        // The flag is cleared before finish. The same subject, knowledge id, card and categoryType
        // 2 are passed to a new instance, so the session restarts from its first question.
        mNeedFinishFinishAnim = false;
        finish();
        Intent intent = new Intent(this, CardStudyActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("bookOrKonwLedgeId", bookOrKnowledgeId);
        intent.putExtra("cardDetails", cardDetails);
        intent.putExtra("categoryType", 2);
        startActivity(intent);
    }

    @Override
    protected void onQuestionsLoaded() {
        moreButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPagerReady() {
        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).getCardQuestions(cardDetails.getKnowledgeCardId(),
                UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
                    @Override
                    public void onTokenAccess(boolean isSuccess, String failMessage) {
                        if (isSuccess) {
                            // On a successful token refresh the request is repeated; a failed
                            // refresh does nothing further.
                            onPagerReady();
                        }
                    }

                    @Override
                    public void onSuccess(Object rawData) {
                        if (rawData instanceof String) {
                            // Only string data is parsed; 1002 is then posted to the shared
                            // handler. A failure posts 1004 with the error code in arg1.
                            questions = questionSerializer.parseQuestions((String) rawData);
                            handler.sendEmptyMessage(1002);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Message.obtain(handler, 1004, errorCode, 0).sendToTarget();
                    }
                });
    }

    @Override
    protected void confirmExit() {
        // Exiting behaves like the back menu button.
        showErrorAndExit(0);
    }

    private void showErrorAndExit(final int type) {
        // Type 1 means study again and 0 means leave. With 5 accessories and answeredCount 5, the
        // record is submitted and logs are uploaded, then toggleCollect restarts or finishes. With
        // 3 answered, the screen restarts or closes without submitting.
        if (answeredCount >= accessories.size()) {
            toggleCollect(type);
            // updateIndexText runs right after the asynchronous submission starts, not after it
            // completes.
            updateIndexText();
        } else {
            if (type == 1) {
                showEmptyOrExit();
            } else {
                finish();
            }
        }
    }

    /**
     * 提交做题记录，完成后重新做题或退出
     */
    private void toggleCollect(final int type) {
        mLoadingDialog.show("正在提交记录……");
        // Gson serializes the record from buildStudyRecord as StudyRecordInfo.
        String stData = new Gson().toJson(buildStudyRecord(), StudyRecordInfo.class);
        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).submitCardRecord(stData, cardDetails.getKnowledgeCardId(),
                UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
                    @Override
                    public void onTokenAccess(boolean isSuccess, String failMessage) {
                        if (isSuccess) {
                            // After a successful token refresh, the whole submission runs again
                            // with a freshly built record.
                            toggleCollect(type);
                        }
                    }

                    @Override
                    public void onSuccess(Object rawData) {
                        mLoadingDialog.dismiss();
                        // The response text is read as the honor flag and handled before the
                        // screen restarts or closes.
                        recordHonor((String) rawData);
                        UiHelper.ToastHelper.trackSubmit(CardStudyActivity.this, "知识点卡片做题提交答案");
                        if (type == 1) {
                            showEmptyOrExit();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // A failure is reported and the screen stays, so the record can be
                        // submitted again.
                        mLoadingDialog.dismiss();
                        Toast.makeText(CardStudyActivity.this, "提交记录失败，请重试", Toast.LENGTH_SHORT).show();
                        // Re-enables the study-again button that onClick disabled, so another
                        // submission can start.
                        View againButton = findViewById(AppResources.IdRes.btn_slide_menu_study_again);
                        againButton.setClickable(true);
                        againButton.setEnabled(true);
                    }
                });
    }

    private void updateIndexText() {
        if (answerChanged) {
            // Closes timing for the current question: an end time is added if its answer changed;
            // otherwise its start time is dropped.
            accessories.get(currentIndex).addEndTime(TimeUtils.getCurrentTime());
        } else {
            accessories.get(currentIndex).removeStartTime();
        }

        answerChanged = false;
        List<UserTopicPracticeInfo> list = buildPracticeInfoList();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            UserTopicPracticeInfo item = list.get(i);
            // Only items with an answer time are uploaded. Each gets a new random topic set id and
            // the current time, and each upload is a separate request.
            if (item.getAnswerTime() != null) {
                item.setTopicSetId(UUID.randomUUID().toString());
                item.setTopicSetType("Recommend");
                item.setLogType("TopicLearning");
                item.setCreateTime(String.valueOf(TimeUtils.getCurrentTime()));
                Logger.log(TAG, item.toString());
                ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).uploadPracticeLog(UserManager.getInstance().getToken(),
                        item.getTopicSetId(), item.getTopicSetType(), item.getTopicId(), item.getTopicSort(),
                        item.getSmallTopicSort(), item.getAnswer(),
                        item.getAnswerTime(), item.getModuleName(),
                        item.getLogType(), item.getCreateTime(), item.getSkipOver(), item.getSkipOut());
            }
        }
    }

    private void recordHonor(String hasHonor) {
        // Matches "true" case-insensitively, and only for a card without an honor yet. The flag is
        // set first, so a later submit does not send the messages again.
        if (hasHonor.equalsIgnoreCase("true") && !cardDetails.getHasHonor()) {
            cardDetails.setHasHonor(true);
            Message msg = Message.obtain();
            msg.what = 12;
            // Message 12 carries the card id and goes to this class and to CardListActivity.
            msg.obj = cardDetails.getKnowledgeCardId();
            ((MessageDispatcher) ManagerFactory.getInstance().getManager((byte) 0)).sendMessage(CardStudyActivity.class, msg);
            ((MessageDispatcher) ManagerFactory.getInstance().getManager((byte) 0)).sendMessage(CardListActivity.class, msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name and session calls here are paired with the ones in onPause.
        MobclickAgent.onPageStart("QuestionCardStudyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuestionCardStudyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Sliding is off on the last page and on for all others.
        if (position >= viewPager.getPageCount() - 1) {
            slidingMenu.setSlidingEnabled(false);
        } else {
            slidingMenu.setSlidingEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        final int id = view.getId();
        if (id == AppResources.IdRes.btn_slide_menu_study_again) {// 再做一次
            // The button stays disabled until the submission fails or the screen restarts, which
            // blocks duplicate submissions.
            view.setClickable(false);
            view.setEnabled(false);
            showErrorAndExit(1);
        } else if (id == AppResources.IdRes.btn_slide_menu_back) {
            showErrorAndExit(0);
        }
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onAnswered(int index, boolean success) {
        super.onAnswered(index, success);
        hasAnswered = true;
        // This counts calls, so answering the same question again counts again.
        answeredCount++;
    }
}
