/*
 * Serializable record of a school: its id, code and name, and the ids of its country, province,
 * city and district.
 */
package com.iflytek.elpmobile.smartlearning.common.model;

import java.io.Serializable;

public class UserInfo$SchoolInfo implements Serializable {

	private static final long serialVersionUID = 668177342155823256L;
	public String schoolId;
	public String schoolCode;
	public String countryId;
	public String provinceId;
	public String cityId;
	public String districtId;
	public String schoolName;
}
