/*
 * Drives one camera for capture. Focus requests and JPEG file writes are queued onto a private
 * worker thread, while preview restarts and focus failures go to a handler bound to the looper of
 * the thread that built the controller. A capture either shoots at once or first requests
 * autofocus; the autofocus callback then shoots, unless a tap-to-focus callback is set. The JPEG
 * goes to the client's taken callback, then to the worker to be written to the requested path, and
 * then the preview is restarted. Each request overwrites the callbacks and output path held in
 * fields, and reset clears them and stops the worker thread.
 */
package com.iflytek.zxuesdk.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.zxuesdk.callback.interfaces.CameraErrorCallback;
import com.iflytek.zxuesdk.callback.interfaces.FocusCallback;
import com.iflytek.zxuesdk.callback.interfaces.PictureSaveCallback;
import com.iflytek.zxuesdk.callback.interfaces.PictureTakenCallback;
import com.iflytek.zxuesdk.callback.interfaces.entities.PictureTakenResult;
import com.iflytek.zxuesdk.util.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class CameraController implements ICameraController {
	/**
	 * 保存文件消息what
	 */
	private static final int MSG_SAVE_FILE = 1001;
	
	/**
	 * 启动预览消息what
	 */
	private static final int MSG_RESTORE_PREVIEW = 1002;
	
	/**
	 * 马上对焦消息what
	 */
	private static final int MSG_FIRE_MADATORY_FOCUSING = 1003;
	
	/**
	 * 图片保存路径
	 */
	private static final String SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "1mageSave";

	/**
	 * UI线程用 监听对焦失败
	 */
	private static final int MSG_FOCUS_FAIL = 1011;
	
	/**
	 * 工作线程
	 */
	private HandlerThread mCameraHandlerThread;
	
	/**
	 * 工作线程名
	 */
	private String APP_WORKTHREAD = "CAMERACONTROLLER_WORKTHREAD";
	
	/**
	 * Bound to the worker thread's looper, so focus requests and file writes run one at a time in
	 * the order they were queued.
	 */
	private CameraHandler mCameraHandler;
	
	/**
	 * 照片保存路径
	 */
	private String outputPath;
	
	/**
	 * 上下文
	 */
	private Context mContext;
	
	/**
	 * 相机参数调整类
	 */
	private CameraParamConfig mCameraParamConfig ;
	
	/**
	 * Holds the camera and preview surface; reset sets it to null.
	 */
	private CameraView mCameraView;
	
	/**
	 * 照相回调
	 */
	private PictureTakenCallback mPicturetakecallback;
	
	/**
	 * 保存图片回调
	 */
	private PictureSaveCallback mPicturesaveCallbak;
	
	/**
	 * 对焦回调
	 */
	private FocusCallback mFocusCallback;
	
	/**
	 * 照相控制构造函数
	 * @param  context 
	 */
	public CameraController(Context context) {
		mContext = context;
		mCameraView = new CameraView(mContext);
		mCameraParamConfig = CameraParamConfig.getInstance();
		// The worker thread starts here, so each controller owns one thread until reset quits it.
		initWordThread();
	}

	/**
	 * 初始化工作线程
	 */
	private void initWordThread() {
		if(mCameraHandlerThread == null){
			mCameraHandlerThread = new HandlerThread(APP_WORKTHREAD);
			mCameraHandlerThread.start();
			mCameraHandler = new CameraHandler(mCameraHandlerThread.getLooper(), new WeakReference<>(this));
		}
	}

	/**
	 * 维持工作线程弱引用静态类
	 */
	static class CameraHandler extends Handler
	{
		/**
		 * Held weakly so queued messages do not keep the controller alive; a message that arrives
		 * after the controller is collected is dropped.
		 */
		private WeakReference<CameraController> weekCameraController;
		/**
		 * 构造一个Handler类
		 * @param  Looper对象
		 * @param  WeakReference<CamraController>弱引用
		 */
		public CameraHandler(Looper looper, WeakReference<CameraController> weekCameraController)
		{
			super(looper);
			this.weekCameraController=weekCameraController;
		}

		@Override
		public void handleMessage(Message msg) {

			CameraController mCameraController = weekCameraController.get();
			if(mCameraController == null){
				return ;
			}

			switch (msg.what) {
			case MSG_SAVE_FILE:
				// The JPEG bytes and their output path travel in msg.obj, so the file write happens
				// on the worker thread and not in the camera callback.
				Object[] saveArgs = (Object[])msg.obj;
				mCameraController.saveFile((byte[])saveArgs[0], (String)saveArgs[1]);
				break;
				
			case MSG_FIRE_MADATORY_FOCUSING:
				mCameraController.mandatoryFocusing();
				break;
			}
		}
	};
	
	/**
	 * UI线程handler，监听对焦出错
	 */
	@SuppressLint("HandlerLeak")
	private Handler mUIHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// Every message restarts the preview first, so MSG_RESTORE_PREVIEW needs no case of
			// its own and a focus failure also restarts the preview before it is reported.
			mCameraView.resetPreView();
			
			switch(msg.what){
			case MSG_FOCUS_FAIL:
				
				if(mCameraErrorCallback != null){
					// Focus failure reaches the client as error code 1004 through the error
					// callback from the latest takePicture call.
					mCameraErrorCallback.onCameraError(1004, "对焦失败");
				}
				break;
			}
		}};
	
		/**
		 * 相机错误回调监听
		 */
	private CameraErrorCallback mCameraErrorCallback = null;
	
	private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
		
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Empty or missing data skips everything: no taken callback, no save and no preview
			// restart.
			if(data == null || data.length == 0){
				return ;
			}
			
			//回调客户
			if(mPicturetakecallback != null){
				PictureTakenResult mPictureTakenResult = new PictureTakenResult();
				mPictureTakenResult.setmErrorcode(0);
				mPictureTakenResult.setSavedRawPhotoData(data);
				// The taken callback runs before the save is queued, so the client gets the bytes
				// before the file exists.
				mPicturetakecallback.onTakenPicture(mPictureTakenResult);
			}
			
			//保存图片
			mCameraHandler.sendMessage(Message.obtain(mCameraHandler, MSG_SAVE_FILE, new Object[]{data, outputPath}));
			//重启预览
			mUIHandler.sendEmptyMessage(MSG_RESTORE_PREVIEW);
		}
	};
	
	private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
		
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			
			// Example: after focusAt sets a callback, a successful focus only reports true; after
			// takePicture(..., false, ...) the callback is null, so success goes on to shoot.
			if(success && mFocusCallback != null){//点击对焦
				mFocusCallback.onFocus(true);
			}else if(success && mFocusCallback == null){//拍照对焦
				takePicture();
			}else{
				//对焦失败
				if(mFocusCallback != null){
					mFocusCallback.onFocus(false);
				}
				
				// On any failure the UI handler restarts the preview and reports code 1004,
				// whichever path asked for focus.
				mUIHandler.sendEmptyMessage(MSG_FOCUS_FAIL);
				
			}
		}
	};

	/**
	 * 照相
	 * @param  图片数据保存位置
	 * @param  是否已提前对焦（若已对焦则在当前焦距下直接照相，将调焦时间省去；否则先对焦再照相）
	 * @param  照相回调接口
	 * @parm   照相保存回调接口
	 * @param  相机错误回调接口
	 */
	@Override
	public void takePicture(String output, boolean hasPreFocused, PictureTakenCallback callback, PictureSaveCallback mPicturesaveCallbak,
			CameraErrorCallback cameraErrorCallback) {

		// The capture goes ahead when the camera is open, or when no taken callback was given;
		// only a closed camera with a callback takes the error branch.
		if(mCameraView.IsCameraEnable() || callback == null){

			// Path and callbacks overwrite those of any earlier capture; the path is captured
			// when the save message is queued.
			this.mCameraErrorCallback = cameraErrorCallback;
			outputPath = output;
			mPicturetakecallback = callback;
			this.mPicturesaveCallbak = mPicturesaveCallbak;
			
			if(!hasPreFocused){
				mFocusCallback = null;
				// Clearing the focus callback makes the autofocus result trigger the shot.
				mCameraHandler.sendMessage(Message.obtain(mCameraHandler, MSG_FIRE_MADATORY_FOCUSING));
			}else{
				takePicture();
			}
		}else{
			
			if(callback != null){
				PictureTakenResult mPictureTakenResult = new PictureTakenResult();
				mPictureTakenResult.setmErrorcode(1001);
				// Error code 1001 means the camera was not open; no save or error callback is
				// called here.
				callback.onTakenPicture(mPictureTakenResult);
			}
		}
	}

	/**
	 * 设置是否打开闪光灯
	 * @param  是否打开闪光灯
	 */
	@Override
	public int setFlashlightEnabled(boolean enable) {
		
		// The flag is stored in the shared config even when no camera is open.
		mCameraParamConfig.setEnableFlashLight(enable);
		
		Camera camera = mCameraView.getCamera();
		if(camera != null){
			if(enable){
				camera.getParameters().setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			}else{
				camera.getParameters().setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			}
		}
		
		// Always returns 0, whether or not a camera was open.
		return 0;
	}

	/**
	 * 设置标准分辨率
	 * @param  标准尺寸如 1080P
	 */
	@Override
	public void setStandardPreViewSize(Point standardPreViewSize) {
		// The size is stored in the shared singleton config, so every controller sees it.
		mCameraParamConfig.setStandardPreViewSize(standardPreViewSize);
	}

	/**
	 * 点击对焦
	 * @param  点击点坐标x,y
	 * @param  对焦回调接口
	 */
	@Override
	public int focusAt(Point point, FocusCallback callback) {

		// This callback stays set until reset() or a takePicture that needs focusing; while set, a
		// successful autofocus reports to it instead of taking a picture.
		mFocusCallback = callback;
		mCameraParamConfig.setmPoint(point);
		// Focusing runs on the worker thread; the result comes back through mAutoFocusCallback.
		mCameraHandler.sendMessage(Message.obtain(mCameraHandler, MSG_FIRE_MADATORY_FOCUSING));
		
		return 0;
	}

	/**
	 * 获得预览视图
	 * @return  预览视图
	 */
	@Override
	public SurfaceView getCameraView() {

		return mCameraView.getCameraView();
	}

	/**
	 * 重置所有参数
	 */
	@Override
	public int reset(){
		
		// Pending messages are removed before the thread quits, so queued focus requests and file
		// writes are dropped, and their save callbacks never fire.
		mCameraView = null;
		mUIHandler.removeCallbacksAndMessages(null);
		mCameraHandler.removeCallbacksAndMessages(null);
		
		mPicturetakecallback = null;
		mPicturesaveCallbak = null;
		mFocusCallback = null;
		
		outputPath = null;
		//关闭工作线程
		if(mCameraHandlerThread != null){
			mCameraHandlerThread.quit();
			mCameraHandlerThread = null;
		}
		
		return 0;
	}
	
	/**
	 * 对焦
	 */
	private void mandatoryFocusing(){
		// Forwards to the camera view with the shared autofocus callback, so the focus callback
		// field decides the outcome.
		mCameraView.mandatoryFocusing(mAutoFocusCallback);
	}
	
	/**
	 * 照相
	 */
	private void takePicture(){
		// Passes the current error callback down, and the camera view keeps it for its own error
		// reports.
		mCameraView.takePicture(mPictureCallback, mCameraErrorCallback);
	}
	
	/**
	 *  图片保存
	 * @param  图片字节数据
	 * @param  保存路径
	 */
	private void saveFile(byte[] data, String path) {
		// A null path returns at once, without calling the save callback.
		if (path == null)
			return;

		FileManager.createDir(path);
		
		File picturFile = new File(path);
		FileOutputStream mFileOutputStream = null;
		boolean saved = false;
		try {
			if(!picturFile.exists()){
				picturFile.createNewFile();
			}
			
			// Opening a FileOutputStream truncates an existing file, so an earlier picture at the
			// same path is replaced.
			mFileOutputStream = new FileOutputStream(new File(path));
			
			mFileOutputStream.write(data);
			// Set only after the whole array was written, so a write failure reports false.
			saved = true;
			
		} catch (FileNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}finally{
			if(mFileOutputStream != null){
				try {
					mFileOutputStream.close();
					
					// Fires whenever the stream was opened and then closed, with true only if the
					// write succeeded; if opening fails it reports false.
					if(mPicturesaveCallbak != null){
						mPicturesaveCallbak.onResult(saved);
					}
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}else if(mPicturesaveCallbak != null){
				// Reached when the stream could not be opened, so the client still gets exactly
				// one false result.
				mPicturesaveCallbak.onResult(false);
			}
		}
	}

	/**
	 * 开启预览
	 */
	@Override
	public boolean startPreView() {
		// Returns false when no camera is open, for example before the surface exists.
		return mCameraView.resetPreView();
	}

	/**
	 * 关闭预览
	 */
	@Override
	public boolean stopPreView() {
		return mCameraView.stopPreView();
	}
	
}
