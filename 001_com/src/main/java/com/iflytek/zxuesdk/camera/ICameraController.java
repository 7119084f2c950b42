package com.iflytek.zxuesdk.camera;

import android.graphics.Point;
import android.view.SurfaceView;

import com.iflytek.zxuesdk.callback.interfaces.CameraErrorCallback;
import com.iflytek.zxuesdk.callback.interfaces.FocusCallback;
import com.iflytek.zxuesdk.callback.interfaces.PictureSaveCallback;
import com.iflytek.zxuesdk.callback.interfaces.PictureTakenCallback;

/**
 * Contract between CameraWrapper and its controller; the shown implementation returns 0 from every
 * int method, and results arrive through the callbacks.
 */
public interface ICameraController {

	/** 
	 * 拍照
	 *  @param outputPath 设置图片保存路径 
	 *  @param needFocus 是否已提前调焦(为false时拍照前先调焦)
	 *  @param ptc 设置拍照回调 
	 *  @param psc 设置照片保存回调 
	 *  @param cec 相机错误回调
	 *  @return void 
	 */ 
	public void takePicture(String outputPath, boolean needFocus,
			PictureTakenCallback ptc, PictureSaveCallback psc, CameraErrorCallback cec);
	
	/** 
	 * 设置闪光灯
	 *  @param enable 是否打开闪光灯 
	 */ 
	public int setFlashlightEnabled(boolean enable);
	
	/** 
	 * 聚焦
	 *  @param point 对焦点坐标 
	 *  @param fc 聚焦回调 
	 */ 
	public int focusAt(Point point, FocusCallback fc);
	
	/** 
	 * 设置预览是最大分辨率(宽，高)
	 *  @param standardPreViewSize 设置最大分辨率
	 */ 
	public void setStandardPreViewSize(Point standardPreViewSize);
	
	/** 
	 * 获取预览视图
	 *  @return 预览视图 SurfaceView
	 */ 
	public SurfaceView getCameraView();
	
	/** 
	 * 开启预览
	 * @return 是否预览开启
	 */
	public boolean startPreView();
	
	/** 
	 * 停止预览
	 * @return 是否预览关闭
	 */
	public boolean stopPreView();
	
	/** 
	 * 释放相机资源
	 * @return 结果码
	 *  */   
	public int reset();
}
