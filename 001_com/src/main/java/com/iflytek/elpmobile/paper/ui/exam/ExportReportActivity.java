/*
 * Shows a bundled HTML page in a web view, feeds it the user's VIP state and exam id once loading
 * ends, and acts on "&&"-separated commands the page sends through dispatch. An export command
 * either queues a PDF download into APP_PATH/userId/examId or, when the same URL was already
 * fetched and its file exists, closes this screen and opens the reader on it. Download results
 * come back through ExportReportWrapper, which posts to mHandler, and the handler then shows
 * toasts or runs reloadWebView. The last requested name and URL for each user and exam are kept in
 * PrefsStore so that isFileExist can match later requests.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.modules.download.DownloadTaskManager;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.TBSWebBaseActivity;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.ref.WeakReference;

public class ExportReportActivity extends TBSWebBaseActivity {

    private static final String TAG = "ExportReportActivity";
    private Handler mHandler;
    /**
     * Start page returned by getHtmlPath; pageDoneLoading runs the VIP-selection script only when
     * the loaded URL equals this string exactly.
     */
    private String mURL = "file:///android_asset/zxb/H5Project/project/ZXB/ReportExport/html/otherViewIndex.html";
    //文档操作界面的Html文件路径
    private String PDFFunctionURL = "file:///android_asset/zxb/H5Project/project/ZXB/ReportExport/html/PDFIndex.html";
    private ExportReportWrapper mWrapper;
    /**
     * PDF file name with ".pdf" appended, set by the latest jump2ExportPDF message; reloadWebView
     * opens this name in the reader.
     */
    private String sPdfName_;
    private String mUserId;
    private String mExamId;
    private String downLoadURL;
    /**
     * Gates pageDoneLoading so its scripts run once: it starts true, is cleared after the first
     * handled load, and reloadWebView sets it back.
     */
    private boolean isPageFinish = true;

    //标题
    private static final String EXPORT_TITLE = "下载原卷解析";


    /**
     * mContext is assigned first because isNetworkConnected reads it; the single wrapper made here
     * is the callback for every download task queued later.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mWrapper = new ExportReportWrapper(this);
        initWebView();
    }

    private void initWebView() {
        if (!TextUtils.isEmpty(mURL)) {
            // Created on the thread running onCreate, so download callbacks posted through it show
            // toasts and open the reader on that thread. A MSG_TOAST without text shows an empty
            // toast.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MSG_TOAST) {
                        String message = (String) (msg.obj != null ? msg.obj : "");
                        Toast.makeText(ExportReportActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                    if (msg.what == MSG_LOAD_PDF_URL) {
                        reloadWebView();
                    }
                }

            };
        }
    }

    /**
     * Does nothing when mWebView is null; otherwise it re-arms isPageFinish, finishes this screen
     * and opens ReaderAcitvity on APP_PATH/userId/examId/ with sPdfName_, the directory
     * handleDownloadPdf writes to.
     */
    private void reloadWebView(){
        if (mWebView != null) {
            isPageFinish = true;
            finish();
            ReaderAcitvity.startReaderFrom(this,
                    AppInfo.APP_PATH + File.separator + mUserId + File.separator + mExamId + File.separator,
                    sPdfName_, "FROM_EXPORT_REPORT");
        }
    }

    /**
     * Also fills mUserId and mExamId, which are set nowhere else here and make up every later file
     * path and preference key; if the user lookup throws, mUserId keeps its prior value. The same
     * page is returned whether or not a network is connected.
     */
    @Override
    protected String getHtmlPath() {
        try {
            mUserId = CommonUserInfo.getInstance().getUserId();
            mExamId = getIntent().getStringExtra("exam_id");
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (isNetworkConnected()){
            return mURL;
        }else{
            return mURL;
        }
    }

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);

        // The first script argument is "0" for a VIP and "1" otherwise; the third is "1" offline
        // and "0" online. For a VIP online with exam id e7 the call is
        // javascript:selectVipPage('0','e7','0');. An online load of any other URL besides
        // PDFFunctionURL runs no script but still clears the flag.
        if (isPageFinish){
            if (!isNetworkConnected()){
                //知学宝没有网络登录的情况
                view.loadUrl(String.format("javascript:selectVipPage('%s','%s','%s');",isVip()?"0":"1",mExamId,"1"));
            }else{
                if(url.equals(mURL)){
                    view.loadUrl(String.format("javascript:selectVipPage('%s','%s','%s');",isVip()?"0":"1",mExamId,"0"));
                }else if (url.equals(PDFFunctionURL)){
                    openPDF(view);
                }
            }
            isPageFinish = false;

        }
    }

    /**
     * Returns false when user info cannot be read, so such users are treated as non-VIP.
     */
    private boolean isVip(){
        boolean isVip = false;;
        try {
            isVip = CommonUserInfo.getInstance().isVip();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return isVip;

    }

    /**
     * Keys join user id and exam id with no separator, and a missing key reads as the string
     * "null", so the empty check only trips on a stored empty value or an unset downLoadURL.
     */
    private boolean isFileExist(){
        String examId = mUserId+mExamId;
        String pdfName = PrefsStore.getString3("key_export_pdfname" + examId, "null");
        String url = PrefsStore.getString3("key_export_download_url" + examId, "null");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downLoadURL)) {
            return false;
        }else if(TextUtils.equals(url, downLoadURL)){
            if (StorageUtils.getStorageState().equalsIgnoreCase(
                    Environment.MEDIA_MOUNTED)) {
                String path = AppInfo.APP_PATH + File.separator + mUserId;
                path = path + File.separator + mExamId + File.separator + pdfName;
                File file = new File(path);
                return file.exists();
            }
        }else{
            // Different URL: the file saved under the previously stored name is deleted if it is a
            // regular file, and false sends dispatch to download afresh. For example, stored URL A
            // and new URL B removes A's file before B is queued.
            if (StorageUtils.getStorageState().equalsIgnoreCase(
                    Environment.MEDIA_MOUNTED)) {
                String path = AppInfo.APP_PATH + File.separator + mUserId;
                path = path + File.separator + mExamId + File.separator + pdfName;
                File file = new File(path);
                if (file.exists()){
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * True only when an active network exists, is available and is connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable())
            return ni.isConnected();
        return false;
    }


    /**
     * Expects command&&arg1&&arg2; jump2ExportPDF needs at least three parts. For
     * jump2ExportPDF&&U&&math, downLoadURL becomes U and sPdfName_ becomes math.pdf. Unknown
     * commands and exportPDF do nothing.
     */
    @Override
    public void dispatch(String message) {
        super.dispatch(message);
        final String[] arr = message.split("&&", 0);
        if (arr.length > 0) {
            switch (arr[0]) {
                case "jump2vipIntroduce":
                    CustomToast.showToast(mContext,"暂不支持此功能",0);
                    break;
                case "jump2ExportPDF":
                    downLoadURL = arr[1];
                    sPdfName_ = arr[2] + ".pdf";
                    // Name and URL are stored after queuing so the next isFileExist compares
                    // against this request; a file already present opens the reader at once.
                    if (!isFileExist()) {
                        handleDownloadPdf(sPdfName_, arr[1]);
                        PrefsStore.putString2("key_export_pdfname" + mUserId+mExamId, sPdfName_);
                        PrefsStore.putString2("key_export_download_url" + mUserId+mExamId, downLoadURL);
                    } else {
                        reloadWebView();
                    }
                    break;
                case "exportPDF":
                    break;
            }
        }
    }

    /**
     * Queues nothing unless external storage is mounted; the target directory is created first so
     * the task has somewhere to write.
     */
    private void handleDownloadPdf(String fileName, String pdfUrl) {
        if (StorageUtils.getStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            String path = AppInfo.APP_PATH + File.separator + mUserId;
            path = path + File.separator + mExamId;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            ReportExportDownloadTask task = new ReportExportDownloadTask();
            task.setmFileName(fileName).setmTaskUrl(pdfUrl).setmFileStoredDirectoryPath(path).setmCallback(mWrapper);
            DownloadTaskManager.getInstance(this).addTask(task);
        }
    }

    /**
     * Sets the page title, then hands the page's setLocalPath script the full local path built
     * from the stored PDF name rather than sPdfName_.
     */
    private void openPDF(WebView view) {
        //下载原卷解析
        view.loadUrl(String.format("javascript:setViewWithTitle('%s');", EXPORT_TITLE));

        String pdfName = PrefsStore.getString3("key_export_pdfname" + mUserId+mExamId, "null");
        view.loadUrl(String.format("javascript:setLocalPath('%s');",
                AppInfo.APP_PATH + File.separator + mUserId + File.separator + mExamId + File.separator + pdfName));

    }

    /**
     * From API 24 the file is exposed through FileProvider with authority <package>.provider plus
     * read and write grants; older versions pass a plain file URI. Any exception shows a failure
     * toast instead of propagating.
     */
    public void shareFile(File file) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                uri = Uri.fromFile(file);
            }
            i.putExtra(Intent.EXTRA_STREAM, uri);
            i.setType("application/pdf");
            startActivity(Intent.createChooser(i, "分享到"));
        } catch (Exception e) {
            CustomToast.showToast(this, "获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
        }
    }
    /**
     * Static with a weak reference, so holding this listener does not keep the activity reachable;
     * once the activity is collected every callback does nothing.
     */
    private static class ExportReportWrapper implements DownloadListener {

        private WeakReference<ExportReportActivity> mExportActivity;

        ExportReportWrapper(ExportReportActivity activity) {
            mExportActivity = new WeakReference<>(activity);
        }

        /**
         * Start and progress events are ignored, so no progress is shown.
         */
        @Override
        public void onDownloadStart(String taskUrl) {

        }

        @Override
        public void onDownloadProcess(String taskUrl, int percent) {

        }

        /**
         * Two statuses show fixed toasts, 4001 is handled like a finished download, and any other
         * status is dropped silently.
         */
        @Override
        public void onDownloadError(String taskUrl, int currentStatus) {
            ExportReportActivity outter = mExportActivity.get();
            if (null != outter) {
                Handler handler = outter.mHandler;
                if (currentStatus == 3003) {
                    Message.obtain(handler, MSG_TOAST, "正在下载").sendToTarget();
                } else if (currentStatus == 2003) {
                    Message.obtain(handler, MSG_TOAST, "SDCard空间不足，请先删除部分文件").sendToTarget();
                } else if (currentStatus == 4001) {
                    Message.obtain(handler, MSG_LOAD_PDF_URL).sendToTarget();
                }
            }
        }

        /**
         * Posts MSG_LOAD_PDF_URL so the handler closes this screen and opens the downloaded file
         * in the reader.
         */
        @Override
        public void onDownloadFinish(String taskUrl) {
            ExportReportActivity outter = mExportActivity.get();
            if (null != outter) {
                Message.obtain(outter.mHandler, MSG_LOAD_PDF_URL).sendToTarget();
            }
        }
    }

    /**
     * The only message codes mHandler reacts to; the wrapper and the handler must use the same
     * values.
     */
    private static final int MSG_TOAST = 1002;
    private static final int MSG_LOAD_PDF_URL = 1003;

}
