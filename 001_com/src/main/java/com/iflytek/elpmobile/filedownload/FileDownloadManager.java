package com.iflytek.elpmobile.filedownload;

import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.filedownload.entity.DownloadRecord;
import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.state.DownloadCallback;
import com.iflytek.elpmobile.filedownload.state.StateListener;

import java.util.List;

/**
 * 按业务实体类管理下载：实体（含 id、url、name 字段）保存在下载库中，按 id 查询记录、实体和下载状态。
 */
public class FileDownloadManager extends FileDownloader {

    public FileDownloadManager(Context context, Class cls) {
        super(context, cls);
    }

    /**
     * 下载实体对应的文件；已在下载或文件已存在时返回 false
     */
    public boolean download(Object entity, final DownloadCallback callback) {
        return startDownload(entity, new StateListener() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            // FileDownloader hands the failure code to onProgress(int) and the progress text to
            // onFailure(String); they are passed on by what they carry.
            @Override
            public void onProgress(int failureCode) {
                if (callback != null) {
                    callback.onFailure(failureCode);
                }
            }

            @Override
            public void onFailure(String progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** id（或实体 id 的文本）对应的下载记录，没有时返回 null */
    public DownloadRecord getRecord(Object id) {
        if (id == null) {
            return null;
        }
        DownloadInfo info = getTaskInfo(String.valueOf(id));
        return info == null ? null : new DownloadRecord(info);
    }

    public DownloadRecord getDownloadInfo(String id) {
        return getRecord(id);
    }

    public DownloadRecord getDownloadItem(String id) {
        return getRecord(id);
    }

    public DownloadRecord getDownloadTask(String id) {
        return getRecord(id);
    }

    /** id 对应的业务实体 */
    public Object getEntry(String id) {
        return getTask(id);
    }

    public Object getDataById(String id) {
        return getTask(id);
    }

    /** 全部业务实体 */
    public List<Object> getAll() {
        return getAllTasks();
    }

    public List<Object> getAllData() {
        return getAllTasks();
    }

    /** 正在下载的任务数 */
    public int getDownloadingCount() {
        return getRunningCount();
    }

    /** 下载状态消息（what 44，arg1 为正在下载的任务数），用于更新下载角标 */
    public Message getTaskCount() {
        return buildStatusMessage();
    }

    /** 同 {@link #getTaskCount()} */
    public Message getCornerNum() {
        return buildStatusMessage();
    }

    /** 下载状态在每次变化时已写入下载库，这里没有待保存的内容 */
    public void save() {
    }

    /** 同 {@link #save()} */
    public void updateDownloadState() {
    }
}
