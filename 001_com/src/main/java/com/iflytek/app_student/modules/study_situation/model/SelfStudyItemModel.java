/*
 * Holds one list item's title, two mastery doubles, an improve flag and two id strings as a
 * mutable bean. It is filled either through setters or by copying from a SelfStudyListResponse
 * HwListBean in one step.
 */
package com.iflytek.app_student.modules.study_situation.model;

import com.iflytek.app_student.modules.study_situation.model.vo.SelfStudyListResponse;

public class SelfStudyItemModel extends SelfStudyBaseModel {
    private String title;

    private double avgMastery;

    private double masteryFloat;

    private boolean masteryImprove;

    private String hwId;

    private String stuHwId;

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

    /**
     * Leaves title, hwId and stuHwId null, both doubles 0.0 and masteryImprove false until setters
     * run.
     */
    public SelfStudyItemModel() {
    }

    /**
     * Copies all six values field by field and renames hwTitle to title. A null hwListBean throws
     * NullPointerException on the first getter call. Later changes to the source bean's primitive
     * fields do not reach this object, because they are copied by value.
     */
    public SelfStudyItemModel(SelfStudyListResponse.ResultBean.HwListBean hwListBean) {
        this.title = hwListBean.getHwTitle();
        this.avgMastery = hwListBean.getAvgMastery();
        this.masteryFloat = hwListBean.getMasteryFloat();
        this.masteryImprove = hwListBean.isMasteryImprove();
        this.hwId = hwListBean.getHwId();
        this.stuHwId = hwListBean.getStuHwId();
    }
}
