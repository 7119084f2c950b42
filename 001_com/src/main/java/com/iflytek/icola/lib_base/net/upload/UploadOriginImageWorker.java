/*
 * Uploads one local image to the file server, then registers it as a homework resource with a
 * second request, and releases the worker through UploadManager whatever the outcome. run chains
 * the two calls with flatMap. The upload reply is parsed into FileServerInfo, and its contextId,
 * url and filename fill one SaveResourceModel, which is sent as JSON inside SaveOriginImageRequest
 * together with the homework ids. The success callback and the error callback both cancel the
 * inherited timer, pass photo paths to OriginWorker and call finish, so the same cleanup runs on
 * either path. Upload replies without a contextId are also appended to a local log file.
 */
package com.iflytek.icola.lib_base.net.upload;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.UploadObserver;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.service.CyStorageService;
import com.iflytek.newclass.app_student.plugin.upload.model.SaveResourceModel;
import com.iflytek.icola.lib_base.net.upload.student.OriginWorker;
import com.iflytek.icola.lib_base.net.upload.vo.SaveOriginImageRequest;
import com.iflytek.icola.lib_utils.AppConfigHelper;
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
    private String mImageLocalPath;
    private String mHwId;
    private String mStuHwId;
    private String mUserId;

    private String mSchoolId;

    /**
     * Sent as a string in the resource model's sortOrder field.
     */
    private int mSortOrder;

    public UploadOriginImageWorker(String path, String hwId, String stuHwId, String userId, String schoolId, int sortOrder) {
        mImageLocalPath = path;
        mHwId = hwId;

        mStuHwId = stuHwId;
        mUserId = userId;

        mSchoolId = schoolId;
        mSortOrder = sortOrder;
    }

    @Override
    public void run() {
        super.run();
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(mImageLocalPath)
                .flatMap(new Function<Result<String>, ObservableSource<? extends Result<String>>>() {
                    @Override
                    public ObservableSource<? extends Result<String>> apply(Result<String> stringResult) throws Exception {
                        // The body is kept as a raw string so it can be parsed and, if it has no
                        // contextId, written to the log as it is.
                        String uploadResultStr = stringResult.response().body();
                        Gson gson = new Gson();
                        FileServerInfo fileServerInfo = gson.fromJson(uploadResultStr, FileServerInfo.class);

                        // An empty contextId does not stop the chain: the save request is still
                        // built, with resourceId set to that empty value.
                        if (StringUtils.isEmpty(fileServerInfo.contextId)) {
                            writeFileServerLog(uploadResultStr);
                        }

                        List<SaveResourceModel> models = new ArrayList<>();

                        SaveResourceModel model = new SaveResourceModel();
                        model.resExtensionName = FileUtil.getExtension(mImageLocalPath);
                        model.resourceId = fileServerInfo.contextId;
                        model.resourcePath = fileServerInfo.url;
                        model.resourceName = fileServerInfo.filename;
                        model.resourceType = String.valueOf(10);
                        model.schoolId = mSchoolId;
                        model.sortOrder = String.valueOf(mSortOrder);
                        model.userId = mUserId;

                        models.add(model);

                        // The list is serialized, not the single model, so the server receives a
                        // JSON array holding one object.
                        String content = gson.toJson(models);

                        SaveOriginImageRequest request = new SaveOriginImageRequest(content, mHwId, mStuHwId);

                        return NetWorks.getInstance().commonSendRequest(RetrofitUtils.getRetrofit().create(CyStorageService.class).saveHomeResource(NetConfigs.SAVE_ORIGIN_RESOURCE,
                                request.getParams()));
                    }
                }).subscribe(new UploadObserver<String>() {
            @Override
            public void onNext(Result<String> stringResponse) {
                super.onNext(stringResponse);
                // Both callbacks use the same order: cancel the inherited timer, enqueue the file
                // hand-off, and call finish last.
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
        // Only paths containing "take_pics" are handed on, and nothing is done for any other path.
        // The hand-off is a WorkManager one-time job whose input Data carries the path under the
        // key "local_path", so OriginWorker must read it by that same key.
        if (mImageLocalPath.contains("take_pics")) {
            Data newData = new Data.Builder()
                    .putString("local_path", mImageLocalPath)
                    .build();
            OneTimeWorkRequest mOriginWorkerRequest =
                    new OneTimeWorkRequest.Builder(OriginWorker.class)
                            .setInputData(newData)
                            .build();
            WorkManager.getInstance().enqueue(mOriginWorkerRequest);
        }
    }

    /**
     * Gson fills these fields by matching JSON keys to field names; this class reads only
     * contextId, url and filename.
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
        // Empty responses are skipped. Each response is appended to fileServer.txt under the app
        // storage root, followed by "============" as a separator and no newline.
        if (!StringUtils.isEmpty(responseStr)) {
            try {
                File log = new File(AppConfigHelper.getInstance().getAPP_STORAGE_ROOT() + "fileServer"+".txt");
                FileOutputStream fileOutputStream;

                if (!log.exists()) {
                    log.createNewFile();
                } else {
                    // Once the file reaches 1024 * 1024 * 10 = 10,485,760 bytes it is deleted and
                    // recreated empty before the write. Old entries are therefore dropped, not
                    // rotated.
                    if (log.length() >= 1024 * 1024 * 10) {
                        log.delete();
                        log.createNewFile();
                    }
                }

                fileOutputStream = new FileOutputStream(log, true);
                try {
                    // getBytes uses the platform default charset.
                    fileOutputStream.write(responseStr.getBytes());
                    fileOutputStream.write("============".getBytes());
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                // An IOException is printed and swallowed, so a failed write does not propagate
                // into the upload chain.
                e.printStackTrace();
            }
        }
    }
}
