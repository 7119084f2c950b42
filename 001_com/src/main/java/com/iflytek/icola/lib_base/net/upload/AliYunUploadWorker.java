/*
 * Uploads one entity's local file to Aliyun OSS, stores the resulting URL on the entity, posts an
 * UploadCallbackEvent and releases the worker in UploadManager. run first arms the 60-second
 * timeout from BaseUploadWorker and then uploads inside an Observable. The result and error paths
 * act only while timeoutTask.cancel() still returns true; otherwise the timeout has already
 * reported the entity. Failures are also sent to LogService along with the device and entity JSON.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.log.CommonLogUtils;
import com.iflytek.icola.lib_base.net.log.LogTag;
import com.iflytek.icola.lib_base.net.log.vo.SaveLogRequest;
import com.iflytek.icola.lib_base.net.service.LogService;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DefaultObserver;

import org.greenrobot.eventbus.EventBus;

public class AliYunUploadWorker extends BaseUploadWorker {

    /**
     * Assigned anew inside the Observable on each run, just before the upload call.
     */
    private OSSUtil mOssUtil;

    /**
     * Keeps the entity in the inherited field that onTimeout and every callback read and update.
     */
    public AliYunUploadWorker(UploadEntity uploadEntity) {
        mUploadEntity = uploadEntity;
    }

    @Override
    public void run() {
        // Must come first because it schedules timeoutTask, which onNext and onError cancel.
        // Skipping it would leave that field null.
        super.run();
        MyLogUtil.d("UploadWorker 正在上传" + mUploadEntity.local_path);
        // No scheduler is set, so the upload and all callbacks run synchronously on the thread
        // that calls run. An exception thrown inside subscribe goes to onError.
        Observable.create(new ObservableOnSubscribe<OSSUploadResult>() {
            @Override
            public void subscribe(ObservableEmitter<OSSUploadResult> e) throws Exception {
                //拿到阿里云储存管理器
                OSSAppId osszxAppId = OSSAppId.ZX_MIDDLE_HOMEWORK_RELEASE;
                // The client and the upload call both use the release app id and the homework path
                // type.
                mOssUtil = new OSSUtil(ManagerRegistry.getInstance().getApplication(), osszxAppId, OSSPathType.ZX_MIDDLE_HOMEWORK);
                // The object name passed to OSS is only the file name taken from the local path,
                // without its directories.
                String fileName = FileUtil.getFileNameByPath(mUploadEntity.local_path);
                OSSUploadResult ossUploadResult = mOssUtil.synchPutObjectFromLocalFile(osszxAppId, OSSPathType.ZX_MIDDLE_HOMEWORK, fileName, mUploadEntity.local_path);
                e.onNext(ossUploadResult);
                e.onComplete();
            }
        }).subscribe(new DefaultObserver<OSSUploadResult>() {
            @Override
            public void onNext(OSSUploadResult ossUploadResult) {
                // Cancels the timer first so that a later timeout does not report this entity a
                // second time. A result that comes after the timeout reported it is dropped, and
                // cancel() keeps onComplete from finishing the worker again.
                timer.cancel();
                if (!timeoutTask.cancel()) {
                    cancel();
                    return;
                }
                // Error code 0 is the success case, and any other code is handled as a failed
                // upload.
                if (ossUploadResult.getErrorCode() == 0) {
                    mUploadEntity.serverInfo = ossUploadResult.toString();
                    // resourceId is the MD5 of the absolute URL, so the same URL always gives the
                    // same id.
                    mUploadEntity.resourceId = MD5.getMD5Code(ossUploadResult.getAbsoluteUrl());
                    mUploadEntity.resourcePath = ossUploadResult.getAbsoluteUrl();
                    MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传成功");
                    // Status 1 marks success here, while the failure paths and onTimeout set 4.
                    mUploadEntity.upload_status = 1;
                    EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                } else {
                    //上传失败
                    MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传失败");
                    mUploadEntity.upload_status = 4;
                    EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));

                    // The log message has the form '<device JSON>==><entity
                    // JSON>==>error_msg:<result JSON>', and its tag is the user id followed by
                    // TAG_UPLOAD_ERROR.
                    String errorMsg = new Gson().toJson(mUploadEntity);
                    String error_msg = new Gson().toJson(ossUploadResult);
                    String commonLog = CommonLogUtils.getCommonLog();
                    error_msg = commonLog + "==>" + errorMsg + "==>error_msg:" + error_msg;
                    SaveLogRequest saveLogRequest = new SaveLogRequest(mUploadEntity.userId + LogTag.TAG_UPLOAD_ERROR, error_msg);
                    // This request has no retry, and the empty observer ignores its outcome.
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
            }

            @Override
            public void onError(Throwable e) {
                // Same guard as onNext. If the timeout has run, it has already set status 4,
                // posted the event and finished the worker, so returning here keeps that from
                // happening twice.
                timer.cancel();
                if (!timeoutTask.cancel()) {
                    return;
                }
                // onComplete never follows onError, so this is the only place where this path
                // releases the worker.
                UploadManager.getUploadManager().finish(AliYunUploadWorker.this);
                MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传失败");
                mUploadEntity.upload_status = 4;
                EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));

                String errorMsg = new Gson().toJson(mUploadEntity);
                // The serialized Throwable takes the place of the OSS result, in the same log
                // format as onNext.
                String error_msg = new Gson().toJson(e);
                String commonLog = CommonLogUtils.getCommonLog();
                error_msg = commonLog + "==>" + errorMsg + "==>error_msg:" + error_msg;
                SaveLogRequest saveLogRequest = new SaveLogRequest(mUploadEntity.userId + LogTag.TAG_UPLOAD_ERROR, error_msg);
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
                // Runs after onNext for both the success code and other error codes, and releases
                // the worker in UploadManager (not after a result that the timeout beat).
                UploadManager.getUploadManager().finish(AliYunUploadWorker.this);
            }
        });
    }
}
