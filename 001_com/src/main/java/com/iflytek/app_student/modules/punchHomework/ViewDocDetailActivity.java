package com.iflytek.app_student.modules.punchHomework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.FileUriHelper;

import java.io.File;

/**
 * 查看已下载的文档：显示文档名，并交给系统中能打开该类型文件的应用；没有这样的应用时提示无法打开
 */
public class ViewDocDetailActivity extends Activity {

    private static final String EXTRA_DIR = "dir";
    private static final String EXTRA_FILE_NAME = "file_name";
    private static final String EXTRA_TITLE = "title";

    /**
     * @param dir      文件所在目录
     * @param fileName 文件名
     * @param title    显示的文档名
     */
    /** Same as start. */
    public static void launch(Context context, String dir, String fileName, String title) {
        start(context, dir, fileName, title);
    }

    public static void start(Context context, String dir, String fileName, String title) {
        Intent intent = new Intent(context, ViewDocDetailActivity.class);
        intent.putExtra(EXTRA_DIR, dir);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = getIntent().getStringExtra(EXTRA_DIR);
        String fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title == null ? fileName : title);
        root.addView(titleView);
        TextView statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        root.addView(statusView);
        setContentView(root);

        File file = new File(dir == null ? "" : dir, fileName == null ? "" : fileName);
        if (!file.isFile()) {
            statusView.setText("文档不存在");
            return;
        }
        String extension = file.getName().lastIndexOf('.') < 0 ? null : file.getName().substring(file.getName().lastIndexOf('.') + 1);
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Uri uri = FileUriHelper.getUri(this, file);
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(uri, mime == null ? "*/*" : mime);
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(view);
            statusView.setText("已用其他应用打开");
        } catch (ActivityNotFoundException e) {
            statusView.setText("没有可打开该文档的应用");
        }
    }
}
