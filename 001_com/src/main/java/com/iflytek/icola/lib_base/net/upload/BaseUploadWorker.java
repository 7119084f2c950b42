package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for upload jobs. run arms a one-time timer, and the upload is marked failed if it has not
 * succeeded by then.
 */
public abstract class BaseUploadWorker implements Runnable {

    protected UploadEntity mUploadEntity;

    /**
     * Each worker has its own Timer; subclasses cancel it once a result arrives.
     */
    protected Timer timer = new Timer();

    /**
     * The timeout that run arms. Its cancel() answers false once onTimeout has run or is running,
     * so a result that comes after it is dropped.
     */
    protected TimerTask timeoutTask;

    private long time_active_duration = 60 * 1000;//60秒

    /**
     * Runs on the Timer thread. It acts only when status is not 1: it sets 4, posts the event and
     * releases the worker. A worker without an entity (the original-image upload) is skipped.
     */
    protected void onTimeout() {
        if (null != mUploadEntity && mUploadEntity.upload_status != 1) {
            //上传超时
            MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传超时");
            mUploadEntity.upload_status = 4;
            EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
            UploadManager.getUploadManager().finish(this);
        }
    }


    @Override
    public void run() {
        timer.schedule(timeoutTask = new TimerTask() {
            @Override
            public void run() {
                BaseUploadWorker.this.onTimeout();
            }
        }, time_active_duration);
    }
}
