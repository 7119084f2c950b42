/*
 * Holds a branch's type code, a display name derived from that code, a school name and a course
 * ID, and can be serialized.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import java.io.Serializable;

public class VacationBranchInfo implements Serializable {
	private String type;						// 分科类型
	private String name;						// 分科名称
	private String schoolname;					// 学校名
	private String taskId;						// 课程Id

	/**
	 * branchType must not be null, because equals is called on it. Only WENKE, LIKE and NORMAL set
	 * a name. Any other code still updates the type but leaves the name as it was.
	 */
	public void setBranchType(String branchType) {
		type = branchType;
		if (branchType.equals("WENKE"))
			name = "文科";
		if (branchType.equals("LIKE"))
			name = "理科";
		if (branchType.equals("NORMAL"))
			name = "全学科";
	}

	public void setSchoolName(String name) {
		schoolname = name;
	}

	public String getSchoolName() {
		return schoolname;
	}

	public String getBranchType() {
		return type;
	}

	public String getBranchName() {
		return name;
	}

	//设置课程Id
	public void setBranchTaskId(String branchTaskId){
		taskId = branchTaskId;
	}

	//获取课程Id
	public String getBranchTaskId(){
		return taskId;
	}
}
