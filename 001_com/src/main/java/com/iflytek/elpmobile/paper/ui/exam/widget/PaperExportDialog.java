/*
 * Renders a paper page in an embedded WebView and writes it to a PDF file, then offers the file
 * through the system share chooser. export() loads the tokenized URL, shows the dialog and arms a
 * 30-second timeout. The page's script then calls loadFinished through the bridge objects. On
 * success, createPaper runs the WebView's print adapter in the order onStart, onLayout, onWrite,
 * onFinish, with an A4 layout. Layout and write results arrive through runtime-generated callback
 * proxies. A finished write triggers a media scan, and the scan-complete callback dismisses the
 * dialog and shares the file. Every failure path goes through dismissWithError.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.dexmaker.stock.ProxyBuilder;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.ui.exam.view.NativeWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Uses the framework's progress-dialog style and cannot be cancelled by back or an outside touch,
 * so it closes only through code.
 */
public class PaperExportDialog extends Dialog {

    private NativeWebView mNativeWebView;

    private ExceptionalSituationPromptView mPromptView;

    /**
     * Set when the 30-second timeout fires. shareFile reads it to skip sharing for a run that
     * already timed out.
     */
    private boolean isCanceled;

    private String pdfUrl;

    private String pdfFilePath;

    private String savePdfDir;

    /**
     * Holds the pending timeout task for the current export. It is removed when a new export
     * starts or when the page reports its result.
     */
    private Runnable cancelCreateRunnable;

    public PaperExportDialog(@NonNull Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(com.iflytek.elpmobile.R.layout.dialog_paper_export_pdf);
        final Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        initView();
    }

    private void initView() {
        mPromptView = (ExceptionalSituationPromptView) findViewById(com.iflytek.elpmobile.R.id.prompt_view);
        mNativeWebView = (NativeWebView) findViewById(com.iflytek.elpmobile.R.id.native_webview);
        mPromptView.setCustomBackgroundColor(android.R.color.transparent);
        // A loading prompt stays visible over the WebView for as long as the dialog is shown.
        mPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "原卷正在生成中...");


        // Navigation is limited to URLs containing "checksheet", which load normally through the
        // default handling. Returning true for any other URL stops the WebView from following it.
        mNativeWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean shouldOverrideUrlLoading = false;
                if (url != null && url.contains("checksheet")) {
                    shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(webView, url);
                } else {
                    shouldOverrideUrlLoading = true;
                }
                return shouldOverrideUrlLoading;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the main page closes the dialog. Failed sub-resources such as
                // images are ignored. The close is posted to the view's thread.
                if (request.isForMainFrame()) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissWithError();
                        }
                    });
                }
            }

            @Override
            @TargetApi(21)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Uri uri = request.getUrl();
                if (uri != null) {
                    String path = uri.getPath();
                    // An HTTP error closes the dialog only when its path contains "checksheet" or
                    // is part of pdfUrl. For example, a path "/p" fails the run if pdfUrl contains
                    // "/p".
                    if (path != null && (path.contains("checksheet") || pdfUrl.contains(path))) {
                        dismissWithError();
                    }
                }
            }
        });
        // One bridge class is bound under three script names, so page code that calls any of those
        // names reaches the same methods.
        mNativeWebView.addJavascriptInterface(new NativeWebViewAppInterface(), "AppInterface");

        mNativeWebView.addJavascriptInterface(new NativeWebViewAppInterface(), "AppCommonInterface");
        mNativeWebView.addJavascriptInterface(new NativeWebViewAppInterface(), "AppZxbInterface");
    }

    public void export(String pdfUrl, String savePdfDir, String fileName) {
        // Below API 19 the call does nothing: the print adapter path needs KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.pdfUrl = pdfUrl;
            this.savePdfDir = savePdfDir;
            // Slashes in the name become dashes so they do not create subdirectories. For example,
            // directory D with fileName "Unit/Quiz" gives "D/Unit-Quiz.pdf".
            this.pdfFilePath = savePdfDir + File.separator + fileName.replaceAll("/","-") + ".pdf";
            if (!TextUtils.isEmpty(pdfUrl)) {
                if (!OSUtils.isNetworkAvailable(getContext())) {
                    CustomToast.showToast(getContext(), "网络不可用", Toast.LENGTH_SHORT);
                } else {
                    // The URL starts loading before the dialog is shown. With an empty URL or no
                    // network, the dialog never appears.
                    mNativeWebView.loadUrl(getUrlWithToken(pdfUrl));
                    show();

                    // Any earlier timeout is removed, and the cancel flag is reset. Without this,
                    // a timer left over from a previous export could cancel the new run.
                    if (cancelCreateRunnable != null) {
                        mNativeWebView.removeCallbacks(cancelCreateRunnable);
                    }
                    isCanceled = false;
                    cancelCreateRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isCanceled = true;
                            dismissWithError();
                        }
                    };

                    // If the page has not called loadFinished within 30 seconds, the run is marked
                    // cancelled and closed with the error toast.
                    mNativeWebView.postDelayed(cancelCreateRunnable, 30 * 1000);
                }
            }
        }
    }

    private String getUrlWithToken(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // "&token=" is always appended, so the URL is expected to already have a query string. For
        // example, "p?id=7" becomes "p?id=7&token=<current token>".
        sb.append("&");
        sb.append("token");
        sb.append("=");
        sb.append(UserManager.getInstance().getToken());
        return sb.toString();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void createPaper() {
        // The app-private "dex" directory serves as dexmaker's cache, where the generated callback
        // proxy classes are written.
        final File dexCacheFile = getContext().getDir("dex", 0);
        if (!dexCacheFile.exists()) {
            dexCacheFile.mkdir();
        }

        try {
            File destinationDirPath = new File(savePdfDir);
            if (!destinationDirPath.exists()) {
                destinationDirPath.mkdirs();
            }

            File outputFile = new File(pdfFilePath);

            // Any file from an earlier export is deleted and recreated, so the PDF is written into
            // an empty file.
            if (outputFile.exists()) { //先删除
                outputFile.delete();
            }

            outputFile.createNewFile();

            // This descriptor is the write target handed to onWrite later. Each failure branch
            // closes it.
            final ParcelFileDescriptor descriptor = ParcelFileDescriptor
                    .open(outputFile, ParcelFileDescriptor.MODE_WRITE_ONLY);

            final PageRange[] pageRanges = new PageRange[]{PageRange.ALL_PAGES};

            final PrintDocumentAdapter printAdapter = mNativeWebView.createPrintDocumentAdapter();

            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // The page size is A4 with no margins and in colour. The resolution comes from the
            // screen's dpi. The same attributes are passed as both the old and the new attributes
            // to onLayout.
            final PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("id", "print", (int) metrics.xdpi, (int) metrics.ydpi)).setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

            // onStart must come before onLayout, which must come before onWrite, with onFinish
            // last. This follows the PrintDocumentAdapter lifecycle.
            printAdapter.onStart();

            CancellationSignal cancellationSignal = new CancellationSignal();
            final Bundle bundle = new Bundle();

            // LayoutResultCallback cannot be subclassed from app code, so a proxy routes its
            // methods to this handler by name. A finished layout goes on to the write step. A
            // failed or cancelled layout shows the error and closes the descriptor.
            printAdapter.onLayout(printAttributes, printAttributes, cancellationSignal, getLayoutResultCallback(new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getName().equals("onLayoutFinished")) {
                        onLayoutSuccess(printAdapter, dexCacheFile, pageRanges, descriptor);
                    } else if (method.getName().equals("onLayoutFailed") || method.getName().equals("onLayoutCancelled")) {
                        dismissWithError();
                        descriptor.close();
                    }
                    return null;
                }
            }, dexCacheFile.getAbsoluteFile()), bundle);
        } catch (final FileNotFoundException e) {
            dismissWithError();
            ThrowableExtension.printStackTrace(e);
        } catch (IOException ioE) {
            dismissWithError();
            ThrowableExtension.printStackTrace(ioE);
        }
    }

    /**
     * 排版完成后写入PDF文件
     */
    private void onLayoutSuccess(final PrintDocumentAdapter printAdapter, File dexCacheFile, PageRange[] pageRanges, final ParcelFileDescriptor descriptor) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                PrintDocumentAdapter.WriteResultCallback writeResultCallback = getWriteResultCallback(new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("onWriteFinished")) {
                            // After a successful write, the descriptor is released, the adapter is
                            // finished, and only then is the file scanned and shared.
                            descriptor.detachFd();
                            descriptor.close();
                            printAdapter.onFinish();
                            sysToScan(pdfFilePath);
                        } else {
                            dismissWithError();
                            descriptor.close();
                        }
                        return null;
                    }
                }, dexCacheFile.getAbsoluteFile());
                // The write uses the ALL_PAGES range. A generated WriteResultCallback reports the
                // result, and any result other than onWriteFinished counts as failure.
                printAdapter.onWrite(pageRanges, descriptor, new CancellationSignal(), writeResultCallback);
            } catch (Exception realE) {
                dismissWithError();
                descriptor.close();
            }
        }
    }

    private void dismissWithError() {
        // Acts only while the dialog is showing. Because of this, the timeout, the WebView errors
        // and the print failures together produce at most one toast per showing.
        if (getContext() != null && isShowing()) {
            CustomToast.showToast(getContext(),"智学小子正忙，请稍后重试~" ,
                    2000);
            dismiss();
        }
    }

    private void sysToScan(final String filePath) {
        // The path is passed to the media scanner so the new PDF gets indexed. Sharing waits for
        // the scan to complete.
        MediaScannerConnection.scanFile(getContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                dismiss();
                shareFile(filePath);
            }
        });
    }

    private static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler invocationHandler, File dexCacheFile) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Builds a runtime subclass of the abstract callback in the given cache directory.
            // Below KitKat it returns null, but the only callers already require KitKat.
            return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class).dexCache(dexCacheFile).handler(invocationHandler).build();
        } else
            return null;
    }

    private static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler invocationHandler, File dexCacheFile) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class).dexCache(dexCacheFile).handler(invocationHandler).build();
        } else
            return null;
    }

    //通过Intent方式把pdf发送出去
    public void shareFile(String filePath) {
        // A run that already hit the 30-second timeout produces no share, even if the PDF was
        // written.
        if (isCanceled) {
            return;
        }

        try {
            Intent intent = new Intent();
            File file = new File(filePath);
            intent.setAction(Intent.ACTION_SEND);
            Uri photoUri;
            //7.0及以上通过FileProvider获取Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName()
                        + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                photoUri = Uri.parse("file:///" + filePath);
            }
            intent.putExtra(Intent.EXTRA_STREAM, photoUri);
            intent.setType("application/pdf");   //设置要分享的文件类型为pdf
            getContext().startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            // Any failure, such as a path the provider does not cover or no activity to handle the
            // chooser, ends in a toast instead of a crash.
            CustomToast.showToast(getContext(), "获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mNativeWebView != null) {
            // The WebView is destroyed when the dialog's window detaches, which releases its
            // resources.
            mNativeWebView.destroy();
        }
        super.onDetachedFromWindow();
    }

    public class NativeWebViewAppInterface {

        @JavascriptInterface
        public void updateToken() {
            TokenHelper.getInstance().requestTokenRefresh(new NetworkCallbacks.TokenListener() {
                @Override
                public void onTokenAccess(final boolean result, final String newToken) {
                    if (mNativeWebView != null) {
                        mNativeWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The result and token are inserted into a javascript: URL. For
                                // example, true with token "abc" runs onTokenAccess(true,'abc') in
                                // the page.
                                mNativeWebView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", result, newToken));
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void updateTokenWithCallback(final String callback) {
            TokenHelper.getInstance().requestTokenRefresh(new NetworkCallbacks.TokenListener() {
                @Override
                public void onTokenAccess(final boolean result, final String newToken) {
                    if (mNativeWebView != null) {
                        mNativeWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // The page supplies the name of the function to call. On failure
                                // the function receives an empty string; for example, callback
                                // "cb" runs cb('').
                                mNativeWebView.loadUrl(String.format("javascript:%s('%s')", callback, result?newToken:""));
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void loadFinished(boolean success) {
            if (mNativeWebView != null) {
                // A report from the page, success or not, stops the 30-second timeout.
                if (cancelCreateRunnable != null) {
                    mNativeWebView.removeCallbacks(cancelCreateRunnable);
                    cancelCreateRunnable = null;
                }

                if (success) {
                    // On success, printing starts one second after the page's report. On failure,
                    // the error path runs on the view's thread.
                    mNativeWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createPaper();
                        }
                    }, 1000);
                } else {
                    mNativeWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissWithError();
                        }
                    });
                }
            }
        }
    }
}
