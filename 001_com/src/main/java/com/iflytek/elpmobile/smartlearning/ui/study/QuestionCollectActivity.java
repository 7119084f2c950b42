/*
 * Drives the collected-questions study screen. getQuestionsData marks the activity as Collect and
 * asks the study engine for the "collection" topic ids of the current subject. getTopicsByIds
 * sends the ids held in mIds for a full topic query. refactorData merges the returned topics into
 * mQuestios, caches them, renumbers every question and accessory, and then signals the UI handler
 * with message 1002. A correct answer triggers message 1001 after a short delay.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.cache.CacheTable;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QuestionCollectActivity extends BaseQuestionActivity {

    /**
     * Starts empty; getTopicsByIds joins whatever it holds at call time.
     */
    ArrayList<String> mIds = new ArrayList<>();

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics event recorded once per creation.
        MobclickAgent.onEvent(this, "FD01006");
    }

    @Override
    protected void getQuestionsData() {
        mActivityType = ActivityType.Collect;
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        engine.queryTopicIds(UserInfo.getInstanceToken(), mSubjectId, "collection", new CollectIdsCallback(this));
    }


    @Override
    protected void setHeadStatus() {
        mBtnAnswerSheet.setVisibility(View.VISIBLE);
        mBtnMore.setVisibility(View.VISIBLE);
    }

    private void getCollectIds() {
        // Issues the same id query as getQuestionsData but leaves mActivityType unchanged.
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        engine.queryTopicIds(UserInfo.getInstanceToken(), mSubjectId, "collection", new CollectIdsCallback(QuestionCollectActivity.this));
    }

    final void getTopicsByIds() {
        String topicIds = StringUtils.joinList(mIds);
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        engine.queryTopicsByIds(topicIds, UserInfo.getInstanceToken(), new CollectTopicsCallback(this));
    }

    final void refactorData(ArrayList<QuestionInfo> result) {

        // With a null or empty result, the merge is skipped but renumbering and message 1002 still
        // happen.
        if (result != null && result.size() > 0) {
            // index only grows and the search resumes there, so result must follow mQuestios
            // order. Example: list [A,B,C] and result [B,C]: B skips A (index 1) and matches at 1;
            // C skips B (index 2) and matches at 2.
            int index=0;
            for (QuestionInfo itemInfo : result) {
                String targetTopicId = itemInfo.getTopicId();

                for (int j = index; j < mQuestios.size(); j++) {
                    QuestionInfo questionInfo = mQuestios.get(j);
                    String topicId = questionInfo.getTopicId();

                    if (topicId.equals(targetTopicId)) {
                        // The fetched topic is flagged as collected, replaces the list entry, and
                        // is stored by topic id in the topic cache when serialization yields
                        // bytes.
                        itemInfo.setIsCollect(true);
                        mQuestios.set(j, itemInfo);
                        byte[] bytes = AccessoryUtils.toBytes(itemInfo);
                        if (bytes != null) {
                            DatabaseManager dbManager = (DatabaseManager) EngineManager.getInstance().getEngine((byte) 2);
                            ((CacheTable) dbManager.getTable("topicCacheTable")).put(itemInfo.getTopicId(), bytes);
                        }
                        break;
                    } else {
                        index++;
                    }
                }
            }
        }


        // Each question's index and every accessory's topic index are reset to the list position;
        // questions without accessories only get their own index.
        for (int i = 0; i < mQuestios.size(); i++) {
            QuestionInfo questionInfo = mQuestios.get(i);
            questionInfo.setIndex(i);
            if (questionInfo.getAccessories() == null) {
                continue;
            }
            for (AccessoryInfo accessoryInfo : questionInfo.getAccessories()) {
                accessoryInfo.setTopicIndex(i);
            }
        }

        mUiHanler.sendEmptyMessage(1002);


    }


    @Override
    public void onStudyFinished() {
        // 收藏学习完成
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QuestionCollectActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QuestionCollectActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onOptionSelected(int itemIndex, boolean isRight) {
        // Only correct answers post message 1001, 50 ms later; wrong answers send nothing.
        if(isRight)
            mUiHanler.sendEmptyMessageDelayed(1001,50);
    }
}
