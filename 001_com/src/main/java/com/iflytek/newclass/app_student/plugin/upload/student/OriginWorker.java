/*
 * Background WorkManager job that removes the image file named by its input data and broadcasts a
 * media-scanner request for that file's URI.
 */
package com.iflytek.newclass.app_student.plugin.upload.student;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.iflytek.newclass.hwCommon.fileProvider.HomeworkFileProvider;

import java.io.File;

/**
 * 删除原图并通知媒体库刷新
 */
public class OriginWorker extends Worker {

    public OriginWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        // The work request must supply local_path; new File throws NullPointerException on a null
        // path.
        String local_path = getInputData().getString("local_path");

        //删除原图
        File f1 = new File(local_path);
        if (f1.exists()) {
            f1.delete();
            Uri uri = HomeworkFileProvider.getUriForFile(getApplicationContext(), f1);
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }

        // Success is returned even when the file was missing or the delete failed, so WorkManager
        // never retries this job.
        return Result.success();
    }
}
