/*
 * Holds camera settings in one lazily created instance shared by every caller of getInstance.
 * Values are plain fields with getters and setters: preview and output target sizes start at
 * 1920x1080 and 4000x2800, the integer sizes and JPEG quality stay 0 until set, and the focus
 * point and areas stay null until set. Setters store the given objects as they are.
 */
package com.iflytek.zxuesdk.camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * 配置相机参数单类
 */
public class CameraParamConfig {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static CameraParamConfig mCameraParamConfig = null;
	
	private Point mPoint; //点击对焦点坐标
	/**
	 * x is the width and y the height, as in the 1920 by 1080 default.
	 */
	private Point standardPreViewSize = new Point(1920, 1080);//客户传进来的预览标准尺寸长宽坐标
	/**
	 * Default output target of 4000 by 2800, with width in x.
	 */
	private Point standardOutSize = new Point(4000, 2800);//输出标准图片尺寸
	
	private List<Camera.Area> mFocusAreas;//对焦区域
	
	private int mPreviewWidth;//预览宽
	private int mPreviewHeight;//预览高
	
	private int mOutPutWidth;//输出图片宽
	private int mOutPutHeight;//输出图片高
	
	private int mJpegQuality;//输出图片质量
	
	private boolean enableFlashLight;//是否打开闪光灯
	
	private CameraParamConfig(){
		
	}
	
	/**
	 * 获得实例
	 * @return CameraParamConfig 返回单例
	 */
	public static CameraParamConfig getInstance(){
		// The first call creates the instance; every later call returns that same one.
		if(mCameraParamConfig == null){
			mCameraParamConfig = new CameraParamConfig();
		}
		return mCameraParamConfig;
	}

	public Point getmPoint() {
		return mPoint;
	}

	/**
	 * CameraController sets this on each focusAt call, so it holds the latest tap position.
	 */
	public void setmPoint(Point mPoint) {
		this.mPoint = mPoint;
	}

	public List<Camera.Area> getmFocusAreas() {
		return mFocusAreas;
	}

	public void setmFocusAreas(List<Camera.Area> mFocusAreas) {
		this.mFocusAreas = mFocusAreas;
	}

	public int getmPreviewWidth() {
		return mPreviewWidth;
	}

	public void setmPreviewWidth(int mPreviewWidth) {
		this.mPreviewWidth = mPreviewWidth;
	}

	public int getmPreviewHeight() {
		return mPreviewHeight;
	}

	public void setmPreviewHeight(int mPreviewHeight) {
		this.mPreviewHeight = mPreviewHeight;
	}

	public int getmOutPutWidth() {
		return mOutPutWidth;
	}

	public void setmOutPutWidth(int mOutPutWidth) {
		this.mOutPutWidth = mOutPutWidth;
	}

	public int getmOutPutHeight() {
		return mOutPutHeight;
	}

	public void setmOutPutHeight(int mOutPutHeight) {
		this.mOutPutHeight = mOutPutHeight;
	}

	public int getmJpegQuality() {
		return mJpegQuality;
	}

	public void setmJpegQuality(int mJpegQuality) {
		this.mJpegQuality = mJpegQuality;
	}

	public boolean isEnableFlashLight() {
		return enableFlashLight;
	}

	public void setEnableFlashLight(boolean enableFlashLight) {
		this.enableFlashLight = enableFlashLight;
	}

	public Point getStandardPreViewSize() {
		return standardPreViewSize;
	}

	public void setStandardPreViewSize(Point standardPreViewSize) {
		this.standardPreViewSize = standardPreViewSize;
	}

	public Point getStandardOutSize() {
		return standardOutSize;
	}

	public void setStandardOutSize(Point standardOutSize) {
		this.standardOutSize = standardOutSize;
	}
	
}
