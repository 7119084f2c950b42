package com.iflytek.lib_update.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class CheckUpdateInfoResponse extends BaseResponse {

    public Result result;

    public static class Result {
        public String versionDesc;
        public String versionNo;
        public int versionCode;
        public String versionUpdateDesc;
        public String versionDownUrl;
        public String fileMD5;
        public String updateType;
    }
}
