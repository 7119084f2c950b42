/*
 * Response whose result wraps a single timestamp, kept as a string.
 */
package com.iflytek.newclass.app_student.modules.do_homework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class ServiceTimeResponse extends BaseResponse{
    public Result result;

    public static class Result{
        public String timestamp;
    }
}
