package com.iflytek.app_student.modules.hwcenter;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

/**
 * 用户可用的作业中心（新版 / 旧版）
 */
public class GetAuthorityResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private boolean newHomeworkCenter;
        private boolean oldHomeworkCenter;

        public boolean isNewHomeworkCenter() {
            return newHomeworkCenter;
        }

        public boolean isOldHomeworkCenter() {
            return oldHomeworkCenter;
        }

    }
}
