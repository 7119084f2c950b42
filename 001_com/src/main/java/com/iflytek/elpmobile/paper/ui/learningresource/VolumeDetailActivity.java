/*
 * Shows one enhanced volume from a VolumeInfo passed in the launch intent, and handles the answer,
 * download and report buttons of the inherited detail screen. readArguments builds the download
 * helper and reads the volume. requestData and initViews both fetch paper info by the volume's id,
 * and the inherited paperInfo field then decides what each button does. The download button's own
 * text serves as state: its label at click time picks the action. Dispatcher messages either
 * refresh that label or fetch the paper again.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.DownloadPaperHelper;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

public class VolumeDetailActivity extends BaseVolumeDetailActivity {

    /**
     * Extra key shared by start, which writes the volume, and readArguments, which reads it back.
     */
    public static String paperKey = "KEY_VALUE_paper";

    private PaymentGuidanceDialog paymentDialog;

    private DownloadPaperHelper downloadHelper;

    private VolumeInfo volumeInfo;

    /** The name the improve-study volumes use for start. */
    public static void launch(Context context, VolumeInfo volumeInfo) {
        start(context, volumeInfo);
    }

    public static void start(Context context, VolumeInfo volumeInfo) {
        // A null volume launches nothing, so this activity is only started with a volume in its
        // extras.
        if (volumeInfo != null) {
            Intent intent = new Intent(context, VolumeDetailActivity.class);
            intent.putExtra(paperKey, volumeInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onAnswerClick() {
        // Clicks do nothing until paperInfo has been loaded.
        if (paperInfo != null) {
            OperateRecord.recordAnswerClick(paperInfo.getId());

            int practiseType = paperInfo.getPractiseType();
            // Practise types 1 and 2 open VolumeStudyActivity straight away, tagged with
            // volumeFromValue; any other type shows the payment guidance dialog instead.
            if(practiseType == 1 || practiseType == 2) {
                VolumeStudyActivity.start(this, paperInfo, VolumeStudyActivity.volumeFromValue);
                return;
            }

            // The dialog is built once, on first need, and reused on later clicks.
            if (paymentDialog == null) {
                paymentDialog = new PaymentGuidanceDialog(this).builder("FROM_ENHANCED_VOLUME");
            }
            paymentDialog.show();
        }
    }

    @Override
    protected void onDownloadClick() {
        // Copies the download URL, and the title when present, from the fetched paper into
        // volumeInfo, because confirmDownload below receives volumeInfo rather than paperInfo.
        if (paperInfo != null && !TextUtils.isEmpty(paperInfo.getPaperDownloadUrl())) {
            volumeInfo.setPaperDownloadUrl(paperInfo.getPaperDownloadUrl());

            if (!TextUtils.isEmpty(paperInfo.getTitle())) {
                volumeInfo.setTitle(paperInfo.getTitle());
            }
        }

        // The label is captured before the button is relabelled, so the branches act on what the
        // user saw when clicking; e.g. a button showing "下载" still triggers confirmDownload even
        // if the refreshed label differs.
        CharSequence type = downloadButton.getText();
        downloadButton.setText(downloadHelper.getDownloadLabelById(paperInfo != null ? paperInfo.getId() : ""));
        if ("下载".equals(type) || "重新下载".equals(type)) {
            downloadHelper.confirmDownload(volumeInfo);
            if (paperInfo != null) {
                OperateRecord.recordDownloadOperation(paperInfo != null ? paperInfo.getId() : "", (String)type, 2);
            }
        } else if ("下载中...".equals(type)) {
            // While the label reads "下载中..." the click only relabels the button.
            ;
        } else if ("查看密卷".equals(type)) {
            downloadHelper.openDownloadedPaper(paperInfo != null ? paperInfo.getId() : "");
            if (paperInfo != null) {
                OperateRecord.recordDownloadOperation(paperInfo != null ? paperInfo.getId() : "", (String)type, 2);
            }
        }
    }

    @Override
    protected void onReportClick() {
    }

    @Override
    protected void requestData(NetworkCallbacks.SuccessListener listener) {

        // 请求数据
        AppEngine.getInstance().getNetworkManager().requestPaperInfo(this, volumeInfo.getId(), listener);
    }

    @Override
    protected void readArguments() {
        // The helper is created before the intent is read, and must exist before a download label
        // is asked from it.
        downloadHelper = new DownloadPaperHelper(this);

        Intent intent = getIntent();
        if (intent != null) {
            volumeInfo = (VolumeInfo)intent.getSerializableExtra(paperKey);
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Codes 49, 50, 51 and 666 only relabel the download button from the helper's state for
        // the volume id, and code 34 reloads the paper info; every message is reported as handled.
        switch (msg.what) {
            case 49:
            case 50:
            case 51:
            case 666:
                if (downloadButton != null) {
                    downloadButton.setText(downloadHelper.getDownloadLabelById(volumeInfo.getId()));
                }
                break;
            case 34:
                // 重新请求试卷信息
                initViews();
                break;
        }

        return true;
    }

    private void initViews() {
        // Shows the loading dialog and refetches paper info. On success it replaces paperInfo and
        // redraws it, while a null parse keeps the old paperInfo and shows an error toast.
        mLoadingDialog.show(getString(R.string.loading_vip_status), true);
        AppEngine.getInstance().getNetworkManager().requestPaperInfo(this, volumeInfo.getId(), new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object result) {
                try {
                    PaperInfo info = parsePaperInfo(result);
                    if (info != null) {
                        paperInfo = info ;
                        showPaperInfo();
                    } else {
                        CustomToast.showToast(VolumeDetailActivity.this, R.string.err_loading_vip_status, 2000);
                    }
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int reasonCode, String desc) {
                try {
                    // Failures close the dialog and show desc as a toast, except when desc is
                    // empty or the request was cancelled by the user.
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(desc)) {
                        if (reasonCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                            CustomToast.showToast(VolumeDetailActivity.this, desc, 2000);
                        }
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    @Override
    @NonNull protected String getDownloadText() {
        // Before readArguments has created the helper, the plain "下载" label is returned.
        return downloadHelper == null? "下载" : downloadHelper.getDownloadLabelById(volumeInfo.getId());
    }

    @Override
    public void onDismiss(int id) {
        // Only dismissal id 2 closes the activity; other ids are ignored.
        if (id == 2) {
            finish();
        }
    }
}
