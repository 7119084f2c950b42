/*
 * Holds shared constants: a float scale factor of 1.1, an empty string and a string key.
 */
package com.iflytek.elpmobile.paper.grade;

public class SubjectInfoConstants{
	
	public final static float SCALE_FACTOR = 1.1f;
	
	public static final String EMPTY = "";
	
	public static final String SUBJECT_INFO_KEY = "subject_infor";
	
}
