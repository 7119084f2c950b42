/*
 * Plain bean holding a subject's name and code strings, both null until they are set.
 */
package com.iflytek.elpmobile.smartlearning.model;

public class Subject {

	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
