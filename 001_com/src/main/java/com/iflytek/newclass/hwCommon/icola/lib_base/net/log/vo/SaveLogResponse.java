/*
 * Empty response type for the save-log call; it adds nothing to BaseResponse.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.log.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class SaveLogResponse extends BaseResponse {

}
