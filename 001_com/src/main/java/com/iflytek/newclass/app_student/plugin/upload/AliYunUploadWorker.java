/*
 * Uploads the local file of one queued UploadEntity to Aliyun OSS and reports the outcome three
 * ways: the listener, an UploadCallbackEvent on EventBus, and, on failure, a remote log entry.
 * UploadManager runs the worker on an upload pool thread. run first arms the base one-minute
 * timeout, then does the blocking upload on that same thread and hands the result to the main
 * thread. Each result path tests the shared timeoutTask, so a late result and the timeout do not
 * both report. Each path that reports ends by calling UploadManager.finish to free this worker's
 * running slot.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.CommonLogUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.vo.SaveLogRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.service.LogService;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 阿里云上传文件
 *
 */
public class AliYunUploadWorker extends BaseUploadWorker {


    /**
     * The entity sits in the base field so that onTimeout and UploadManager's rejection log can
     * reach it. Status and resource fields are written back onto this same object.
     */
    public AliYunUploadWorker(UploadEntity uploadEntity) {
        this.mUploadEntity = uploadEntity;
    }

    @Override
    public void run() {
        // super.run() must come first because it creates timeoutTask, which both callbacks below
        // cancel and test.
        super.run();
        MyLogUtil.d("UploadWorker 正在上传" + mUploadEntity.local_path);
        // There is no subscribeOn, so subscribe runs synchronously on the thread calling run, and
        // synchPutObjectFromLocalFile blocks that pool thread. observeOn moves only the delivery
        // to the main thread.
        Observable.create(new ObservableOnSubscribe<OSSUploadResult>() {
            @Override
            public void subscribe(ObservableEmitter<OSSUploadResult> e) throws Exception {
                OSSAppId ossAppId = OSSAppId.ZX_MIDDLE_HOMEWORK_RELEASE;
                OSSUtil ossUtil = new OSSUtil((android.app.Application) AppCore.getInstance().getContext().getApplicationContext(),ossAppId, OSSPathType.ZX_MIDDLE_HOMEWORK);
                // 上传资源
                OSSUploadResult result = ossUtil.synchPutObjectFromLocalFile(ossAppId, OSSPathType.ZX_MIDDLE_HOMEWORK, FileUtil.getFileNameByPath(mUploadEntity.local_path), mUploadEntity.local_path);
                // Only onNext is emitted here. An exception thrown by the upload reaches onError
                // instead.
                e.onNext(result);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<OSSUploadResult>() {
            @Override
            public void onNext(OSSUploadResult result) {
                // Cancelling first keeps onTimeout from marking the entity failed after a result
                // has arrived. A result that comes after the timeout reported it is dropped.
                timer.cancel();
                if (!timeoutTask.cancel()) {
                    return;
                }
                // An error code of 0 counts as success. Any other code is reported as a failure,
                // with the whole result logged.
                if (result.getErrorCode() == 0) {//上传成功
                    mUploadEntity.serverInfo = result.toString();
                    // resourceId is the MD5 of the absolute URL, so the same URL always yields the
                    // same id. resourcePath keeps the URL itself.
                    mUploadEntity.resourceId = MD5.getMD5Code(result.getAbsoluteUrl());
                    mUploadEntity.resourcePath = result.getAbsoluteUrl();
                    if (uploadWorkerListener != null) {
                        // The listener sees the entity before upload_status is set to 1 below, so
                        // it cannot rely on that field yet.
                        uploadWorkerListener.uploadSuccess(mUploadEntity);
                    }
                    MyLogUtil.e("UploadWorker",mUploadEntity.local_path + " 上传成功");
                    //上传成功
                    mUploadEntity.upload_status = 1;
                    // The event carries the same mutable entity with status 1, which is the value
                    // onTimeout checks so it will not overwrite a success.
                    EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                } else {//上传失败
                    if (uploadWorkerListener != null) {
                        uploadWorkerListener.uploadFail(mUploadEntity);
                    }
                    MyLogUtil.e("UploadWorker",mUploadEntity.local_path + " 上传失败");
                    //上传失败
                    mUploadEntity.upload_status = 4;
                    // Status 4 is the failure value that onTimeout also writes.
                    EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));

                    String uploadEntityStr = new Gson().toJson(mUploadEntity);
                    String outError = new Gson().toJson(result);
                    // descStr joins three parts with "==>": the common log header, the entity as
                    // JSON, and "error_msg:" followed by the result as JSON.
                    String descStr = CommonLogUtils.getCommonLog() + "==>" + uploadEntityStr + "==>" + "error_msg:" + outError;
                    // The log title is the user id plus "-----上传失败"; for example, user "u1" gives
                    // "u1-----上传失败".
                    SaveLogRequest saveLogRequest = new SaveLogRequest(mUploadEntity.userId + "-----上传失败", descStr);
                    // The log send is fire-and-forget. Its observer ignores every callback, so a
                    // failed send never changes the upload status or the queue.
                    NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(LogService.class).saveLog(saveLogRequest.getParams()))
                            .subscribe(new DefaultObserver<Object>() {
                                @Override
                                public void onNext(Object o) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                // Both branches end here, freeing this worker's running slot so UploadManager can
                // promote a waiting task.
                UploadManager.getUploadManager().finish(AliYunUploadWorker.this);
            }

            @Override
            public void onError(Throwable e) {
                // This is the same guard as in onNext: once the timeout has reported, the error is
                // ignored.
                timer.cancel();
                if (!timeoutTask.cancel()) {
                    return;
                }
                // Unlike onNext, this path releases the slot before the listener and the event
                // run.
                UploadManager.getUploadManager().finish(AliYunUploadWorker.this);
                MyLogUtil.e("UploadWorker",mUploadEntity.local_path + " 上传失败");
                if (uploadWorkerListener != null) {
                    uploadWorkerListener.uploadFail(mUploadEntity);
                }
                mUploadEntity.upload_status = 4;
                EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));

                String uploadEntityStr = new Gson().toJson(mUploadEntity);
                // The Throwable itself is serialized with Gson to form the error text.
                String outError = new Gson().toJson(e);
                String descStr = CommonLogUtils.getCommonLog() + "==>" + uploadEntityStr + "==>" + "error_msg:" + outError;
                SaveLogRequest saveLogRequest = new SaveLogRequest(mUploadEntity.userId + "-----上传失败", descStr);
                NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(LogService.class).saveLog(saveLogRequest.getParams()))
                        .subscribe(new DefaultObserver<Object>() {
                            @Override
                            public void onNext(Object o) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onComplete() {
                UploadManager.getUploadManager().finish(AliYunUploadWorker.this);
            }
        });
    }

}
