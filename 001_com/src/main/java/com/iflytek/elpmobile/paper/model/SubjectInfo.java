/*
 * Holds a subject's code and name in package-private fields, without accessors.
 */
package com.iflytek.elpmobile.paper.model;

/**
 * 科目信息实体类
 */
public class SubjectInfo
{
	String code;
	String name;
}
