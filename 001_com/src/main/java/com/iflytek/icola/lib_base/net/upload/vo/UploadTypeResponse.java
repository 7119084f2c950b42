/*
 * Response whose nested result maps the JSON key "type" onto mType through Gson's SerializedName
 * annotation.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class UploadTypeResponse extends BaseResponse {

    public Result result;

    public static class Result {
        @SerializedName("type")
        public int mType;
    }
}
