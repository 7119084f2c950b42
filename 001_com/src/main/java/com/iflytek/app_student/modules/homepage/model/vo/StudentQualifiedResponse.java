package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

/**
 * 学生作业合格情况（-1 表示没有数据）
 */
public class StudentQualifiedResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private QualifiedBean qualified;

        public QualifiedBean getQualified() {
            return qualified;
        }

        public static class QualifiedBean {

            private double passRate;
            private int unPassCount;

            public double getPassRate() {
                return passRate;
            }

            public int getUnPassCount() {
                return unPassCount;
            }

        }
    }
}
