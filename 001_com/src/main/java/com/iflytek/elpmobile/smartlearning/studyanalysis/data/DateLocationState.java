/*
 * Names the three positions a date can take: left, middle and right.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

/**
 * 一个日期所在位置的状态
 * 
 */
public enum DateLocationState {
	left,
	middle,
	right
}
