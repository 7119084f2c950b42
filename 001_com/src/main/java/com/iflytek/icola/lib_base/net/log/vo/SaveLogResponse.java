/*
 * Response type of LogService.saveLog; it adds no fields to BaseResponse.
 */
package com.iflytek.icola.lib_base.net.log.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class SaveLogResponse extends BaseResponse {

}
