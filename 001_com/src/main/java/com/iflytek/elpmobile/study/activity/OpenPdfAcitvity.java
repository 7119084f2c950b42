package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.TBSWebBaseActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.tencent.smtt.sdk.WebView;

public class OpenPdfAcitvity extends TBSWebBaseActivity {

    private static final String PDF_INDEX_HTML_PATH = "file:///android_asset/zxb/H5Project/project/ZXB/ReportExport/html/PDFIndex.html";
    private static final String FILE_URI_PREFIX = "file:///";

    /**
     * When passed as the from extra, this makes shareFile also record an error-book share before
     * sharing.
     */
    public static final String FROM_ERROR_BOOK = "FROM_ERROR_BOOK";
    private String filePath;
    private String bookName;
    private String fromSource;

    /**
     * Keeps the two JavaScript calls to the first finished page load only, not later ones.
     */
    private boolean initialized = false;

    public static void launch(Context context, String filePath, String bookName) {
        Intent intent = new Intent(context, OpenPdfAcitvity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("bookName", bookName);
        // With CLEAR_TOP and SINGLE_TOP, an instance already at the top of the task is reused and
        // gets the new Intent through onNewIntent instead of onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** The name the paper pages use for launch (file path, then title). */
    public static void start(Context context, String filePath, String bookName) {
        launch(context, filePath, bookName);
    }

    public static void launchWithSource(Context context, String filePath, String bookName, String fromSource) {
        Intent intent = new Intent(context, OpenPdfAcitvity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("bookName", bookName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", fromSource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("path");
        bookName = getIntent().getStringExtra("bookName");
        fromSource = getIntent().getStringExtra("from");
    }

    @Override
    protected String getHtmlPath() {
        return PDF_INDEX_HTML_PATH;
    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
        if (!initialized) {
            mWebView.loadUrl(String.format("javascript:setViewWithTitle('%s')", escapeJs(bookName)));
            // The path is filePath and bookName joined with nothing between them: "docs/" and
            // "a.pdf" give "docs/a.pdf".
            mWebView.loadUrl(String.format("javascript:setLocalPath('%s')", escapeJs(filePath + bookName)));
            initialized = true;
        }
    }

    // 转义后可安全放入单引号包裹的JS字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again: the text a\b'c becomes a\\b\'c. String.valueOf turns a null value
        // into the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void dispatch(String data) {
        super.dispatch(data);
        // Messages are split on &&, and the first part is the command; a message that is exactly
        // && splits into an empty array, which the length check skips.
        String[] strs = data.split("&&");
        if (strs.length > 0) {
            switch (strs[0]) {
                case "exportPDF":
                    shareFile("file:///" + filePath + bookName);
                    break;
                default:
                    break;
            }
        }
    }

    public void shareFile(String filePath) {
        try {
            if (FROM_ERROR_BOOK.equals(fromSource))
                OperateRecord.recordErrorBookShare();
            Uri uri = Uri.parse(filePath);
            Intent share = new Intent();
            share.setAction("android.intent.action.SEND");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("*/*");
            startActivity(Intent.createChooser(share, "分享到"));
        } catch (Exception e) {
            CustomToast.show(this, "获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
        }
    }

}
