package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import java.util.List;

/**
 * 学生一份作业的作答详情：大题及其小题
 */
public class LoadStudentAnsweringQuestionsResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<MainListBean> mainList;

        public List<MainListBean> getMainList() {
            return mainList;
        }

        public static class MainListBean {

            private List<OptionListBean> optionList;

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public static class OptionListBean {

                private int bigSort;
                private int sort;
                private boolean bigQuestion;
                private int answerFlag;
                private int resultType;
                private boolean corrected;
                private double score;
                private double stuScore;
                private String resourcePath;

                public int getBigSort() {
                    return bigSort;
                }

                public int getSort() {
                    return sort;
                }

                public boolean isBigQuestion() {
                    return bigQuestion;
                }

                public int getAnswerFlag() {
                    return answerFlag;
                }

                public int getResultType() {
                    return resultType;
                }

                public boolean isCorrected() {
                    return corrected;
                }

                public double getScore() {
                    return score;
                }

                public double getStuScore() {
                    return stuScore;
                }

                public String getResourcePath() {
                    return resourcePath;
                }

            }
        }
    }
}
