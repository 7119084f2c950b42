/*
 * Opens the default camera when its SurfaceView's surface is created, and releases it when the
 * surface is destroyed, so the camera exists only while the view is on screen. Setup applies
 * adapted parameters, binds the preview, rotates it by 90 degrees and starts it. Focus, capture
 * and preview start/stop calls check that the camera exists and do nothing when it is null. The
 * error callback passed in with each capture serves both capture failures and errors the camera
 * reports later.
 */
package com.iflytek.zxuesdk.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.zxuesdk.callback.interfaces.CameraErrorCallback;

public class CameraView implements SurfaceHolder.Callback{
	/**
	 * 当前context对象
	 */
	private Context mContext;
	
	/**
	 * 预览画面视图
	 */
	private SurfaceView mCameraPreView;
	
	/**
	 * 当前打开相机对象
	 */
	private Camera mCamera;
	
	/**
	 * 相机参数调整类
	 */
	private CameraAdaption mCameraAdaption;
	
	/**
	 * 相机错误回调监听
	 */
	private CameraErrorCallback mCameraErrorCallback = null;
	
	/**
	 * 构造函数
	 * @param  当前context  
	 */
	public CameraView(Context context) {
		mContext = context;
		//构造预览视图
		mCameraPreView = new SurfaceView(mContext);
		// The camera is opened and released only through these surface callbacks.
		mCameraPreView.getHolder().addCallback(this);
	}
	
	/**
	 * 获得预览view
	 * @return SurfaceView  预览画面视图
	 */
	public SurfaceView getCameraView(){
		return mCameraPreView;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * 构造完成打开预览
	 */
	@SuppressLint("NewApi")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try{
		
			// If open throws, mCamera stays null; if a later step throws, the camera is released
			// and mCamera is set back to null. Either way the error is only logged.
			mCamera = Camera.open();
			// Parameters are applied before the preview display is attached and preview starts.
			setCameraParameters();
			mCamera.setPreviewDisplay(holder);
			// Fixed 90-degree rotation, whatever the current display rotation.
			mCamera.setDisplayOrientation(90);
			mCamera.startPreview();
			
			// Reads the field when an error arrives, so it reports to whichever callback the
			// latest takePicture stored.
			mCamera.setErrorCallback(new Camera.ErrorCallback() {
				@Override
				public void onError(int errorcode, Camera camera) {
					Log.e("CameraView", "onError");//调试用语句，记录错误日志
					
					if(mCameraErrorCallback != null){
						mCameraErrorCallback.onCameraError(errorcode, "拍照出错");
					}
				
				}
			});
		}catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			if (mCamera != null) {
				// Releasing here frees the device, so a later surfaceCreated can open it again.
				mCamera.release();
				mCamera = null;
			}
		}
	}

	/**
	 * 关闭预览并释放相机
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Preview stops before release, and nulling the field makes IsCameraEnable return false.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
	
	/**
	 * 强制对焦
	 * @param  需要处理或者设置的对焦回调函数
	 */
	public void mandatoryFocusing(Camera.AutoFocusCallback mAutoFocusCallback){
		// With no camera, focusing is skipped and the autofocus callback never fires.
		if(mCamera != null)
			try {
				mCamera.autoFocus(mAutoFocusCallback);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
	}
	
	/**
	 * 照相
	 * @param  需要处理或者设置的照相回调函数
	 */
	public void takePicture(Camera.PictureCallback mPictureCallback, CameraErrorCallback cameraErrorCallback){
		if(mCamera != null){
			
			// Stored only when a camera exists, so with no camera the previous callback stays in
			// place.
			this.mCameraErrorCallback = cameraErrorCallback;
			
			try{
				mCamera.takePicture(new Camera.ShutterCallback() {
					
					@Override
					public void onShutter() {
					}
				}, // shutter
						null, // raw
						mPictureCallback); // jpeg
			}catch(RuntimeException e){
				// A RuntimeException from takePicture is reported as error code 1 with the message
				// "error".
				if(mCameraErrorCallback != null){
					mCameraErrorCallback.onCameraError(1, "error");
				}
			}
		}
	}
	
	/**
	 * 重置预览界面
	 * @return  是否成功
	 */
	public boolean resetPreView(){
		boolean result = false;
		
		if(mCamera != null){
			// Restarts the preview after a capture; returns false only when no camera is open.
			mCamera.startPreview();
			result = true;
		}
		
		return result;
	}
	
	public boolean stopPreView(){
		boolean result = false;
		
		if(mCamera != null){
			mCamera.stopPreview();
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 获得相机是否可用
	 * @return  相机是否可用
	 */
	public boolean IsCameraEnable(){
		// True from a successful setup in surfaceCreated until surfaceDestroyed.
		return mCamera != null;
	}
	
	/**
	 * 设置相机参数
	 */
	private void setCameraParameters() {

		// Builds a CameraAdaption from the camera's current parameters and applies the parameters
		// it returns.
		mCameraAdaption = new CameraAdaption(mCamera.getParameters());
		mCamera.setParameters(mCameraAdaption.getCamerParameters());
	}
	
	/**
	 * 获得当前相机对象
	 * @return  相机对象
	 */
	public Camera getCamera() {
		return mCamera;
	}
	
	/**
	 * Maps display rotation to a preview degree: for example ROTATION_0 gives 90 and ROTATION_90
	 * gives 0.
	 */
	private int getPreviewDegree(Activity activity){
		int degree = 0;
		// Any rotation value not listed leaves the degree at 0.
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {     
			case Surface.ROTATION_0:     
				degree = 90;     
				break;     
			case Surface.ROTATION_90:     
				degree = 0;     
				break;     
			case Surface.ROTATION_180:     
				degree = 270;     
				break;     
			case Surface.ROTATION_270:     
				degree = 180;     
				break;     
		}
		return degree;
	}
}
