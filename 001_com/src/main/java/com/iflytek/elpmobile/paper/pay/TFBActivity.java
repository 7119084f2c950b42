/*
 * Hosts a bundled HTML page and carries out its commands. dispatch routes each message by the text
 * before its first "&&": one command downloads a sample PDF, two open the payment and
 * payment-history pages, and one closes this page. The download goes through DownloadManager to
 * the external storage root, and TFActivityWrapper receives its callbacks. The wrapper opens the
 * PDF when the download finishes or when the file already exists; otherwise it posts a toast
 * through mHandler on the main looper.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.UiHelper.ToastHelper;
import com.iflytek.elpmobile.modules.download.DownloadManager;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.paper.pay.tfbdownloadtask.TFBPfdDownloadTask;
import com.iflytek.elpmobile.paper.utils.PdfUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class TFBActivity extends WebBaseActivity {

    private String mUrl = "file:///android_asset/zxb/H5Project/project/TFB/ZXBScoreImprove/html/index.html";

    /**
     * Download listener handed to each PDF task; it is created in onCreate, before any message
     * from the page can be dispatched.
     */
    private TFActivityWrapper mWrapper;

    private static final String sPDFUri = "http://static.learning.example/tifenbao/static/tifenbaoyangli.pdf";

    /**
     * Message code that mHandler turns into a long toast, with the toast text carried in msg.obj.
     */
    private static final int MSG_TOAST = 1001;

    private static final String sPdfName = "tfbsample.pdf";
    /**
     * Computed once at class load. It must match the directory and file name given to the task in
     * handleDownloadPdf, so that the callbacks open the file that was just written.
     */
    private static final String sLocalPdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + sPdfName;

    private static final String TAG = "TFBActivity";

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWrapper = new TFActivityWrapper(this);
        // Bound to the main looper so toasts posted from download callbacks are shown on the UI
        // thread.
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TOAST:
                        // A message without text shows an empty toast.
                        String s = msg.obj != null ? (String) msg.obj : "";
                        Toast.makeText(TFBActivity.this, s, Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        };
        ToastHelper.instance.attach(this);
    }

    @Override
    protected void initUpperContainer() {

    }

    @Override
    protected String getHtmlPath() {
        return mUrl;
    }


    @Override
    public void dispatch(String msg) {
        // The limit of 2 splits only at the first "&&", e.g. "pushToBuyTFB&&a&&b" gives
        // "pushToBuyTFB" and "a&&b"; only the first part is read, and unknown commands are
        // ignored.
        String[] msgs = msg.split("&&", 2);
        if (msgs.length > 0) {
            if (msgs[0].equals("pushToTFBExample")) {
                handleDownloadPdf();
            } else if (msgs[0].equals("pushToBuyTFB")) {
                Intent intent = new Intent();
                intent.setClass(this, TFBPaymentActivity.class);
                startActivity(intent);
            } else if (msgs[0].equals("pushTFBHistoryController")) {
                Intent intent = new Intent();
                intent.setClass(this, TFBPaymentHistoryActivity.class);
                startActivity(intent);
            } else if (msgs[0].equals("backLastViewController")) {
                finish();
            }
        }
    }

    private void handleDownloadPdf() {
        // Without mounted storage the request is dropped and the user gets no message.
        if (StorageUtils.getState().equalsIgnoreCase("mounted")) {
            TFBPfdDownloadTask pdfDownloadTask = new TFBPfdDownloadTask();
            // The task saves sPdfName into the external storage root, the same path held in
            // sLocalPdfPath.
            pdfDownloadTask.setmFileName(sPdfName).setmTaskUrl(sPDFUri).setmFileStoredDirectoryPath(Environment.getExternalStorageDirectory().getAbsolutePath()).setmCallback(mWrapper);
            DownloadManager.getInstance(TFBActivity.this).addTask(pdfDownloadTask);
        }
    }

    /**
     * Any exception while building or starting the viewer intent, such as no app able to open it,
     * becomes a toast asking the user to install a PDF app.
     */
    private void openPDF(String pdfPath) {
        try {
            Intent intent = PdfUtils.createIntent(pdfPath);
            startActivity(intent);
        } catch (Exception e) {
            Message.obtain(mHandler, MSG_TOAST, "请安装Pdf文档编辑器").sendToTarget();
        }
    }

    /**
     * Static, holding the activity only weakly, so a pending download does not keep a closed
     * activity alive; once the activity is collected, callbacks do nothing.
     */
    static class TFActivityWrapper implements DownloadListener {

        private WeakReference<TFBActivity> mTFActivity;

        TFActivityWrapper(TFBActivity activity) {
            mTFActivity = new WeakReference<>(activity);
        }

        @Override
        public void onDownloadStart(String taskID) {

        }

        @Override
        public void onDownloadProcess(String taskID, int progress) {

        }

        @Override
        public void onDownloadFinish(String taskID) {
            if (mTFActivity.get() != null) {
                mTFActivity.get().openPDF(sLocalPdfPath);
            }
        }

        @Override
        public void onDownloadError(String taskID, int errorID) {
            TFBActivity activity = mTFActivity.get();
            if (activity != null) {
                Handler handler = activity.mHandler;
                // Two known codes get their own toast, 4001 opens the existing file without
                // downloading, and any other code shows the generic retry toast.
                if (errorID == 3003) {
                    Message.obtain(handler, MSG_TOAST, "正在下载").sendToTarget();
                } else if (errorID == 2003) {
                    Message.obtain(handler, MSG_TOAST, "SDCard空间不足，请先删除部分文件").sendToTarget();
                } else if (errorID == 4001) {
                    // file already downloaded
                    activity.openPDF(sLocalPdfPath);
                } else {
                    Message.obtain(handler, MSG_TOAST, "下载错误，请重新下载").sendToTarget();
                }
            }
        }
    }

}
