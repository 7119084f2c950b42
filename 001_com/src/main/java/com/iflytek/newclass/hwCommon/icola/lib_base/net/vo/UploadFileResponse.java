/*
 * Response type that adds an age and a name field to BaseResponse.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class UploadFileResponse extends BaseResponse {
    public int age;
    public String name;

}
