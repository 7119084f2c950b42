/*
 * Suffixes for log tags. AliYunUploadWorker puts the user id in front, so user 42 with
 * TAG_UPLOAD_ERROR gives "42-----上传失败".
 */
package com.iflytek.icola.lib_base.net.log;

public class LogTag {
    public static final String TAG_H5_TRANSFORM = "-----H5传递";
    public static final String TAG_UPLOAD_ERROR = "-----上传失败";

    public static final String TAG_GET_AUTHORITY_ERROR = "-----权限获取失败";

    public static final String TAG_SUBMIT = "-----提交";
    public static final String TAG_SUBMIT_ERROR = "-----提交失败";
    public static final String TAG_SUBMIT_SUCCESS = "-----提交成功";
}
