/*
 * Uploads one locally stored original image to the file server and then records it against a
 * homework through a second save request. run() chains the two calls with RxJava: the upload reply
 * is parsed into FileServerInfo, and its contextId, url and filename fill a single
 * SaveResourceModel. That list is sent as JSON together with mHwId and mStuHwId. Whatever the
 * outcome, the observer cancels the inherited timer, hands the image path to a WorkManager job
 * when it came from take_pics, and tells UploadManager the worker is finished.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.newclass.app_student.plugin.upload.model.SaveResourceModel;
import com.iflytek.newclass.app_student.plugin.upload.student.OriginWorker;
import com.iflytek.newclass.app_student.plugin.upload.vo.SaveOriginImageRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetConfigs;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.RetrofitUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.UploadObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.service.CyStorageService;
import com.iflytek.newclass.hwCommon.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class UploadOriginImageWorker extends BaseUploadWorker {
    /**
     * All six values are fixed in the constructor and read only inside the chain that run()
     * builds.
     */
    private String mImageLocalPath;
    private String mHwId;
    private String mStuHwId;
    private String mUserId;
    private String mSchoolId;
    private int mSortOrder;

    public UploadOriginImageWorker(String imageLocalPath, String hwId, String stuHwId, String userId, String schoolId, int sortOrder) {
        this.mImageLocalPath = imageLocalPath;
        this.mHwId = hwId;
        this.mStuHwId = stuHwId;
        this.mUserId = userId;
        this.mSchoolId = schoolId;
        this.mSortOrder = sortOrder;
    }

    @Override
    public void run() {
        super.run();
        //第一步调用文件上传接口
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(mImageLocalPath)
                .flatMap(new Function<Result<String>, ObservableSource<? extends Result<String>>>() {
                    @Override
                    public ObservableSource<? extends Result<String>> apply(Result<String> result) throws Exception {
                        // A null response body makes Gson return null, so reading contextId throws
                        // and the chain goes to onError without sending the save request.
                        String info = result.response().body();
                        Gson gson = new Gson();
                        FileServerInfo serverInfo = gson.fromJson(info, FileServerInfo.class);
                        // An empty contextId is only written to fileServer.txt; the save request
                        // is still built and sent with that empty id as resourceId.
                        if (StringUtils.isEmpty(serverInfo.contextId)) {
                            writeFileServerLog(info);
                        }
                        //组装第二请求参数
                        List<SaveResourceModel> saveRecordBeanList = new ArrayList<>();
                        SaveResourceModel model = new SaveResourceModel();
                        model.resExtensionName = FileUtil.getExtension(mImageLocalPath);
                        model.resourceId = serverInfo.contextId;
                        model.resourcePath = serverInfo.url;
                        model.resourceName = serverInfo.filename;
                        // resourceType is always the string "10", and sortOrder is sent as the
                        // int's decimal text, e.g. 3 becomes "3".
                        model.resourceType = String.valueOf(10);
                        model.schoolId = mSchoolId;
                        model.sortOrder = String.valueOf(mSortOrder);
                        model.userId = mUserId;
                        saveRecordBeanList.add(model);
                        //保存原图
                        String save_data = gson.toJson(saveRecordBeanList);
                        SaveOriginImageRequest originImageRequest = new SaveOriginImageRequest(save_data, mHwId, mStuHwId);
                        return NetWorks.getInstance().commonSendRequest(RetrofitUtils.getRetrofit().create(CyStorageService.class).saveHomeResource(NetConfigs.SAVE_ORIGIN_RESOURCE, originImageRequest.getParams()));

                    }
                }).subscribe(new UploadObserver<String>() {
            // onNext and onError run the same cleanup, so the timer is cancelled, the image is
            // handed off and the worker is released whether the save succeeded or failed.
            @Override
            public void onNext(Result<String> stringResult) {
                super.onNext(stringResult);
                timer.cancel();
                deleteFile();
                UploadManager.getUploadManager().finish(UploadOriginImageWorker.this);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                timer.cancel();
                deleteFile();
                UploadManager.getUploadManager().finish(UploadOriginImageWorker.this);
            }
        });
    }

    private void deleteFile() {
        // Only paths containing take_pics are handed to OriginWorker, under the input key
        // local_path; other images are left untouched.
        if(mImageLocalPath.contains("take_pics")) {
            Data data = new Data.Builder().putString("local_path", mImageLocalPath).build();
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(OriginWorker.class).setInputData(data).build();
            WorkManager.getInstance().enqueue(request);
        }
    }

    /**
     * Appends the raw reply and then a ============ separator to fileServer.txt under the app
     * storage root; empty info writes nothing. Once the file reaches 10 MiB (1024*1024*10 =
     * 10,485,760 bytes), it is deleted and recreated before the append, so the log starts over
     * instead of growing. IO failures are only printed.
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
                FileOutputStream fos = new FileOutputStream(file, true);
                try {
                    // getBytes uses the platform default charset.
                    fos.write(info.getBytes());
                    fos.write("============".getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Gson target for the upload reply: fields are filled by matching JSON names, and run() reads
     * only contextId, url and filename.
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
