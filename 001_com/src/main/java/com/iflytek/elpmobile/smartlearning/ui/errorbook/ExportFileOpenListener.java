package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import java.io.File;

/** Opens an exported error-book file (its path is the tapped view's tag) in a viewer app. */
public class ExportFileOpenListener implements View.OnClickListener {

    private final ErrorTopicExportHistoryActivity activity;

    public ExportFileOpenListener(ErrorTopicExportHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object path = v.getTag();
        File file = path == null ? null : new File(path.toString());
        if (file == null || !file.exists()) {
            CustomToast.showToast(activity, "文件不存在", 2000);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "text/html");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.showToast(activity, "没有可以打开该文件的应用", 2000);
        }
    }
}
