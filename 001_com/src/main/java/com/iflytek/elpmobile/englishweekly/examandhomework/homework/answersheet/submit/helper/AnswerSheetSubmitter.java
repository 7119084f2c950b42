/*
 * Turns scan results for a homework into an AnswerSheetResult and signals completion through a
 * Handler. submit builds the result synchronously, stores it in the result field, then posts a
 * done message that is handled later on the handler's thread. Building first maps every question
 * number in the homework's topic list to its question type. It then walks each scanned page and
 * its topics to fill the page and topic results.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.submit.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.englishweekly.examandhomework.common.model.shijuan.ShiJuanTopicInfo;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.submit.bean.AnswerSheetResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.submit.bean.AnswerSheetResult.PageResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.submit.bean.AnswerSheetResult.TopicResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetTopicScanResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.bean.ShiJuanHomeworkInfo;
import com.iflytek.elpmobile.pocket.storage.AppEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerSheetSubmitter {

    private static final int MSG_SUBMIT_DONE = 1000;
    private static final int MSG_SUBMIT_ERROR = 1001;

    private AnswerSheetResult result;
    private Context context;
    private SubmitCallback callback;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the submitter. That thread must have a Looper, and the messages are handled
     * on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUBMIT_DONE:
                    onSubmitSuccess();
                    break;
                case MSG_SUBMIT_ERROR:
                    onSubmitFailure();
                    break;
            }
        }
    };

    public AnswerSheetSubmitter(Context context, SubmitCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void onSubmitSuccess() {
        // nothing to do on success
    }

    private void onSubmitFailure() {
        AppEngine.getInstance().getNetworkManager();
    }

    private AnswerSheetResult buildAnswerSheet(ShiJuanHomeworkInfo homeworkInfo, ArrayList<String> imagePaths, HashMap<String, AnswerSheetIdentifyResult> result) {
        HashMap<Integer, Integer> quesTypeMap = new HashMap<Integer, Integer>();

        // Builds a map from qid to question type, and a qid listed under two topic groups takes
        // the type of the later group.
        for (ShiJuanTopicInfo topicInfo : homeworkInfo.getSubmitTopicList()) {
            for (Integer qid : topicInfo.getQuenos()) {
                quesTypeMap.put(qid, topicInfo.getQuetype());
            }
        }

        AnswerSheetResult answerResult = new AnswerSheetResult();
        answerResult.setHomeworkId(homeworkInfo.getHomeworkId());
        answerResult.setHomeworkName(homeworkInfo.getHomeworkName());
        answerResult.setImagePaths(imagePaths);

        ArrayList<String> pageKeys = new ArrayList<String>();
        List<PageResult> pages = new ArrayList<AnswerSheetResult.PageResult>();

        // HashMap iteration order is unspecified, so pages and pageKeys follow no sort order,
        // though both are appended in the same order. Calling toString on a String key returns the
        // same text, so the get below finds this entry.
        for (Object pageKey : result.keySet()) {
            String key = pageKey.toString();
            pageKeys.add(key);
            AnswerSheetIdentifyResult identifyResult = result.get(key);

            PageResult pageResult = new PageResult();
            pageResult.setPageIndex(identifyResult.mPageIndex);
            List<TopicResult> topicResults = new ArrayList<AnswerSheetResult.TopicResult>();

            for (Object tid : identifyResult.topicScanResults.keySet()) {
                AnswerSheetTopicScanResult topicScanResult = identifyResult.topicScanResults.get(tid);
                TopicResult topicResult = new TopicResult();
                topicResult.setQuestionIds(topicScanResult.mQid);
                // Topic type 0 keeps the OMR choice and an empty answer text. Any other type gets
                // the literal "X" as its answer and no answer text.
                if (topicScanResult.topicType == 0) {
                    topicResult.getAnswers().add(topicScanResult.choiceOmrResult);
                    topicResult.setAnswerText("");
                } else {
                    topicResult.getAnswers().add("X");
                }

                // The type is looked up by the first id only, so mQid must be non-empty and its
                // first id must appear in the homework's topic list. Otherwise get returns null
                // and unboxing it to int throws.
                topicResult.setQuestionType(quesTypeMap.get(topicScanResult.mQid.get(0)));
                topicResult.setTopicType(topicScanResult.topicType);
                topicResults.add(topicResult);
            }

            pageResult.setTopics(topicResults);
            pages.add(pageResult);

        }

        answerResult.setPageKeys(pageKeys);
        answerResult.setPages(pages);
        return answerResult;
    }

    /**
     * Each call replaces any earlier built result. The done message is queued, so when submit is
     * called on the handler's own thread, onSubmitSuccess runs after submit returns.
     */
    public void submit(ShiJuanHomeworkInfo homeworkInfo, ArrayList<String> imagePaths, HashMap<String, AnswerSheetIdentifyResult> result) {
        this.result = buildAnswerSheet(homeworkInfo, imagePaths, result);
        Message.obtain(handler, MSG_SUBMIT_DONE).sendToTarget();
    }

    /**
     * The listener contract handed to the constructor and kept in callback.
     */
    public interface SubmitCallback {
        public void onPageCompleted(int index, String imgPath);

        public void onSuccess();

        public void onFailure();
    }

}
