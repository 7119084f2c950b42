/*
 * Flattens one homework entry from the self-study list response into a list item, with hwTitle
 * stored as title. The copying constructor reads all six values once, so later reassignment of the
 * bean's fields does not reach the item. The no-arg constructor leaves the strings null and the
 * numbers zero for setter-based filling. hwId and stuHwId are the pair that SelfStudyReportRequest
 * takes.
 */
package com.iflytek.newclass.app_student.modules.study_situation.model;

import com.iflytek.newclass.app_student.modules.study_situation.model.vo.SelfStudyListResponse;

public class SelfStudyItemModel extends SelfStudyBaseModel {


    private String title;
    private double avgMastery;
    private double masteryFloat;
    private boolean masteryImprove;
    private String hwId;
    private String stuHwId;

    public SelfStudyItemModel() {
    }

    /**
     * The bean must be non-null. masteryFloat and masteryImprove are copied as separate values,
     * and neither is derived from the other here.
     */
    public SelfStudyItemModel(SelfStudyListResponse.ResultBean.HwListBean hwListBean){
        title = hwListBean.getHwTitle();
        avgMastery = hwListBean.getAvgMastery();
        masteryFloat = hwListBean.getMasteryFloat();
        masteryImprove = hwListBean.isMasteryImprove();
        hwId = hwListBean.getHwId();
        stuHwId = hwListBean.getStuHwId();

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAvgMastery() {
        return avgMastery;
    }

    public void setAvgMastery(double avgMastery) {
        this.avgMastery = avgMastery;
    }

    public double getMasteryFloat() {
        return masteryFloat;
    }

    public void setMasteryFloat(double masteryFloat) {
        this.masteryFloat = masteryFloat;
    }

    public boolean isMasteryImprove() {
        return masteryImprove;
    }

    public void setMasteryImprove(boolean masteryImprove) {
        this.masteryImprove = masteryImprove;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getStuHwId() {
        return stuHwId;
    }

    public void setStuHwId(String stuHwId) {
        this.stuHwId = stuHwId;
    }
}
