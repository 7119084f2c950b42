/*
 * Serializable scan result for one answer-sheet page: a short student ID, a page index, and
 * per-topic results keyed by question-id lists.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AnswerSheetIdentifyResult implements Serializable {

    public String mStuShortID;

    public String mPageIndex;

    public HashMap<List<Integer>, AnswerSheetTopicScanResult> topicScanResults = new HashMap<>();

}
