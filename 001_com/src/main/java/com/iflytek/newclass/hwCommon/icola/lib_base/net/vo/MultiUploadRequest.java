/*
 * Request type for multi-file uploads that adds nothing to BaseRequest.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class MultiUploadRequest extends BaseRequest {

}
