/*
 * Holds what scanning found for one topic: choice OMR marks, fill-blank counts and per-blank
 * results, a cropped image path for subjective answers, and a composition score.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerSheetTopicScanResult implements Serializable, Comparable<AnswerSheetTopicScanResult> {

    /** 主观卡只有一个 */
    public int topicType = 0;
    /** 包含主副的联合题时可能有多个，按题号顺序排列 */
    public List<Integer> mQid = new ArrayList<>();
    /** 如："1,1,0,1" */
    public String choiceOmrResult;
    /**
     * -1：全空
     * 其他：空的个数
     */
    public int fillBlankCorrectCount = -1;
    /**
     * 空数组：全空
     * 其他：填空题填空个数，true-对，false-错
     */
    public boolean[] fillBlankHWResult = null;
    /** 主观题裁剪后的图片路径 */
    public String croppedImgPath;

    public int compositionOmrScore = 0;

    /**
     * Orders results by the first question id only, so ids [2, 5] sort before [3]. Either side
     * having an empty mQid throws IndexOutOfBoundsException.
     */
    @Override
    public int compareTo(AnswerSheetTopicScanResult another) {
        return mQid.get(0) - another.mQid.get(0);
    }
}
