/*
 * Models the list reply as a three-level tree: the response holds a list of ResultBean groups,
 * each keyed by a dateCode string and holding a list of HwListBean entries. Each HwListBean
 * carries the ids, title and mastery values that SelfStudyItemModel's constructor copies. No class
 * here validates, sorts or deduplicates the data, so lists stay exactly as a caller set them, null
 * included.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class SelfStudyListResponse extends BaseResponse {
    /**
     * Null until setResult runs, so code walking the groups must handle both a null and an empty
     * list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String dateCode;
        /**
         * Each group's own list, which may also be null or empty independently of the outer result
         * list.
         */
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
         * The doubles default to 0.0 and masteryImprove to false when never set, so an absent
         * value cannot be told apart from a real zero or false.
         */
        public static class HwListBean {

            private String hwId;
            private String stuHwId;

            private String hwTitle;

            private double avgMastery;

            private double masteryFloat;

            private boolean masteryImprove;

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
