/*
 * Serializable record that pairs a code and a name with a count, and fixes its serialVersionUID.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook.modle;

import java.io.Serializable;

public class ErrorBookNote implements Serializable {
	private static final long serialVersionUID = -1360667316511495546L;
	public String code;
	public String name;
	public int num;
}
