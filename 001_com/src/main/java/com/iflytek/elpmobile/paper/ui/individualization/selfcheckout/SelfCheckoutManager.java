/*
 * Downloads a paper as a PDF and reports the download's progress to a listener, or shows a payment
 * guidance dialog when the paper's download status is not 0. checkoutPaper copies a PaperInfo into
 * a SelfCheckoutInfo and passes it to handleCheckout. handleCheckout asks for confirmation before
 * startDownload builds a SelfCheckoutPaperDTO and hands it to a lazily created FileDownloader.
 * Download events reach the caller through SelfCheckoutDownloadCallback, and both this manager and
 * the callback hold the listener only weakly. getDownloadTask, getDownloadLabel and openPaper look
 * up the same downloader's task by paper id, to label a button or to open the file in the reader.
 */
package com.iflytek.elpmobile.paper.ui.individualization.selfcheckout;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.filedownload.FileDownloader;
import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.filedownload.state.StateListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutPaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.ref.WeakReference;

public class SelfCheckoutManager {


    private FileDownloader downloader;
    /**
     * Used for dialogs, toasts, the downloader and starting the reader, and held strongly for as
     * long as the manager lives.
     */
    private Context context;

    private PaymentGuidanceDialog paymentDialog;
    /**
     * Weak so that neither this manager nor a running download keeps the listener alive; each
     * event reads it and skips the call once it has been cleared.
     */
    private WeakReference<SelfCheckoutListener> listener;

    public SelfCheckoutManager(Context context,SelfCheckoutListener listener) {
        this.context = context;
        this.listener=new WeakReference<SelfCheckoutListener>(listener);
    }

    /**
     * Only onDownloadSuccess and onDownloadFailed must be implemented. The defaults chain
     * onDownloading to onDownloadProgress to onDownloadStart, so a listener that overrides only
     * onDownloadStart still gets each onDownloading call, unless an override in between breaks the
     * chain.
     */
    public interface SelfCheckoutListener{
        /**
         * 下载成功
         * @param paper
         */
        public void onDownloadSuccess(SelfCheckoutPaperDTO paper);

        /**
         * 下载中
         * @param paper
         */
        default void onDownloading(SelfCheckoutPaperDTO paper) {
            onDownloadProgress(paper);
        }

        /** The names the pages implement: a download started / made progress. */
        default void onDownloadStart(SelfCheckoutPaperDTO paper) {
        }

        default void onDownloadProgress(SelfCheckoutPaperDTO paper) {
            onDownloadStart(paper);
        }

        /**
         * 下载失败
         * @param paper
         */
        public void onDownloadFailed(SelfCheckoutPaperDTO paper);

    }




    /**
     * 操作入口
     *
     * @param info
     */
    public void checkoutPaper(PaperInfo info) {
        SelfCheckoutInfo selfCheckoutInfo = new SelfCheckoutInfo();
        selfCheckoutInfo.setDownloadStatus(info.getDownloadStatus());
        selfCheckoutInfo.setId(info.getId());
        selfCheckoutInfo.setPaperDownloadUrl(info.getPaperDownloadUrl());
        selfCheckoutInfo.setPractiseType(info.getPractiseType());
        selfCheckoutInfo.setTitle(info.getTitle());
        selfCheckoutInfo.setThumbnail(info.getThumbnail());
        handleCheckout(selfCheckoutInfo);
    }

    /**
     * 处理点击操作
     *
     * @param info
     */
    public void handleCheckout(final SelfCheckoutInfo info) {
        // Any other download status goes straight to the payment dialog, and a null info does
        // nothing.
        if (info != null && info.getDownloadStatus() == 0) { //未下载
            MessageBox.createDialog(context, "提示", "取消", "确认", "是否确认下载?", new MessageBox.Command() {
                // Cancel does nothing; only the confirm button starts the download.
                @Override
                public void commandHandler() {

                }
            }, new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    startDownload(info);
                }
            }, true);
        } else if (info != null) {
            showPaymentGuidance();
        }

    }

    /**
     * 显示付费引导弹窗
     */
    public void showPaymentGuidance() {
        // The dialog is built on the first call and reused on later ones.
        if (paymentDialog==null){
            paymentDialog = new PaymentGuidanceDialog(context).builder("FROM_INDIVIDUALIZED_LEARN");
        }
        paymentDialog.show();
    }

    /**
     * 开始下载
     *
     * @param info
     */
    private void startDownload(SelfCheckoutInfo info) {

        // Created lazily and shared with getDownloadTask, getDownloadLabel and openPaper.
        if (downloader == null) {
            downloader = new FileDownloader(context, SelfCheckoutPaperDTO.class);
        }
        SelfCheckoutPaperDTO paperDTO = new SelfCheckoutPaperDTO();
        // Without a download URL nothing is started, and a toast says the paper has not been
        // generated yet.
        if (info != null && !TextUtils.isEmpty(info.getPaperDownloadUrl())) {
            paperDTO.setId(info.getId());
            paperDTO.setUrl(info.getPaperDownloadUrl());
            // A title that has no ".pdf" anywhere in it gets the suffix: "Unit 3" becomes "Unit
            // 3.pdf", while "Unit 3.pdf" is kept as it is.
            if (!info.getTitle().contains(".pdf")) {
                paperDTO.setName(info.getTitle() + ".pdf");
            } else {
                paperDTO.setName(info.getTitle());
            }

            String userId = "";

            // If the user id cannot be read, the stack trace is printed and the download goes on
            // with an empty user id.
            try {
                userId = CommonUserInfo.getInstance().getUserId();
            } catch (CommonUserInfo.UserInfoException e) {
                ThrowableExtension.printStackTrace(e);
            }
            paperDTO.setUserId(userId);

            // When offline, the listener gets onDownloading with the prepared DTO and no download
            // task is created.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                SelfCheckoutListener listener=SelfCheckoutManager.this.listener.get();
                if (listener!=null){
                    listener.onDownloading(paperDTO);
                }
            } else {
                // A task already downloading for this id is not started again, so repeated taps do
                // not queue duplicates, and the skipped tap sends no callback.
                if (!downloader.isDownloading(paperDTO.id)) {//如果当前没在下载
                    // The callback receives the same weak reference, not the listener itself.
                    downloader.download(paperDTO, new SelfCheckoutDownloadCallback(paperDTO,listener));
                }
            }

        } else {
            CustomToast.showToast(context, "试卷还未生成，请稍后重试", 2000);
        }

    }

    /**
     * 获取下载任务
     *
     * @return
     */
    public DownloadInfo getDownloadTask(SelfCheckoutInfo info) {

        // Creating the downloader here lets a task be looked up before startDownload has run in
        // this manager.
        if (downloader == null) {
            downloader = new FileDownloader(context, SelfCheckoutPaperDTO.class);
        }
        return downloader.getTaskInfo(info.getId());
    }



    public void openPaper(String id) {
        if (downloader == null) {
            downloader = new FileDownloader(context, SelfCheckoutPaperDTO.class);
        }
        DownloadInfo downloadInfo2 = downloader.getTaskInfo(id);
        // When the id has no task, nothing is opened.
        if (downloadInfo2 != null) {
            String filePath = downloadInfo2.getFilePath();
            String paperName = downloadInfo2.getFileName();
            ReaderAcitvity.startReader(context, filePath, paperName);
        }
    }

    public String getDownloadLabel(SelfCheckoutInfo info) {
        String title = "";
        String id = info.getId();
        if (downloader == null) {
            downloader = new FileDownloader(context, SelfCheckoutPaperDTO.class);
        }
        DownloadInfo task = downloader.getTaskInfo(id);
        // Labels by state: no task or an unlisted state shows "download", failed shows "download
        // again", success shows "view paper", and both init and downloading show "downloading".
        if (task == null) {
            title = "下载";
        } else if (task.getState() == FileDownloadState.state.failed) {
            title = "重新下载";
        } else if (task.getState() == FileDownloadState.state.success) {
            title = "查看密卷";
        } else if (task.getState() == FileDownloadState.state.downloading) {
            title = "下载中...";
        } else if (task.getState() == FileDownloadState.state.init) {
            title = "下载中...";
        } else {
            title = "下载";
        }

        return title;
    }


    private static class SelfCheckoutDownloadCallback implements StateListener {

        SelfCheckoutPaperDTO paper;
        WeakReference<SelfCheckoutListener> listener;

        public SelfCheckoutDownloadCallback(SelfCheckoutPaperDTO paper, WeakReference<SelfCheckoutListener> listener) {
            this.paper = paper;
            this.listener = listener;
        }

        /**
         * The start event is not passed on; the listener first hears of the download through
         * onProgress, which calls onDownloading.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            SelfCheckoutListener selfCheckoutListener = listener.get();
            if (selfCheckoutListener != null) {
                selfCheckoutListener.onDownloadSuccess(paper);
            }
        }

        @Override
        public void onFailure(String msg) {
            // The failure message is dropped, and the listener receives only the paper.
            onFailed();
        }

        public void onFailed() {
            SelfCheckoutListener selfCheckoutListener = listener.get();
            if (selfCheckoutListener != null) {
                selfCheckoutListener.onDownloadFailed(paper);
            }
        }

        @Override
        public void onProgress(int i) {
            SelfCheckoutListener selfCheckoutListener = listener.get();
            if (selfCheckoutListener != null) {
                selfCheckoutListener.onDownloading(paper);
            }
        }
    }

}
