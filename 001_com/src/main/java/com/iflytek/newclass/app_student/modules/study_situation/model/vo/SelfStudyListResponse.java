/*
 * Holds the self-study list reply as a list of result groups, each a dateCode with its own list of
 * homework entries. SelfStudyItemModel is built from a single HwListBean. Every member is a plain
 * field with an unchecked getter and setter. Any list or string not set stays null, so code
 * walking from result into hwList must handle null as well as empty.
 */
package com.iflytek.newclass.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class SelfStudyListResponse extends BaseResponse{

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One group of homework entries sharing a dateCode. The string is stored as received and is
     * neither parsed nor used for ordering here.
     */
    public static class ResultBean {

        private String dateCode;
        private List<HwListBean> hwList;

        public String getDateCode() {
            return dateCode;
        }

        public void setDateCode(String dateCode) {
            this.dateCode = dateCode;
        }

        public List<HwListBean> getHwList() {
            return hwList;
        }

        public void setHwList(List<HwListBean> hwList) {
            this.hwList = hwList;
        }

        /**
         * One homework entry. avgMastery and masteryFloat are separate doubles and masteryImprove
         * is a separate flag, so nothing here ties the flag to the sign of masteryFloat.
         */
        public static class HwListBean {

            private double avgMastery;
            private String hwId;
            private String hwTitle;
            private double masteryFloat;
            private boolean masteryImprove;
            private String stuHwId;

            public String getHwTitle() {
                return hwTitle;
            }

            public void setHwTitle(String hwTitle) {
                this.hwTitle = hwTitle;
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
    }
}
