/*
 * Uploads one original image to Aliyun OSS, then registers it with the storage service as a
 * one-entry resource list tied to the homework and student-homework ids. run arms the base
 * timeout, then does the upload and builds the save request on the pool thread. The save reply is
 * observed on the main thread. On either outcome the worker cancels its Timer, queues deletion of
 * the image if it is a captured photo, and frees its UploadManager slot. It never sets
 * mUploadEntity, so the base onTimeout does nothing for it, and only onNext or onError release the
 * slot.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.newclass.app_student.plugin.upload.model.SaveResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.student.OriginWorker;
import com.iflytek.newclass.app_student.plugin.upload.vo.SaveOriginImageRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetConfigs;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.RetrofitUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.UploadObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.service.CyStorageService;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class UploadOriginImageByAliyunWorker extends BaseUploadWorker {

    private String mHwId;
    private String mImageLocalPath;
    private String mStuHwId;
    private String mUserId;
    private String mSchoolId;
    private int mSortOrder;

    /**
     * The constructor only stores its arguments; nothing is uploaded until UploadManager runs the
     * worker.
     */
    public UploadOriginImageByAliyunWorker(String imageLocalPath, String mHwId, String mStuHwId, String userId, String schoolId, int sortOrder) {
        this.mImageLocalPath = imageLocalPath;
        this.mHwId = mHwId;
        this.mStuHwId = mStuHwId;
        this.mUserId = userId;
        this.mSchoolId = schoolId;
        this.mSortOrder = sortOrder;
    }

    @Override
    public void run() {
        // Arms the timeout, which onNext and onError later cancel through the Timer.
        super.run();
        Observable.create(new ObservableOnSubscribe<OSSUploadResult>() {
            @Override
            public void subscribe(ObservableEmitter<OSSUploadResult> e) throws Exception {
                OSSAppId ossAppId = OSSAppId.ZX_MIDDLE_HOMEWORK_RELEASE;
                OSSUtil ossUtil = new OSSUtil((android.app.Application) AppCore.getInstance().getContext().getApplicationContext(),ossAppId, OSSPathType.ZX_MIDDLE_HOMEWORK);
                // 上传资源
                OSSUploadResult result = ossUtil.synchPutObjectFromLocalFile(ossAppId, OSSPathType.ZX_MIDDLE_HOMEWORK, FileUtil.getFileNameByPath(mImageLocalPath), mImageLocalPath);
                // An exception thrown by the OSS upload goes to onError below instead.
                e.onNext(result);
            }
        }).flatMap(new Function<OSSUploadResult, ObservableSource<? extends Result<String>>>() {
            @Override
            public ObservableSource<? extends Result<String>> apply(OSSUploadResult result) throws Exception {
                // Only an error code of 0 leads to the save request.
                if (result.getErrorCode() == 0) {
                    List<SaveResourceModel> resourceList = new ArrayList<>();
                    SaveResourceModel resourceModel = new SaveResourceModel();
                    Gson gson = new Gson();
                    // The fields are set as follows: resourceType is the text "10", sortOrder is
                    // sent as text (3 becomes "3"), and resourceId is the MD5 of the absolute URL,
                    // so the same URL always gives the same id.
                    resourceModel.resExtensionName = FileUtil.getExtension(mImageLocalPath);
                    resourceModel.resourceId = MD5.getMD5Code(result.getAbsoluteUrl());
                    resourceModel.resourcePath = result.getAbsoluteUrl();
                    resourceModel.resourceName = FileUtil.getFileNameByPath(mImageLocalPath);
                    resourceModel.resourceType = String.valueOf(10);
                    resourceModel.schoolId = mSchoolId;
                    resourceModel.sortOrder = String.valueOf(mSortOrder);
                    resourceModel.userId = mUserId;

                    resourceList.add(resourceModel);
                    // Gson turns the one-element list into a JSON array string. That string is
                    // sent as a single request field together with the two homework ids.
                    String resourceStr = gson.toJson(resourceList);
                    SaveOriginImageRequest saveOriginImageRequest = new SaveOriginImageRequest(resourceStr, mHwId, mStuHwId);
                    return NetWorks.getInstance().commonSendRequest(RetrofitUtils.getRetrofit().create(CyStorageService.class)
                            .saveHomeResource(NetConfigs.SAVE_ORIGIN_RESOURCE, saveOriginImageRequest.getParams()));
                }
                // RxJava turns a null returned from a flatMap mapper into a NullPointerException,
                // so a failed upload ends in onError below.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadObserver<String>() {
            @Override
            public void onNext(Result<String> stringO) {
                // Any Result, successful or not, is treated as done; its body is never read.
                timer.cancel();
                deleteFile();
                UploadManager.getUploadManager().finish(UploadOriginImageByAliyunWorker.this);
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the upload, the mapper or the save request all take the same cleanup
                // path as a reply.
                timer.cancel();
                deleteFile();
                UploadManager.getUploadManager().finish(UploadOriginImageByAliyunWorker.this);
            }
        });
    }

    /**
     * Only paths containing "take_pics" are deleted, matching the inline note about photos taken
     * by the camera; other images stay in place. Deletion is handed to WorkManager under the
     * "local_path" key, so it runs off this thread.
     */
    private void deleteFile() {
        if (mImageLocalPath.contains("take_pics")) {//删除拍照生成的图片
            Data inputData = new Data.Builder()
                    .putString("local_path", mImageLocalPath)
                    .build();
            OneTimeWorkRequest deleteWorker = ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(OriginWorker.class)
                    .setInputData(inputData))
                    .build();
            // The request is a one-off with no constraints and goes to the default WorkManager
            // instance.
            WorkManager.getInstance().enqueue(deleteWorker);
        }
    }
}
