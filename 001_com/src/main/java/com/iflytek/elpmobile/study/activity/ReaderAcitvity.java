/*
 * Opens a document in an embedded TbsReaderView and lets the user share the same file. Callers
 * launch the screen through one of the two static starters. These put a directory path, a file
 * name and an optional source tag into the intent. onCreate builds the views and then reads those
 * extras, joining directory and name into the full path that both the reader and the share button
 * use. When the source tag is the error-book key, sharing also sends an analytics report first.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.MimeUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class ReaderAcitvity extends BaseActivity implements TbsReaderView.ReaderCallback, View.OnClickListener {

    private TbsReaderView readerView;
    private HeadView headView;
    private LinearLayout pdfContainer;
    private String filePath;
    private String bookName;
    private Button shareButton;
    /**
     * Optional tag from the "from" extra. Only FROM_ERROR_BOOK_KEY changes behaviour, by adding a
     * report before sharing.
     */
    private String fromSource;
    private static final String FILE_URI_PREFIX = "file:///";
    public static final String FROM_ERROR_BOOK_KEY = "FROM_ERROR_BOOK";

    /**
     * Starts the reader with no source tag, so sharing from it never sends the error-book report.
     * filePath is a directory prefix that must end in a separator, because it is later joined to
     * bookName by plain concatenation, e.g. "/sdcard/books/" + "a.pdf".
     */
    public static void startReader(Context context, String filePath, String bookName) {
        Intent intent = new Intent(context, com.iflytek.elpmobile.study.activity.ReaderAcitvity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("bookName", bookName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as startReader, but also stores a source tag under "from", which shareFile compares
     * with FROM_ERROR_BOOK_KEY.
     */
    public static void startReaderFrom(Context context, String filePath, String bookName, String from) {
        Intent intent = new Intent(context, com.iflytek.elpmobile.study.activity.ReaderAcitvity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("bookName", bookName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_reader_activity_layout);
        // initViews must run first, because openBookFromIntent sets the title on headView and
        // opens through readerView, and both are assigned there.
        initViews();
        openBookFromIntent();
    }

    private void openBookFromIntent() {

        filePath = getIntent().getStringExtra("path");
        bookName = getIntent().getStringExtra("bookName");
        fromSource = getIntent().getStringExtra("from");
        // If either extra is missing or empty, nothing is opened and the title is not set.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(bookName)) {
            return;
        }
        headView.setTitle(bookName);
        Bundle localBundle = new Bundle();

        // The reader receives the full joined path as "filePath" and the external storage root as
        // "tempPath".
        localBundle.putString("filePath", filePath + bookName);
        localBundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // The file is opened only when it exists on disk and preOpen accepts its extension.
        // Otherwise the container stays empty and no message is shown.
        if (readerView != null && new File(filePath + bookName).exists()) {
            boolean result = readerView.preOpen(getFileExtension(bookName), false);
            if (result) {
                readerView.openFile(localBundle);
            }
        }
    }

    /**
     * Returns the text after the last dot, e.g. "notes.v2.pdf" gives "pdf". With no dot,
     * lastIndexOf gives -1, so the whole name comes back.
     */
    private String getFileExtension(String bookName) {
        return bookName.substring(bookName.lastIndexOf(".") + 1);
    }

    private void initViews() {
        shareButton = (Button) this.findViewById(R.id.btn_share);
        // The activity itself is the ReaderCallback, and its onCallBackAction ignores every event.
        readerView = new TbsReaderView(this, this);
        pdfContainer = (LinearLayout) this.findViewById(R.id.pdf_container);
        shareButton.setOnClickListener(this);
        // The reader fills the container.
        pdfContainer.addView(readerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        headView = (HeadView) this.findViewById(R.id.head_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            readerView.onStop();
        }
    }


    @Override
    public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {
    }

    public void shareFile(String filePath) {
        try {
            // The report is sent before the share intent is built, so it is recorded even if
            // building the intent then fails.
            if(FROM_ERROR_BOOK_KEY.equals(fromSource)) {
                OperateRecord.reportErrorBookUser1024();
            }
            Intent share = new Intent();
            Uri uri;
            File file = new File(filePath);
            share.setAction(Intent.ACTION_SEND);
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                 uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                 // The grant flags let the receiving app open the content URI through this grant.
                 share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                 share.addCategory(android.content.Intent.CATEGORY_DEFAULT);
             } else {
                 // Older versions share a plain file URI built from the path.
                 uri = Uri.parse(FILE_URI_PREFIX + filePath);
             }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(MimeUtils.getMimeType(filePath));
            startActivity(Intent.createChooser(share, "分享到"));
        } catch (Exception e) {
            CustomToast.showToast(this, "获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            // Shares the same joined path the reader opened.
            shareFile(filePath + bookName);
        }
    }
}
