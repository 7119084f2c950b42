/*
 * Turns a VolumeInfo into a SeparatePaperDTO download task and hands it to a lazily created
 * FileDownloader. A confirmation dialog comes first, and one entry point asks the server for the
 * URL when the volume has none. A non-zero download status opens a payment dialog instead. Each
 * started task gets a PaperListener that forwards start, progress and finish to several screens
 * through the dispatcher from AppEngine's manager 0. The label and open methods read the same
 * downloader's task records by paper id.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.filedownload.FileDownloader;
import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.filedownload.state.StateListener;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms, starts and tracks paper PDF downloads through one FileDownloader, and sends
 * download-state messages to several screens through MessageDispatcher. It keeps a single
 * currentPaper, and listener messages carry that paper, except that the finish message of a
 * download carries the paper it started.
 */
public class DownloadPaperHelper {


    /**
     * Created on first use by whichever public or start method runs first; the listener callbacks
     * check it for null before use.
     */
    private FileDownloader downloadManager;
    /**
     * Replaced by each startDownload call, even one that stops because there is no network;
     * enqueueDownload leaves it untouched.
     */
    private SeparatePaperDTO currentPaper;

    /**
     * Set to true by the first onStart of any listener; nothing in this class sets it back to
     * false.
     */
    private boolean refreshPending = false;

    /**
     * Built once by showPaymentDialog and reused on later calls.
     */
    private PaymentGuidanceDialog paymentDialog;

    private Context context;

    public DownloadPaperHelper(Context context) {
        this.context = context;
    }

    /**
     * Status 0 is the only value that leads to a download; any other value opens the payment
     * dialog. A null info returns with no dialog, and the cancel command does nothing.
     */
    public void confirmDownload(final VolumeInfo info) {
        if (info == null) {
            return;
        }
        if (info.getDownloadStatus() != 0) {
            // 购买
            showPaymentDialog();
            return;
        }
        MessageBox.createDialog(context,
                "提示", "取消", "确认", "是否确认下载?", new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                    }
                }, new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        downloadPaper(info);
                    }
                }, true);
    }

    /**
     * Runs only after the user confirms. Unlike the fetch-URL path, a volume with no URL gets a
     * failure toast and no server request.
     */
    private void downloadPaper(VolumeInfo info) {
        if (!TextUtils.isEmpty(info.getPaperDownloadUrl())) {
            startDownload(info, info.getPaperDownloadUrl());
        } else {
            Toast.makeText(context, "获取密卷下载地址失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same confirmation as confirmDownload, but a null info also opens the payment dialog, and an
     * empty URL falls back to fetchDownloadUrl instead of a toast.
     */
    public void confirmDownloadFetchUrl(final VolumeInfo info) {
        if (info == null || info.getDownloadStatus() != 0) {
            // 购买
            showPaymentDialog();
            return;
        }
        MessageBox.createDialog(context,
                "提示", "取消", "确认", "是否确认下载?", new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                    }
                }, new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        if (!TextUtils.isEmpty(info.getPaperDownloadUrl())) {
                            startDownload(info, info.getPaperDownloadUrl());
                        } else {
                            fetchDownloadUrl(info);
                        }
                    }
                }, true);
    }

    /**
     * Requests the URL for the current student or, for a parent, the currently selected child. A
     * volume with an empty id sends no request and shows nothing.
     */
    private void fetchDownloadUrl(final VolumeInfo info) {
        String userId;
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            userId = UserManager.getInstance().getStudentInfo().getId();
        } else {
            userId = UserManager.getInstance().getParentInfo().getCurrChildId();
        }
        if (!TextUtils.isEmpty(info.getId())) {
            AppEngine.getInstance().getNetworkManager().requestDownloadUrl(
                    info.getId(), userId, new NetworkCallbacks.ResponseListener() {
                        @Override
                        public void onSuccess(final Object o) {
                            try {
                                // The response is cast to String and parsed as JSON, and a
                                // malformed body lands in the catch with an address-error toast.
                                // An empty downloadUrl shows a retry-later toast and starts no
                                // task.
                                JSONObject object = new JSONObject((String) o);
                                String url = object.optString("downloadUrl");
                                if (url == null || "".equals(url)) {
                                    Toast.makeText(context, "密卷正在生成中，请稍后重试", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                startDownload(info, url);
                            } catch (final JSONException e) {
                                Toast.makeText(context, "密卷地址发生错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, final String errorInfo) {
                            // Every request failure shows the same toast that downloadPaper uses
                            // for a missing URL; resultCode and errorInfo are not shown.
                            Toast.makeText(context, "获取密卷下载地址失败", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        }
    }

    /**
     * Unlike startDownload, this skips the isDownloaded check and leaves currentPaper unchanged,
     * so listener messages other than the finish message still carry the paper set earlier.
     */
    public void enqueueDownload(final SeparatePaperDTO separatePaperDTO) {
        // Creates the downloader lazily too, so a ready DTO can be queued without going through
        // the confirm flow.
        if (downloadManager == null) {
            downloadManager = new FileDownloader(context, SeparatePaperDTO.class);
        }
        downloadManager.startDownload(separatePaperDTO, new PaperListener(separatePaperDTO));
    }

    /**
     * The downloader is created before the null checks, so even a rejected call leaves one in
     * place.
     */
    private void startDownload(final VolumeInfo info, final String url) {
        if (downloadManager == null) {
            downloadManager = new FileDownloader(context, SeparatePaperDTO.class);
        }
        if (info == null || url == null) {
            return;
        }
        final SubjectBean subjectBean = info.getSubject();

        // If the id cannot be read, the task is stored with an empty user id, and the download
        // list filters tasks by comparing against the current user id.
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // currentPaper is replaced here, before the network check, so listeners of downloads still
        // running report this new paper in their start and progress messages.
        long currentDownloadTime = System.currentTimeMillis();
        currentPaper = new SeparatePaperDTO();
        currentPaper.setUserId(userId);
        currentPaper.setTag("enhance");
        currentPaper.setCodeInfo(subjectBean.getCode());
        currentPaper.setNameInfo(subjectBean.getName());
        // The start time in milliseconds, as text, is stored for sorting.
        currentPaper.setForSortTime(currentDownloadTime + "");
        // Only characters above 0xff are percent-encoded; the rest of the URL is passed unchanged.
        currentPaper.setUrl(encodeUnicodeChars(url));
        currentPaper.setTimeStamp(info.getDateTime() + "");
        currentPaper.setId(info.getId());
        // The file name keeps the part of getDateTime before its first space; for a first space at
        // index 10 the first ten characters stay, giving prefix--title.pdf. With no space, indexOf
        // gives -1, substring throws, the catch swallows it and the whole value is kept.
        String dateSuffix = info.getDateTime();
        try {
            dateSuffix = dateSuffix.substring(0, dateSuffix.indexOf(" "));
        } catch (Exception e) {

        }
        currentPaper.setName(dateSuffix + "--" + info.getTitle() + ".pdf");
        currentPaper.setPaperId(info.getId());

        // Offline, no task starts: message 50 carrying the new paper goes to two screens only, and
        // the method ends.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Message message = new Message();
            message.what = 50;
            message.obj = currentPaper;
            ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);
            ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(DownloadListActivity.class, message);
            return;
        }
        // A paper id the downloader already reports as downloaded is not started again, so no
        // listener messages follow for it.
        if (downloadManager != null && currentPaper != null) {
            if (!downloadManager.isDownloaded(currentPaper.getId())) {
                downloadManager.startDownload(currentPaper, new PaperListener(currentPaper));
            }
        }
    }

    /**
     * Keeps each char up to 0xff and replaces every higher char with its UTF-8 URL encoding. For
     * example, 'a' followed by a char that UTF-8 stores in three bytes becomes 'a%XX%XX%XX'. An
     * encoding failure drops that char.
     */
    private String encodeUnicodeChars(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c <= 0xff) {
                sb.append(c);
            } else {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Maps the downloader's task state for the info's id to a label. No task or an unlisted state
     * gives the plain download label; failed gives the retry label; success gives the view label;
     * downloading and init both give the in-progress label. info must not be null.
     */
    public String getDownloadLabel(VolumeInfo info) {
        String downloadLabel = "下载";
        String paperId = info.getId();
        if (downloadManager == null) {
            downloadManager = new FileDownloader(context, SeparatePaperDTO.class);
        }
        DownloadInfo downloadInfo = downloadManager.getTaskInfo(paperId);
        if (downloadInfo == null) {
            downloadLabel = "下载";
        } else {
            FileDownloadState.state downloadState = downloadInfo.getState();
            if (downloadState == FileDownloadState.state.failed) {
                downloadLabel = "重新下载";
            } else if (downloadState == FileDownloadState.state.success) {
                downloadLabel = "查看密卷";
            } else if (downloadState == FileDownloadState.state.downloading) {
                downloadLabel = "下载中...";
            } else if (downloadState == FileDownloadState.state.init) {
                downloadLabel = "下载中...";
            }
        }
        return downloadLabel;
    }

    /**
     * Same mapping as getDownloadLabel, for callers that hold only a paper id.
     */
    public String getDownloadLabelById(String paperId) {
        String downloadLabel = "下载";
        if (downloadManager == null) {
            downloadManager = new FileDownloader(context, SeparatePaperDTO.class);
        }
        DownloadInfo downloadInfo = downloadManager.getTaskInfo(paperId);
        if (downloadInfo == null) {
            downloadLabel = "下载";
        } else {
            FileDownloadState.state downloadState = downloadInfo.getState();
            if (downloadState == FileDownloadState.state.failed) {
                downloadLabel = "重新下载";
            } else if (downloadState == FileDownloadState.state.success) {
                downloadLabel = "查看密卷";
            } else if (downloadState == FileDownloadState.state.downloading) {
                downloadLabel = "下载中...";
            } else if (downloadState == FileDownloadState.state.init) {
                downloadLabel = "下载中...";
            }
        }
        return downloadLabel;
    }

    /**
     * Made for every download started here. Its callbacks receive no paper, so the start and
     * progress messages carry currentPaper, which is the paper set by the latest startDownload
     * call; the finish message carries the paper the listener was made for.
     */
    private class PaperListener implements StateListener {

        /**
         * The paper this download was started for; onFinish is the only callback that reads it.
         */
        private final SeparatePaperDTO paper;

        PaperListener(SeparatePaperDTO paper) {
            this.paper = paper;
        }

        /**
         * Sends 51 with currentPaper to four screens, whichever download triggered the callback.
         */
        @Override
        public void onStart() {
            if (!refreshPending) {
                refreshPending = !refreshPending;
            }

            Message message = new Message();
            message.what = 51;
            message.obj = currentPaper;
            ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);
            ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(VolumeDetailActivity.class, message);
            ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(DownloadListActivity.class, message);
            ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(SecretPaperSearchActivity.class, message);
        }

        /**
         * The progress value is not passed on. Message 50 goes out only while the downloader
         * reports currentPaper as not yet downloaded.
         */
        @Override
        public void onProgress(int progress) {
            if (downloadManager != null && currentPaper != null) {
                if (!downloadManager.isDownloaded(currentPaper.getId())) {
                    Message message = new Message();
                    message.what = 50;
                    message.obj = currentPaper;
                    ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);
                    ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(VolumeDetailActivity.class, message);
                    ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(DownloadListActivity.class, message);
                    ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(SecretPaperSearchActivity.class, message);
                }
            }


        }

        /**
         * Checks this listener's own paper, not currentPaper, so the finish is reported for the
         * right paper even after a later startDownload. Message 49 is sent only if the downloader
         * confirms the file is downloaded.
         */
        @Override
        public void onFinish() {
            if (downloadManager != null && paper != null) {
                if (downloadManager.isDownloaded(paper.getId())) {
                    Message message = new Message();
                    message.what = 49;
                    message.obj = paper;
                    ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);
                    ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(VolumeDetailActivity.class, message);
                    ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(DownloadListActivity.class, message);
                    ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(SecretPaperSearchActivity.class, message);
                }
            }
        }

        @Override
        public void onFailure(String msg) {

        }
    }

    /**
     * Opens the stored file in the reader with the task's target path and name; an id with no task
     * does nothing.
     */
    public void openDownloadedPaper(String paperId) {
        if (downloadManager == null) {
            downloadManager = new FileDownloader(context, SeparatePaperDTO.class);
        }
        DownloadInfo downloadInfo = downloadManager.getTaskInfo(paperId);
        if (downloadInfo != null) {
            String path = downloadInfo.getTargetPath();
            String name = downloadInfo.getName();
            ReaderAcitvity.startReader(context, path, name);
        }
    }

    /**
     * Built with the FROM_ENHANCED_VOLUME source on the first call, then the same dialog is shown
     * on later calls.
     */
    public void showPaymentDialog() {
        if (paymentDialog == null) {
            paymentDialog = new PaymentGuidanceDialog(context).builder("FROM_ENHANCED_VOLUME");
        }
        paymentDialog.show();
    }

    /** The name the paper lists use for showPaymentDialog. */
    public void showPaymentGuidance() {
        showPaymentDialog();
    }
}
