/*
 * Ties a sheet topic type string to the FillGapInfo that gives the location of a subjective topic.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

import com.iflytek.zxuesdk.asp.FillGapInfo;

public class SubjTopicLocationInfo {

    public SubjTopicLocationInfo(String sheetTopicType, FillGapInfo fillGapInfo) {
        this.sheetTopicType = sheetTopicType;
        this.fillGapInfo = fillGapInfo;
    }

    public String sheetTopicType;
    public FillGapInfo fillGapInfo;
}
