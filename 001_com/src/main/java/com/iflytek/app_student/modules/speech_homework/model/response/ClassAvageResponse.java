package com.iflytek.app_student.modules.speech_homework.model.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

/**
 * 班级平均成绩
 */
public class ClassAvageResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int stuScore;
        private int avgScore;
        /** 平均用时 */
        private int avgTime;
        private int submitCount;

        public int getStuScore() {
            return stuScore;
        }

        public int getAvgScore() {
            return avgScore;
        }

        public int getAvgTime() {
            return avgTime;
        }

        public int getSubmitCount() {
            return submitCount;
        }
    }
}
