/*
 * Per-page lookup tables that link question-id lists to score areas, plus the positions and full
 * scores of subjective topics.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

import java.util.HashMap;
import java.util.List;

public class SheetKeyInfo {
    /**
     * Paired with the next field: this one maps a question-id list to its score areas, and the
     * next maps one score area back to question ids. Both should be updated together.
     */
    public HashMap<List<Integer>, List<Integer>> fillBlank_QidMappingScoreArea = new HashMap<>();
    public HashMap<Integer, List<Integer>> fillBlank_ScoreAreaMappingQid = new HashMap<>();
    public HashMap<List<Integer>, List<Integer>> composition_QidMappingScoreArea = new HashMap<>();
    public HashMap<Integer, List<Integer>> composition_ScoreAreaMappingQid = new HashMap<>();
    public int pageIndex;
    public boolean isNeedOMR = false;
    /** 自主阅卷中用到的主观题的位置信息， 写字的说 */
    public HashMap<List<Integer>, SubjTopicLocationInfo> subjectiveTopicPositions = new HashMap<>();
    /** 自主阅卷需要综评打分， 所以需要评分 */
    public HashMap<List<Integer>, Integer> compositionFullScores = new HashMap<>();
}
