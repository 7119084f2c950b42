/*
 * WorkManager job that deletes the file named by the "local_path" input. If the file existed, it
 * also broadcasts a media-scanner scan of that path so media listings drop the entry.
 */
package com.iflytek.newclass.app_student.plugin.upload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import java.io.File;

public class DeleteFileWorker extends Worker {
    public DeleteFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // The caller must supply local_path. A missing key gives null here, and new File(null)
        // throws.
        String path = getInputData().getString("local_path");
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            getApplicationContext()
                    .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
        }
        // Success is returned whether the file was absent, was deleted, or delete returned false,
        // so WorkManager does not retry.
        return ListenableWorker.Result.success();
    }
}
