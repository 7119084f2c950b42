/*
 * Base for upload jobs run on UploadManager's pool. run arms a per-worker Timer that calls
 * onTimeout after one minute. Unless the upload has already succeeded, onTimeout marks the entity
 * failed, posts an UploadCallbackEvent and frees the worker's slot. Subclasses call super.run()
 * and cancel the Timer once their result arrives.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseUploadWorker implements Runnable {

    /**
     * Each worker owns its own Timer and timer thread. A cancelled Timer cannot schedule again, so
     * a worker instance can run only once.
     */
    protected Timer timer = new Timer();
    /**
     * The timeout that run arms. Its cancel() answers false once onTimeout has run or is running,
     * so a result that comes after it is dropped.
     */
    protected TimerTask timeoutTask;
    protected UploadEntity mUploadEntity;
    /**
     * 1 * 60 * 1000 = 60000 ms, which is one minute.
     */
    private long time_active_duration = 1 * 60 *1000;

    public UploadWorkerListener uploadWorkerListener;

    /**
     * Runs on the Timer thread, not the main thread. A null entity or a status of 1 makes it a
     * no-op, and then the worker is not finished here.
     */
    protected void onTimeout() {
        if (null != mUploadEntity && mUploadEntity.upload_status != 1) {
            MyLogUtil.e("UploadWorker",mUploadEntity.local_path + " 上传超时");
            mUploadEntity.upload_status = 4;
            EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
            UploadManager.getUploadManager().finish(BaseUploadWorker.this);
        }
    }

    @Override
    public void run() {
        timer.schedule(timeoutTask = new TimerTask() {
            @Override
            public void run() {
                onTimeout();
            }
        }, time_active_duration);
    }

    public interface UploadWorkerListener {

        void uploadSuccess(UploadEntity entity);

        void uploadFail(UploadEntity entity);

    }

}
