/*
 * Shows the detail screen for one self-checkout practice paper and routes its buttons. Answering
 * and viewing the report open the study and report screens when the paper's practise type is
 * positive, and otherwise open a shared payment guidance dialog. A SelfCheckoutManager supplies
 * the download button label, performs checkout or opening, and reports download progress back
 * through the listener callbacks, each of which refreshes the label. The SelfCheckoutInfo read
 * from the launching intent is the shared state: network requests use its id. A reload triggered
 * by message 34 or 666 copies the refreshed practise type into it, and also the download URL if it
 * has none.
 */
package com.iflytek.elpmobile.paper.ui.individualization;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.individualization.selfcheckout.SelfCheckoutManager;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutInfo;
import com.iflytek.elpmobile.paper.ui.individualization.model.SelfCheckoutPaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.BaseVolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

/**
 * 描述：个性化自助练习－试卷详情界面
 */

public class SelfCheckoutPaperDetailActivity extends BaseVolumeDetailActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener,
        SelfCheckoutManager.SelfCheckoutListener {

    /**
     * Extra key under which launch stores the SelfCheckoutInfo and readArguments reads it back, so
     * both must use the same value.
     */
    public static String selfCheckoutExtraKey = "key_self_checkout_value";

    private SelfCheckoutInfo selfCheckoutInfo;

    private SelfCheckoutManager selfCheckoutPresenter;

    private PaymentGuidanceDialog paymentDialog;

    /**
     * Does nothing when info is null, so a screen started through this method always carries an
     * info extra.
     */
    public static void launch(Context context, SelfCheckoutInfo info) {
        if (info != null) {
            Intent paperDetailIntent = new Intent(context, SelfCheckoutPaperDetailActivity.class);
            paperDetailIntent.putExtra(selfCheckoutExtraKey, info);
            context.startActivity(paperDetailIntent);
        }
    }

    @Override
    protected void readArguments() {
        // The manager is created before the info is read because getDownloadText and the download
        // callbacks rely on it. selfCheckoutInfo stays null if the intent carries no extra.
        selfCheckoutPresenter = new SelfCheckoutManager(this, this);
        if (getIntent() != null){
            selfCheckoutInfo = (SelfCheckoutInfo) getIntent().getSerializableExtra(selfCheckoutExtraKey);
        }
    }

    @NonNull
    @Override
    protected String getDownloadText() {
        return selfCheckoutPresenter.getDownloadLabel(selfCheckoutInfo);
    }

    /**
     * A practise type above zero opens the study screen with the current paper. Zero or less shows
     * the payment dialog, which is built once with the individualized-learning source tag and then
     * reused by onReportClick as well.
     */
    @Override
    protected void onAnswerClick() {
        if (paperInfo != null) {
            OperateRecord.recordAnswerClick(paperInfo.getId(), 1);
            if (paperInfo.getPractiseType() > 0) {
                SelfCheckoutPaperStudyActivity.launch(this, paperInfo);
            } else {
                if (paymentDialog == null) {
                    paymentDialog = new PaymentGuidanceDialog(this).builder("FROM_INDIVIDUALIZED_LEARN");
                }
                paymentDialog.show();
            }
        }
    }

    @Override
    protected void onDownloadClick() {
        // The label is captured before the button is reset from the manager, so the branches below
        // act on what the user saw when clicking, not on the refreshed label.
        CharSequence btnText = downloadButton.getText();
        downloadButton.setText(selfCheckoutPresenter.getDownloadLabel(selfCheckoutInfo));
        // Either download label starts a checkout of the paper, the in-progress label is ignored,
        // and the view label opens the already fetched paper by id. Clicks are recorded only when
        // selfCheckoutInfo is present, with the clicked label as the action text.
        if ("下载".equals(btnText) || "重新下载".equals(btnText)) {
            selfCheckoutPresenter.checkoutPaper(paperInfo);
            if (selfCheckoutInfo != null) {
                OperateRecord.recordDownloadClick(selfCheckoutInfo.getId(), (String) btnText, 1);
            }
        } else if ("下载中...".equals(btnText)) {
            return;
        } else if ("查看密卷".equals(btnText)) {
            selfCheckoutPresenter.openPaper(paperInfo.getId());
            if (selfCheckoutInfo != null) {
                OperateRecord.recordDownloadClick(selfCheckoutInfo.getId(), (String) btnText, 1);
            }
        }
    }

    @Override
    protected void onReportClick() {
        OperateRecord.recordReportClick(paperInfo.getId());
        // Reads the practise type from selfCheckoutInfo, which loadVipStatus keeps in step with
        // the refreshed paperInfo. A value of 1 or more opens the report, and anything lower shows
        // the payment dialog.
        if (selfCheckoutInfo.getPractiseType() >= 1) {
            SelfCheckoutPaperReportActivity.launch(this, paperInfo);
        } else {
            if (paymentDialog == null) {
                paymentDialog = new PaymentGuidanceDialog(this).builder("FROM_INDIVIDUALIZED_LEARN");
            }
            paymentDialog.show();
        }
    }

    @Override
    protected void requestData(NetworkCallbacks.SuccessListener successListener) {
        // Fetches the paper info by the self-checkout id. Each caller passes its own success
        // listener, loadVipStatus among them.
        AppEngine.getInstance().getNetworkManager().requestSelfCheckoutPaperInfo(this, selfCheckoutInfo.getId(), successListener);
    }

    /**
     * Called from every download callback so the button label follows the manager's state. It then
     * forwards the current info as message 48 to StudyPlanDetailActivity.
     */
    private void initViews() {
        if (downloadButton!=null) {
            downloadButton.setText(selfCheckoutPresenter.getDownloadLabel(selfCheckoutInfo));
        }

        Message msg = new Message();
        msg.what = 48;
        msg.obj = selfCheckoutInfo;
        AppEngine.getInstance().getCoreManager().sendMessage(StudyPlanDetailActivity.class, msg);
    }

    @Override
    public void onDownloadStart(SelfCheckoutPaperDTO selfCheckoutPaperDTO) {
        initViews();
    }

    @Override
    public void onDownloadSuccess(SelfCheckoutPaperDTO selfCheckoutPaperDTO) {
        initViews();
    }

    @Override
    public void onDownloadFailed(SelfCheckoutPaperDTO paperDTO) {
        initViews();
    }

    @Override
    public boolean onMessage(Message message) {
        // Both 34 and 666 reload the paper; 666 is the message SelfCheckoutPaperStudyActivity
        // sends after answers are submitted. Every message returns true, whether handled or not.
        switch (message.what) {
            case 34:
            case 666:
                this.loadVipStatus();
                break;
        }
        return true;
    }

    private void loadVipStatus() {
        this.mLoadingDialog.show(this.getString(R.string.loading_vip_status), true);
        this.requestData(new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // The result is ignored once the screen is finishing. A result that fails to parse
                // shows an error toast and changes no state.
                if (result != null && !SelfCheckoutPaperDetailActivity.this.isFinishing()) {
                    PaperInfo pi = SelfCheckoutPaperDetailActivity.this.parsePaperInfo(result);
                    if (pi != null) {
                        SelfCheckoutPaperDetailActivity.this.paperInfo = pi;
                        selfCheckoutInfo.setPractiseType(paperInfo.getPractiseType());
                        // An existing download URL is kept; the server's URL only fills an empty
                        // one.
                        if (TextUtils.isEmpty(selfCheckoutInfo.getPaperDownloadUrl())){
                            selfCheckoutInfo.setPaperDownloadUrl(paperInfo.getPaperDownloadUrl());
                        }
                        SelfCheckoutPaperDetailActivity.this.showPaperInfo();
                    } else {
                        CustomToast.showToast(SelfCheckoutPaperDetailActivity.this, R.string.err_loading_vip_status, 2000);
                    }
                }

                // The loading dialog is closed on every success path, including the ones where the
                // result was ignored.
                if (SelfCheckoutPaperDetailActivity.this.mLoadingDialog.isShowing()) {
                    SelfCheckoutPaperDetailActivity.this.mLoadingDialog.dismiss();
                }

            }

            @Override
            public void onFailed(int errorCode, String reason) {
                if (SelfCheckoutPaperDetailActivity.this.mLoadingDialog.isShowing()) {
                    SelfCheckoutPaperDetailActivity.this.mLoadingDialog.dismiss();
                }

                // The reason is toasted only when it is non-empty and the request was not
                // cancelled by the user.
                if (!TextUtils.isEmpty(reason) && errorCode != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    CustomToast.showToast(SelfCheckoutPaperDetailActivity.this, reason, 2000);
                }

            }
        });
    }


    @Override
    public void onDismiss(int cancelKey) {
        // Only cancel key 2 closes the screen; any other key leaves it open.
        if (cancelKey == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
