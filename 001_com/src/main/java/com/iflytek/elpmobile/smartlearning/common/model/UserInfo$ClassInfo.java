/*
 * Serializable record of a student's class: school id, grade and class codes, ids and names, plus
 * order and year, all kept as strings.
 */
package com.iflytek.elpmobile.smartlearning.common.model;

import java.io.Serializable;

public class UserInfo$ClassInfo implements Serializable {
	public String schoolId;
	public String classCode;
	public String gradeName;
	public String gradeCode;
	public String classId;
	public String className;
	public String order;
	public String year;

	private static final long serialVersionUID = 6022012711199428979L;
}
