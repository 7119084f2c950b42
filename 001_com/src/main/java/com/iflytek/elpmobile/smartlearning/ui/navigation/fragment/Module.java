/*
 * Serializable data holder for one module entry, with public fields and a status that starts at 1
 * unless set.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.fragment;

import java.io.Serializable;

public class Module implements Serializable {
	/**
	 * A fixed ID keeps earlier serialized forms readable after field changes.
	 */
	private static final long serialVersionUID = 1488476007575066750L;
	public int id;
	public String name;
	public String creator;
	public String group;
	public String desc;
	public String tag;
	public String appName;
	public int status = 1;
	public String title;
	public int order;
	public String customInfo;
	public String otherInfo;
}
