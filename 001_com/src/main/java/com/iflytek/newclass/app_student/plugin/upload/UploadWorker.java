/*
 * run() builds one RxJava chain whose stages all read and write the shared mUploadEntity. The
 * first flatMap either records the upload reply or starts a conversion. The second either passes
 * that reply on or turns it into a polling stream, takeUntil decides when the stream stops, and
 * the observer reports the outcome. Success is reported in takeUntil for converted entities and in
 * onNext otherwise, while errors land in onError, which also sends a failure log to the server.
 * Each reporting path first cancels the inherited timer and timeoutTask, and reports nothing when
 * that cancel returns false.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import android.annotation.SuppressLint;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.newclass.app_student.plugin.upload.event.ConvertProgressEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.app_student.plugin.upload.vo.ConvertInfo;
import com.iflytek.newclass.app_student.plugin.upload.vo.GetConvertInfo;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.UploadObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.CommonLogUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.log.vo.SaveLogRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.service.LogService;
import com.iflytek.newclass.hwCommon.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DefaultObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava2.Result;

/**
 * Uploads an UploadEntity to the file server. When needConvert is set, it then starts a conversion
 * and polls until progress reaches 100 or the timeout fails it. Results go out as
 * UploadCallbackEvent, and also through uploadWorkerListener when it is set.
 */
public class UploadWorker extends BaseUploadWorker {

    /**
     * The entity is kept in the inherited mUploadEntity field; nothing is sent until run() is
     * called.
     */
    public UploadWorker(UploadEntity uploadEntity) {
        this.mUploadEntity = uploadEntity;
    }

    @Override
    public void run() {
        super.run();
        MyLogUtil.d("UploadWorker 正在上传" + mUploadEntity.local_path);
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(mUploadEntity.local_path)
                .flatMap(new Function<Result<String>, ObservableSource<? extends Result<String>>>() {
                    @Override
                    public ObservableSource<? extends Result<String>> apply(Result<String> result) throws Exception {
                        // On the conversion path only the upload reply's contextId is read: it
                        // becomes the resourceId that convert() converts.
                        if (mUploadEntity.needConvert) {
                            mUploadEntity.resourceId = new Gson().fromJson(result.response().body(), FileServerInfo.class).contextId;
                            // From here on, the convert reply replaces the upload reply, and the
                            // next stage parses it as ConvertInfo.
                            return IflytekFileServerUploadManager.getIflytekFileServerUploadManager().convert(mUploadEntity.resourceId, mUploadEntity.local_path);
                        } else {
                            // serverInfo keeps the raw JSON of the upload reply on the entity; the
                            // parsed copy only supplies resourceId and resourcePath.
                            mUploadEntity.serverInfo = result.response().body();
                            Gson gson = new Gson();
                            FileServerInfo serverInfo = gson.fromJson(mUploadEntity.serverInfo, FileServerInfo.class);
                            // An empty contextId is logged to fileServer.txt but is still stored
                            // as resourceId, so the upload still goes on to be reported as a
                            // success.
                            if (StringUtils.isEmpty(serverInfo.contextId)) {
                                writeFileServerLog(mUploadEntity.serverInfo);
                            }
                            mUploadEntity.resourceId = serverInfo.contextId;
                            mUploadEntity.resourcePath = serverInfo.url;
                            // The same result is passed on unchanged, so the second stage and
                            // takeUntil both see the upload reply.
                            return Observable.just(result);
                        }
                    }
                }).flatMap(new Function<Result<String>, ObservableSource<? extends Result<String>>>() {
            @Override
            public ObservableSource<? extends Result<String>> apply(Result<String> result) throws Exception {
                if (mUploadEntity.needConvert) {
                    String info = result.response().body();
                    Gson gson = new Gson();
                    ConvertInfo convertInfo = gson.fromJson(info, ConvertInfo.class);
                    if (StringUtils.isEmpty(convertInfo.contextId)) {
                        writeFileServerLog(info);
                    }
                    // convert_info first holds the convert reply; each poll reply in takeUntil
                    // later overwrites it.
                    mUploadEntity.convert_info = info;
                    // Polls getConvert after 1 second and then every 3 seconds, using the first
                    // convert entry's convId, so converts must hold at least one element. The
                    // polling ends only through the takeUntil below (done or timed out) or an error.
                    return Observable.interval(1, 3, TimeUnit.SECONDS)
                            .flatMap(new Function<Long, ObservableSource<? extends Result<String>>>() {
                                @Override
                                public ObservableSource<? extends Result<String>> apply(Long aLong) throws Exception {
                                    // flatMap does not wait for one getConvert reply before the
                                    // next tick fires, so a reply that takes longer than 3 seconds
                                    // can overlap the next poll.
                                    return IflytekFileServerUploadManager.getIflytekFileServerUploadManager().getConvert(convertInfo.converts.get(0).convId);
                                }
                            });
                } else {
                    // Without conversion, the stream carries exactly one item: the upload reply.
                    return Observable.just(result);
                }
            }
        }).takeUntil(new Predicate<Result<String>>() {
            @Override
            public boolean test(Result<String> result) throws Exception {
                // Every poll result updates convert_info and posts a ConvertProgressEvent. Only a
                // progress of exactly 100 reports success; any other value keeps polling until the
                // timeout has reported the upload failed (status 4).
                if (mUploadEntity.needConvert) {
                    String info = result.response().body();
                    Gson gson = new Gson();
                    GetConvertInfo getConvertInfo = gson.fromJson(info, GetConvertInfo.class);
                    // Overwriting on every poll means ConvertProgressEvent subscribers always see
                    // the latest reply through the entity.
                    mUploadEntity.convert_info = info;
                    MyLogUtil.d("UploadWorker：转换进度" + info);
                    if (StringUtils.isEmpty(getConvertInfo.convId)) {
                        writeFileServerLog(info);
                    }
                    EventBus.getDefault().post(new ConvertProgressEvent(mUploadEntity));
                    // Example: progress 99 gives false and polling goes on; 100 gives true.
                    boolean isFinish = getConvertInfo.progress == 100;
                    if (isFinish) {
                        MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 转换成功");
                        // Conversion success is reported here because onNext skips needConvert
                        // entities (unless the timeout has reported it already).
                        mUploadEntity.convertStatus = "" + getConvertInfo.status;
                        // convertStatus and the timer are updated before the timeoutTask check, so
                        // they change even when the timeout has already reported.
                        timer.cancel();
                        // When cancel returns false, returning true still stops the polling, but
                        // no success event, listener call or finish comes from here.
                        if (!timeoutTask.cancel()) {
                            return true;
                        }
                        mUploadEntity.upload_status = 1;
                        EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                        if (uploadWorkerListener != null) {
                            uploadWorkerListener.uploadSuccess(mUploadEntity);
                        }
                        UploadManager.getUploadManager().finish(UploadWorker.this);
                    }
                    // The item that makes the predicate true is still passed to onNext before the
                    // stream completes.
                    return isFinish || mUploadEntity.upload_status == 4;
                } else {
                    // A non-converted upload ends after its single item, and onNext reports it.
                    return true;
                }
            }
        }).subscribe(new UploadObserver<String>() {
            @Override
            public void onNext(Result<String> stringResult) {
                super.onNext(stringResult);
                // For converted entities, every poll result reaches onNext, but only super.onNext
                // runs, because takeUntil has already handled success.
                if (!mUploadEntity.needConvert) {
                    timer.cancel();
                    // If timeoutTask can no longer be cancelled, this late success is dropped: no
                    // status change, no event and no finish from this path.
                    if (!timeoutTask.cancel()) {
                        return;
                    }
                    MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传成功");
                    // upload_status 1 marks success. The event is posted before the listener is
                    // called, and UploadManager.finish runs last.
                    mUploadEntity.upload_status = 1;
                    EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                    if (uploadWorkerListener != null) {
                        uploadWorkerListener.uploadSuccess(mUploadEntity);
                    }
                    UploadManager.getUploadManager().finish(UploadWorker.this);
                }
            }

            @SuppressLint("CheckResult")
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                timer.cancel();
                // The same guard as in onNext: after the timeout has fired, an error reports
                // nothing here.
                if (!timeoutTask.cancel()) {
                    return;
                }
                MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传失败");
                // upload_status 4 marks failure. It is the same value the takeUntil predicate
                // checks to stop polling.
                mUploadEntity.upload_status = 4;
                EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                if (uploadWorkerListener != null) {
                    uploadWorkerListener.uploadFail(mUploadEntity);
                }
                String uploadEntity = new Gson().toJson(mUploadEntity);
                String errorMsg = new Gson().toJson(e);
                // The message joins three parts with ==>: the common log, the entity as JSON, and
                // error_msg: followed by the error as JSON.
                String msg = CommonLogUtils.getCommonLog() + "==>" + uploadEntity + "==>" + "error_msg:" + errorMsg;
                SaveLogRequest request = new SaveLogRequest(mUploadEntity.userId + "-----上传失败", msg);
                NetWorks.getInstance()
                        .commonSendRequest(ServiceManager.getInstance().getService(LogService.class).saveLog(request.getParams()))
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
                // finish is called right after subscribing to the log request, without waiting for
                // it to complete.
                UploadManager.getUploadManager().finish(UploadWorker.this);
            }
        });
    }

    /**
     * Appends info and a ============ separator to fileServer.txt under the app storage root, and
     * skips empty info. A file of 10 MiB (10,485,760 bytes) or more is recreated empty first.
     * Try-with-resources closes the stream even when a write throws, and IO errors are only
     * printed.
     */
    private void writeFileServerLog(String info) {
        if (!StringUtils.isEmpty(info)) {
            try {
                File file = new File(AppConfigHelper.getInstance().getAPP_STORAGE_ROOT() + "fileServer.txt");
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    if (file.length() >= 1024 * 1024 * 10) {
                        file.delete();
                        file.createNewFile();
                    }
                }
                try (FileOutputStream fos = new FileOutputStream(file, true)) {
                    fos.write(info.getBytes());
                    fos.write("============".getBytes());
                    fos.flush();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Gson target for the upload reply; only contextId and url are read, and they become
     * resourceId and resourcePath.
     */
    public class FileServerInfo {
        public String url;
        public String filename;
        public String md5;
        public String contextId;
        public boolean encrypted;
        public int length;
        public int status;
    }
}
