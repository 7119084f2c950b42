/*
 * Shows the local PDF viewer page in a WebView for one downloaded book and offers native back and
 * share hooks to its script. onCreate reads the directory and file name from arguments. After the
 * first page load both are escaped and pushed into the page, with the full path being directory
 * plus name. The back key is forwarded to the page, and backAction pops this fragment to return to
 * the previous page.
 */
package com.iflytek.elpmobile.zhijiaofu.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.zhijiaofu.ui.base.BackHandledFragment;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

/**
 * PDF文件打开页面
 */
public class OpenPdfFragment extends BackHandledFragment {

    /**
     * logcat 调试tag
     */
    public static final String TAG = "OpenPdfFragment";

    /**
     * PDF路径
     */
    private String mPath;

    /**
     * WebView加载的URL
     */
    private static final String mURL = "file:///android_asset/zxb/H5Project/module/PdfViewer/html/PDFIndex.html";

    /**
     * 是否加载过
     */
    private boolean mIsLoaded = false;

    /**
     * 书籍名称
     */
    private String mName;

    /**
     * Android本地Path头部
     */
    private static final String FILE_HEAD = "file:///";

    /**
     * 拦截点击Back
     */
    @Override
    public boolean onBackPressed() {
        if (mWebView != null) {
            // Unlike the other pages no moduleId is passed; always returns true.
            mWebView.loadUrl("javascript:backToCorrectView()");
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from MainActivityFragment.openPdf. A null path becomes the text "null"
        // when concatenated below.
        mPath = getArguments().getString("path");
        mName = getArguments().getString("bookName");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected String getHtmlPath() {
        return mURL;
    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
        // Runs only once, so a reload does not resend the title and path.
        if (!mIsLoaded) {
            if (mWebView != null) {
                mWebView.loadUrl(String.format("javascript:setViewWithTitle('%s')", escapeJs(mName)));
                // Path and name are concatenated directly, so path must end with a separator.
                mWebView.loadUrl(String.format("javascript:setLocalPath('%s')", escapeJs(mPath + mName)));
                mIsLoaded = true;
            }
        }
    }

    /**
     * 转义字符串以便放入JavaScript单引号字符串中
     */
    private static String escapeJs(String s) {
        // Backslashes are doubled before quotes are escaped: it's becomes it\'s; null stays "null".
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'");
    }

    //---------------JavaScript调用Android原生函数---------------

    /**
     * 退出Pdf阅读主页面
     */
    public final void backAction() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * 进行Pdf分享功能
     */
    public void pdfShare() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String filePath = mPath + mName;
                    Uri uri = Uri.parse(FILE_HEAD + filePath);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The wildcard MIME type lets the chooser list any app that accepts
                    // ACTION_SEND.
                    intent.setType("*/*");
                    startActivity(Intent.createChooser(intent, "分享到"));
                } catch (Exception e) {
                    // Any failure is shown as a toast instead of propagating.
                    CustomToast.show2(getActivity(), "获取文件失败,请稍后再试", 0);
                }
            }
        });
    }
}
