/*
 * Response wrapping a result whose JSON key uploadTarget is read into the int mType through Gson's
 * SerializedName mapping.
 */
package com.iflytek.newclass.app_student.plugin.upload.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class UploadTypeResponse extends BaseResponse {
    public Result result;

    public static class Result {
        @SerializedName("uploadTarget")
        public int mType;
    }
}
