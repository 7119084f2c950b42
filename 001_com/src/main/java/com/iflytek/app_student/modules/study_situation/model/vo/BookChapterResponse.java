package com.iflytek.app_student.modules.study_situation.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import java.util.List;

/**
 * 教材各单元、章节的知识点掌握率（-1 表示没有数据）
 */
public class BookChapterResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String gradeCode;
        private double anchorMastryRate;
        private double classAnchorMastryRate;
        private List<UnitMasteryDetailsBean> unitMastyDetails;

        public String getGradeCode() {
            return gradeCode;
        }

        public double getAnchorMastryRate() {
            return anchorMastryRate;
        }

        public double getClassAnchorMastryRate() {
            return classAnchorMastryRate;
        }

        public List<UnitMasteryDetailsBean> getUnitMastyDetails() {
            return unitMastyDetails;
        }

        public static class UnitMasteryDetailsBean {

            private String name;
            private double anchorMastryRate;
            private boolean expand;
            private List<ChapterMasteryDetailsBean> chapterMastryDetails;

            public String getName() {
                return name;
            }

            public double getAnchorMastryRate() {
                return anchorMastryRate;
            }

            public boolean isExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            public List<ChapterMasteryDetailsBean> getChapterMastryDetails() {
                return chapterMastryDetails;
            }

            public static class ChapterMasteryDetailsBean {

                @SerializedName("code")
                private String codeX;
                private String name;
                private double anchorMastryRate;
                private double classAnchorMastryRate;

                public String getCodeX() {
                    return codeX;
                }

                public String getName() {
                    return name;
                }

                public double getAnchorMastryRate() {
                    return anchorMastryRate;
                }

                public double getClassAnchorMastryRate() {
                    return classAnchorMastryRate;
                }

            }
        }
    }
}
