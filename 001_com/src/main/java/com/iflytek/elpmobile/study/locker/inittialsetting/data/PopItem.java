/*
 * Holds one step of a pop-up guide. It carries its order plus either resource ids for text and
 * image or literal text and an image file path. The second constructor sets both ids to -1, and
 * the first leaves the text and path null.
 */
package com.iflytek.elpmobile.study.locker.inittialsetting.data;

import java.io.Serializable;

/**
 * 弹出窗口项目
 *
 */
public class PopItem implements Serializable {

	private static final long serialVersionUID = -1840227792330195981L;

	private int order;
	
	private int stepStrRes;
	
	private int imgRes;
	
	private String stepStr;
	
	private String stepImgPath;
	
	/**
	 * 构造函数
	 */
	public PopItem(int order, int stepStrRes, int imgRes) {
		this.order = order;
		this.stepStrRes = stepStrRes;
		this.imgRes = imgRes;
	}
	
	public PopItem(int order, String stepStr, String stepImgFilePath) {
		this.order = order;
		this.stepStrRes = -1;
		this.stepStr = stepStr;
		this.stepImgPath = stepImgFilePath;
		this.imgRes = -1;
	}
	
	public int getOrder() {
		return order;
	}

	public int getStepStrRes() {
		return stepStrRes;
	}
	
	public int getImgRes() {
		return imgRes;
	}
	
	public String getStepStr() {
		return stepStr;
	}
	
	public String getStepImgFilePath() {
		return stepImgPath;
	}
}
