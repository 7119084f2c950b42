/*
 * Runs one upload for the inherited mUploadEntity as a single RxJava chain and records each
 * intermediate reply on that entity, which is the object the progress and callback events carry.
 * The chain runs in order: the upload, then either a conversion request or a pass-through, then
 * either interval polling of the conversion or a pass-through, then a takeUntil test that decides
 * when to stop, and finally one observer. Without conversion, the upload result passes straight
 * through and onNext reports it. With conversion, the takeUntil test reports success itself. Every
 * reporting point first cancels the inherited timer and goes on only when timeoutTask.cancel()
 * returns true. Failures are also sent to a remote log service.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.UploadObserver;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.log.CommonLogUtils;
import com.iflytek.icola.lib_base.net.log.vo.SaveLogRequest;
import com.iflytek.icola.lib_base.net.service.LogService;
import com.iflytek.newclass.app_student.plugin.upload.event.ConvertProgressEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.UploadCallbackEvent;
import com.iflytek.newclass.app_student.plugin.upload.vo.ConvertInfo;
import com.iflytek.newclass.app_student.plugin.upload.vo.GetConvertInfo;
import com.iflytek.icola.lib_utils.AppConfigHelper;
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
 * Uploads mUploadEntity's file. If needConvert is set, it also starts a conversion and polls until
 * progress reaches 100 or the timeout fails it. The outcome is posted as an UploadCallbackEvent
 * with upload_status 1 on success or 4 on failure.
 */
public class UploadWorker extends BaseUploadWorker{
    /**
     * Nothing is sent here; run does the work and changes this entity in place. Callers holding
     * the same UploadEntity therefore see its resourceId, status and conversion fields change.
     */
    public UploadWorker(UploadEntity uploadEntity) {
        mUploadEntity = uploadEntity;
    }

    @Override
    public void run() {
        super.run();
        MyLogUtil.d("UploadWorker 正在上传"+mUploadEntity.local_path);
        // uploadCommon emits a Retrofit Result, and each stage below reads
        // result.response().body() as the JSON string of the request before it.
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(mUploadEntity.local_path).
                flatMap(new Function<Result<String>, ObservableSource<? extends Result<String>>>() {
                    @Override
                    public ObservableSource<? extends Result<String>> apply(Result<String> stringResult) throws Exception {
                        // On the convert path only the upload reply's contextId is read: it
                        // becomes the resourceId that the conversion uses.
                        if (mUploadEntity.needConvert) {
                            mUploadEntity.resourceId = new Gson().fromJson(stringResult.response().body(), FileServerInfo.class).contextId;
                            return IflytekFileServerUploadManager.getIflytekFileServerUploadManager().convert(mUploadEntity.resourceId,
                                    mUploadEntity.local_path);
                        } else {
                            // serverInfo keeps the raw upload reply only on this path; the convert
                            // path stores its replies in convert_info instead.
                            mUploadEntity.serverInfo = stringResult.response().body();
                            Gson gson = new Gson();
                            FileServerInfo fileServerInfo = gson.fromJson(mUploadEntity.serverInfo, FileServerInfo.class);

                            if (StringUtils.isEmpty(fileServerInfo.contextId)) {
                                writeFileServerLog(mUploadEntity.serverInfo);
                            }
                            // resourceId and resourcePath are set even when contextId is empty; in
                            // that case the reply has also been written to the local log just
                            // above.
                            mUploadEntity.resourceId = fileServerInfo.contextId;
                            mUploadEntity.resourcePath = fileServerInfo.url;
                            // The upload result is re-emitted unchanged, so the next two stages
                            // take their non-convert branches on the same Result.
                            return Observable.just(stringResult);
                        }
                    }
                })
                .flatMap(new Function<Result<String>, ObservableSource<? extends Result<String>>>() {
                    @Override
                    public ObservableSource<? extends Result<String>> apply(final Result<String> stringResult) throws Exception {
                        if (mUploadEntity.needConvert) {
                            // Here the body is the conversion start reply, parsed as ConvertInfo.
                            // Its first converts entry supplies the convId that every poll uses.
                            String convertResult = stringResult.response().body();
                            Gson gson = new Gson();
                            final ConvertInfo info = gson.fromJson(convertResult, ConvertInfo.class);

                            if (StringUtils.isEmpty(info.contextId)) {
                                writeFileServerLog(convertResult);
                            }

                            mUploadEntity.convert_info = convertResult;

                            // poll the conversion progress every 3 seconds
                            return Observable.interval(1, 3, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<? extends Result<String>>>() {
                                @Override
                                public ObservableSource<? extends Result<String>> apply(Long aLong) throws Exception {
                                    return IflytekFileServerUploadManager.getIflytekFileServerUploadManager().getConvert(info.converts.get(0).convId);
                                }
                            });
                        } else {
                            // On the non-convert path the upload result is passed through once
                            // more, unchanged.
                            return Observable.just(stringResult);
                        }
                    }
                })
                .takeUntil(new Predicate<Result<String>>() {
                    @Override
                    public boolean test(Result<String> stringResult) throws Exception {
                        boolean finished;
                        if (mUploadEntity.needConvert) {
                            String convertInfo = stringResult.response().body();
                            Gson gson = new Gson();

                            GetConvertInfo info = gson.fromJson(convertInfo, GetConvertInfo.class);

                            // Each poll reply overwrites convert_info, so the progress event below
                            // always carries the latest reply.
                            mUploadEntity.convert_info = convertInfo;

                            MyLogUtil.d("UploadWorker：转换进度"+convertInfo);

                            // Poll replies are checked for an empty convId, not for a contextId as
                            // the upload and start replies are.
                            if (StringUtils.isEmpty(info.convId)) {
                                writeFileServerLog(convertInfo);
                            }

                            EventBus.getDefault().post(new ConvertProgressEvent(mUploadEntity));
                            // Only a progress of exactly 100 counts as done. Every earlier poll
                            // just updates convert_info and posts a progress event; polling stops
                            // too once the timeout has reported the upload failed (status 4).
                            finished = info.progress == 100;

                            // onNext below ignores results on the convert path, so conversion
                            // success is reported and the worker released here, inside the test
                            // (unless the timeout has reported it already).
                            if (finished) {
                                MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 转换成功");
                                // The integer status is stored as its decimal string; for example,
                                // 2 becomes "2".
                                mUploadEntity.convertStatus = "" + info.status;
                                timer.cancel();
                                if (!timeoutTask.cancel()) {
                                    // Returning true here ends polling without posting a result or
                                    // calling finish.
                                    return true;
                                }
                                mUploadEntity.upload_status = 1;
                                EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                                UploadManager.getUploadManager().finish(UploadWorker.this);
                            }
                        } else {
                            finished = true;
                        }
                        return finished || mUploadEntity.upload_status == 4;
                    }
                })
                .subscribe(new UploadObserver<String>() {
                    @Override
                    public void onNext(Result<String> stringResponse) {
                        super.onNext(stringResponse);
                        // Only the non-convert branch reports from here, after the single upload
                        // result arrives.
                        if (!mUploadEntity.needConvert) {
                            timer.cancel();
                            // When cancel returns false, this callback neither reports nor calls
                            // finish.
                            if (!timeoutTask.cancel()) {
                                return;
                            }

                            MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传成功");
                            mUploadEntity.upload_status = 1;
                            EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                            UploadManager.getUploadManager().finish(UploadWorker.this);
                        }
                    }

                    // Errors from the upload, the conversion start, any poll, or a Gson parse
                    // inside the stages above all end the chain here. An error during polling also
                    // stops the interval.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        timer.cancel();
                        if (!timeoutTask.cancel()) {
                            return;
                        }

                        MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传失败");
                        // The failed status is set before the event is posted and before the
                        // entity is serialized for the remote log, so both carry status 4.
                        mUploadEntity.upload_status = 4;
                        EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));

                        String mUploadEntityJson = new Gson().toJson(mUploadEntity);
                        String errorJson = new Gson().toJson(e);
                        // The remote log text joins the common log, the entity JSON and the
                        // Throwable as JSON with "==>". Its title is the userId followed by a
                        // failure suffix.
                        String commonLog = CommonLogUtils.getCommonLog() +"==>" + mUploadEntityJson + "==>" + "error_msg:" + errorJson;
                        SaveLogRequest saveLogRequest = new SaveLogRequest(mUploadEntity.userId+"-----上传失败", commonLog);

                        // The outcome of the log request is ignored, since all three callbacks are
                        // empty. finish below is called right after subscribing, without waiting
                        // for the log request.
                        NetWorks.getInstance()
                                .commonSendRequest(ServiceManager.getInstance().getService(LogService.class)
                                        .saveLog(saveLogRequest.getParams()))
                                .subscribe(new DefaultObserver<Object>() {
                                    @Override
                                    public void onNext(Object object) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        UploadManager.getUploadManager().finish(UploadWorker.this);
                    }
                });
    }

    /**
     * Gson fills these fields by JSON key name; this worker reads only contextId and url.
     */
    public class FileServerInfo {
        public String contextId;
        public String filename;
        public int length;
        public int status;
        public String md5;
        public String url;
        public boolean encrypted;
    }

    /**
     * 写入云存储返回的日志
     */
    private void writeFileServerLog(String responseStr) {
        // This is the same append-only log as in UploadOriginImageWorker. Empty responses are
        // skipped, each entry ends with "============", and a file of 10,485,760 bytes or more is
        // deleted and recreated before the write.
        if (!StringUtils.isEmpty(responseStr)) {
            try {
                File log = new File(AppConfigHelper.getInstance().getAPP_STORAGE_ROOT() + "fileServer" + ".txt");
                FileOutputStream fileOutputStream;

                if (!log.exists()) {
                    log.createNewFile();
                } else {
                    if (log.length() >= 1024 * 1024 * 10) {
                        log.delete();
                        log.createNewFile();
                    }
                }

                fileOutputStream = new FileOutputStream(log, true);
                try {
                    fileOutputStream.write(responseStr.getBytes());
                    fileOutputStream.write("============".getBytes());
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                // Write failures are printed and not rethrown, so logging does not fail the upload
                // chain.
                e.printStackTrace();
            }
        }
    }
}
