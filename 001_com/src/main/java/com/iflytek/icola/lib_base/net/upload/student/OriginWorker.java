/*
 * WorkManager worker that removes the file named by the "local_path" input string and, only if the
 * file existed, broadcasts a media-scanner intent for its URI built through FileUriHelper.
 */
package com.iflytek.icola.lib_base.net.upload.student;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.utils.FileUriHelper;

import java.io.File;

public class OriginWorker extends Worker {

    public OriginWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String fileName = getInputData().getString("local_path");
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
            // 通知媒体库刷新已删除的文件
            Uri uri = FileUriHelper.getUri(this.getApplicationContext(), file);
            this.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        // Success is returned even when the file was absent or delete() returned false, so
        // WorkManager never retries this work.
        return ListenableWorker.Result.SUCCESS;
    }
}
