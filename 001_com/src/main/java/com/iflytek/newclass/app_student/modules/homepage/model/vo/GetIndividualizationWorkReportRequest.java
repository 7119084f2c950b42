/*
 * Holds the token, student homework id and homework id for a request. They are set only through
 * the constructor, in that order.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class GetIndividualizationWorkReportRequest extends BaseRequest {
	private String token;
	private String stuHwId;
	private String hwId;
	public GetIndividualizationWorkReportRequest(String token, String stuHwId,  String hwId) {
		this.token = token;
		this.stuHwId = stuHwId;
		this.hwId = hwId;
	}
}
