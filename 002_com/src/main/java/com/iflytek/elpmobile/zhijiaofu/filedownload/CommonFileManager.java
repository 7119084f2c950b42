/*
 * Links business records to file downloads. FileBusinessDBManager stores each record and its
 * download row in SQLite, and the shared FileDownloadManager runs the transfers. addEntry checks
 * the stored download row first. A new record is always queued, but a stored one is queued only
 * when its task is not running and its file is absent. DownloadStateCallbackImpl writes each
 * reported state into the store before telling the caller's FileDownloadCallback. Every instance
 * opens "FileDownload.db" at version 1, and the class given to the constructor picks the business
 * table. exit closes the database and stops downloading.
 */
package com.iflytek.elpmobile.zhijiaofu.filedownload;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.zhijiaofu.filedownload.module.DownloadFileDTO;
import com.iflytek.elpmobile.zhijiaofu.filedownload.persistence.FileBusinessDBManager;
import com.iflytek.elpmobile.zhijiaofu.filedownload.persistence.FileOperateManager;
import com.iflytek.elpmobile.zhijiaofu.filedownload.state.DownloadStateCallback;
import com.iflytek.elpmobile.zhijiaofu.filedownload.state.FileDownloadCallback;
import com.iflytek.elpmobile.zhijiaofu.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.zhijiaofu.filedownload.task.FileDownloadManager;

import java.io.File;
import java.util.List;

public class CommonFileManager {
	
	private Context mContext;
	
	private String mDatabaseName = "FileDownload.db";

	private FileBusinessDBManager mFileBusinessDBManager;
	
	public CommonFileManager(Context context,Class  clazz) {
		mContext = context;
		
		
		// The class passed here sets the business table name and its columns, and constructing the
		// helper opens the database and creates tables right away.
		mFileBusinessDBManager = new FileBusinessDBManager(mContext, mDatabaseName, null, 1,clazz);
		
	}
	
	/**
	 * 增加文件下载条目
	 * object 条目内容
	   callback 下载状态回调
	 */
	public boolean addEntry(Object object,FileDownloadCallback callback){
	    boolean isSuccess;
		// Lookup uses the record's "id" field with the current user id appended, so the same
		// record saved under another user is treated as new.
		DownloadFileDTO info = mFileBusinessDBManager.getEntryState(object);
		
		if(info == null){
			info = mFileBusinessDBManager.addEntry(object);	
			isSuccess = FileDownloadManager.getInstance(mContext).addTask(info, new DownloadStateCallbackImpl(callback));
		}
		else{
			// Returns false without queuing when the task is already running or the finished file
			// already exists at targetPath + name.
			if( FileDownloadManager.getInstance(mContext).isRunning(info.getId()) || getFile(info.getTargetPath(), info.getName())!=null){
				isSuccess = false;
			}
			else{
				isSuccess = FileDownloadManager.getInstance(mContext).addTask(info, new DownloadStateCallbackImpl(callback));
			}
		}
		return isSuccess;
	}
	
	/**
	 * 删除文件
	 */
	public void deleteEntry(String id){
		// The download row is read before deleting it, because its name and business name are
		// needed to find the finished and temporary files.
		DownloadFileDTO info = mFileBusinessDBManager.getEntryState(id);
		if (info != null) {
			FileOperateManager.getInstance(mContext).deleteFile(info.getName(),info.getBusinessName());
			FileOperateManager.getInstance(mContext).deleteTempFile(info.getName(),info.getBusinessName());
		}
		
		mFileBusinessDBManager.deleteEntry(id);
	    FileDownloadManager.getInstance(mContext).removeTask(id);
	}
	
	/**
	 * 获得所有条目
	 */
	public List<Object> getEntries(){
		return mFileBusinessDBManager.getEntries();
	}

	/**
	 * 获得具体条目
	 */
	public Object getEntry(String id) {
		return mFileBusinessDBManager.getEntry(id);
	}
	
	/*
	 * 获得下载状态
	 */
	public DownloadFileDTO getEntryState(String id){
		return mFileBusinessDBManager.getEntryState(id);
	}
	
	/*
	 * 获得正在下载的个数
	 */
	public int getDownloadingNum(){
		return FileDownloadManager.getInstance(mContext).getRunningNum();
	}
	
	/*
	 * 程序退出的数据回收
	 */
	public void exit(){
		mFileBusinessDBManager.exit();
		FileDownloadManager.getInstance(mContext).exitDownload();
	}
	
	
	
	/*
	 * 判断文件是已经下载并存在指定文件名的文件
	 * @id 文件唯一标识id  fragmentId
	 * */
    public boolean isFileExist(String id){
    	boolean isFileExist = false;
    	File file = null;
    	
    	DownloadFileDTO downloadFileDTO = getEntryState(id);
    	if(null != downloadFileDTO){
    	    file = getFile(downloadFileDTO.getTargetPath(), downloadFileDTO.getName());
    	}
        
        isFileExist = (null != file);

        return isFileExist;
    }
    
    /**
     * The path and name are joined with no separator, so "/sd/Lesson/" + "a.pdf" works only if the
     * path ends with one; returns null when no such file exists.
     */
    private File getFile(String path, String name){
        File file = null;
        if(path!=null || !TextUtils.isEmpty(path)){
            file = new File(path + name);
            if (!file.exists()) {
            	file = null;
            }
        }
        return file;
    }
	
	
	/**
	 * Each event first records the matching state by id and then forwards to mCallback.
	 * onDownloading and onCancel only update the store, and onProgress only forwards.
	 */
	class DownloadStateCallbackImpl implements DownloadStateCallback{

		private FileDownloadCallback mCallback;
		
		public DownloadStateCallbackImpl(FileDownloadCallback callback){
			mCallback = callback;
		}
		
		@Override
		public void onStart(String id) {
			mFileBusinessDBManager.updateEntryState(id, FileDownloadState.state.init);
			mCallback.onStart();
		}

		@Override
		public void onDownloading(String id) {
			mFileBusinessDBManager.updateEntryState(id, FileDownloadState.state.downloading);
		}

		@Override
		public void onProgress(String id) {
			mCallback.onProgress(id);
		}

		@Override
		public void onSuccess(String id) {
			mFileBusinessDBManager.updateEntryState(id, FileDownloadState.state.success);
			mCallback.onSuccess();
		}

		@Override
		public void onFailure(String id,int code) {
			mFileBusinessDBManager.updateEntryState(id, FileDownloadState.state.failed);
			mCallback.onFailure(code);
		}

		@Override
		public void onCancel(String id) {
			// A cancelled task is stored as pause, so a later addEntry can queue it again while
			// its file is absent.
			mFileBusinessDBManager.updateEntryState(id, FileDownloadState.state.pause);
		}

		

		
		
	}

}
