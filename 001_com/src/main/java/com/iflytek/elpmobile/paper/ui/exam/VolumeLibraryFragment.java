/*
 * Hosts a bundled HTML page for the enhanced paper library and turns its requests into native
 * actions: opening the download list, showing the payment guide, and downloading papers. The
 * public entry points downloadLibraryPaper, gotoDownloadListPage and payPathAlert only post
 * messages to UIHandler, which does the work when the handler processes them. A download request
 * is decoded to a VolumeInfo, checked against the user's membership and a per-child first-download
 * flag, and passed to downloadPaper. downloadPaper then opens an already downloaded PDF, starts a
 * download with its own callback, or reports that one is running. Callbacks send coded messages to
 * NewSecretPaperActivity and refresh the corner count, and the first page load pushes the download
 * count and VIP flag into the page.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.filedownload.FileDownloadManager;
import com.iflytek.elpmobile.filedownload.state.DownloadCallback;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.data.PaperSubjectInfo;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.model.VolumeInfo;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.model.VolumeDownLoadShareData;
import com.iflytek.elpmobile.study.activity.OpenPdfAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VolumeLibraryFragment extends BackHandledFragment {

    private static final String TAG = "VolumeLibraryActivity";

    /**
     * Local asset page handed to the base class through getHtmlPath.
     */
    private String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/SecretPaper/html/volume.html";
    /**
     * Shared by every callback this fragment creates, so the share step and the code-51 message in
     * onStart happen once per fragment instance, not once per download.
     */
    private boolean isExecuted = false;

    /**
     * Intent extra key read in onCreate; its value seeds both the page init call and the first
     * corner count.
     */
    public static final String DOWNLOAD_NUM = "download_num";
    private int mDownloadNum;

    /**
     * Guards callJsInit so that only the first pageDoneLoading sends init calls to the page.
     */
    private boolean mIsLoaded = false;
    /**
     * Used both as the download tag on each SeparatePaperDTO and as the from_where argument given
     * to the download list fragment.
     */
    private static final String ENHANCE = "enhance";


    /**
     * Created in onCreate and read by every callback and by downloadPaper, so no download may
     * start before onCreate has run.
     */
    private FileDownloadManager mCommonFileManager;

    /**
     * Each download this fragment starts gets its own callback holding its paperDTO, so every
     * message and toast it sends carries the paper of the task it was given to.
     */
    private DownloadCallback createCallback(final SeparatePaperDTO paperDTO) {
        return new DownloadCallback() {
        @Override
        public void onStart() {
            // The flag flips from false to true here and nothing shown resets it, so later starts
            // skip this block and only refresh the corner count.
            if (!isExecuted) {
                VolumeDownLoadShareData shareData = new VolumeDownLoadShareData();
                shareData.shareVolumeDownLoad();

                // The four callbacks send distinct what codes to NewSecretPaperActivity (51 start,
                // 48 progress, 49 success, 50 failure), each with this task's paperDTO as obj.
                Message msg = new Message();
                msg.what = 51;
                msg.obj = paperDTO;
                MessageDispatcher msgDispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
                msgDispatcher.sendMessage(NewSecretPaperActivity.class, msg);
                isExecuted = !isExecuted;
            }
            // Sends the manager's current task count so the corner badge follows the number of
            // downloads.
            PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getTaskCount());
        }

        @Override
        public void onProgress(String progress) {
            // One message goes out per progress report; the progress string itself is not
            // forwarded, only the paper.
            Message msg = new Message();
            msg.what = 48;
            msg.obj = paperDTO;
            MessageDispatcher msgDispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
            msgDispatcher.sendMessage(NewSecretPaperActivity.class, msg);
        }

        @Override
        public void onSuccess() {
            Message msg = new Message();
            msg.what = 49;
            msg.obj = paperDTO;
            MessageDispatcher msgDispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
            msgDispatcher.sendMessage(NewSecretPaperActivity.class, msg);
            CustomToast.show(getActivity(), paperDTO.getName() + "下载成功~", 2000);
            // Refreshes the badge once the finished download has changed the task count.
            PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getTaskCount());
        }

        @Override
        public void onFailure(int errorCode) {
            Message msg = new Message();
            msg.what = 50;
            msg.obj = paperDTO;
            MessageDispatcher msgDispatcher = (MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0);
            msgDispatcher.sendMessage(NewSecretPaperActivity.class, msg);
            CustomToast.show(getActivity(), paperDTO.getName() + "密卷下载失败~", 2000);
            // The failure path refreshes the badge too, so it stays in step whether a download
            // ends in success or failure.
            PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getTaskCount());
        }
        };
    }

    /**
     * Created in onCreate; the public entry methods post to it and would fail if called earlier.
     */
    private UIHandler mUIHandler;

    @Override
    public boolean onBackPressed() {
        // Removes this fragment through the helper and returns true.
        PaperDownloadHelper.removeFragment(getActivity(), VolumeLibraryFragment.this);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);

        mUIHandler = new UIHandler(this);
        // A missing extra gives 0, so the page then starts with a count of zero.
        mDownloadNum = getActivity().getIntent().getIntExtra(DOWNLOAD_NUM, 0);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
     * once the fragment is collected, messages are dropped without action.
     */
    static class UIHandler extends Handler {

        static final int MSG_TURN_TO_DOWNLOAD_LIST = 0;
        static final int MSG_DOWNLOAD_LIB_PAPER = 1;
        static final int MSG_PAY_GUIDE_POPUP = 2;

        private WeakReference<VolumeLibraryFragment> mVolumeLibraryFragmentWeakReference;

        public UIHandler(VolumeLibraryFragment volumeLibraryFragment) {
            mVolumeLibraryFragmentWeakReference = new WeakReference<VolumeLibraryFragment>(volumeLibraryFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final VolumeLibraryFragment volumeLibraryFragment = mVolumeLibraryFragmentWeakReference.get();
            if (volumeLibraryFragment != null) {
                switch (msg.what) {
                    case MSG_TURN_TO_DOWNLOAD_LIST:
                        AnalyticsTracker.EventTracker.onDownloadListOpened(volumeLibraryFragment.getActivity());
                        // Replaces the current fragment with a fresh download list, tagged with
                        // from_where so the list knows it came from here.
                        FragmentManager fm = volumeLibraryFragment.getActivity().getSupportFragmentManager();
                        PaperDownloadListFragment fg = new PaperDownloadListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("from_where", ENHANCE);
                        fg.setArguments(bundle);
                        PaperDownloadHelper.replaceFragment(fm, fg, "PAPER_DOWNLOAD_LIST_FRAGMENT");
                        break;

                    case MSG_DOWNLOAD_LIB_PAPER:
                        // The payload travels with the message, so each request uses the JSON it
                        // was sent with. Gson yields null for null or empty JSON, and
                        // downloadPaper ignores null.
                        final VolumeInfo volumeInfo = new Gson().fromJson((String) msg.obj, VolumeInfo.class);
                        // Students use their own id and other roles use the parent's current
                        // child, so the first-download prompt is tracked per child.
                        String currChildId;
                        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
                            currChildId = UserManager.getInstance().getStudentInfo().getId();
                        } else {
                            currChildId = UserManager.getInstance().getParentInfo().getCurrChildId();
                        }
                        // Defaults to true when no value has been saved under this child's key.
                        boolean isFirstDownload = PreferenceUtils.getBoolean("KEY_LIBRARY_FIRST_DOWN_LOAD" + currChildId, true);

                        // Users who are neither VIP nor gold never reach downloadPaper; they get
                        // the payment guide instead.
                        if (CommonUserInfo.isVipUser() || CommonUserInfo.isGoldUser()) {
                            if (isFirstDownload) {
                                // Saved before the dialog shows, so even if the user taps cancel,
                                // the next request for this child downloads without asking.
                                PreferenceUtils.save("KEY_LIBRARY_FIRST_DOWN_LOAD" + currChildId, Boolean.valueOf(false));
                                // The first command handler (cancel) does nothing; the second runs
                                // downloadPaper with the decoded VolumeInfo.
                                ConfirmDialog.show(volumeLibraryFragment.getActivity(),"下载提示", "取消","下载",
                                        "是否要下载试卷和试题解析", new ConfirmDialog.CommandHandler() {
                                            @Override
                                            public void commandHandler() {

                                            }
                                        },new ConfirmDialog.CommandHandler() {
                                            @Override
                                            public void commandHandler() {
                                                volumeLibraryFragment.downloadPaper(volumeInfo);
                                            }
                                        }, false);
                            } else {
                                volumeLibraryFragment.downloadPaper(volumeInfo);
                            }
                        } else {
                            volumeLibraryFragment.showPayGuidePopUp();
                        }
                        break;

                    case MSG_PAY_GUIDE_POPUP:
                        volumeLibraryFragment.showPayGuidePopUp();
                        break;
                }
            }
        }
    }

    /**
     * 显示支付引导弹窗
     */
    private void showPayGuidePopUp() {
        // The shown event is logged before the dialog is built.
        AnalyticsTracker.PaymentTracker.onPayGuideShown(this.getActivity());

        // Each listener set here only records an analytics event for its button.
        new PaymentGuidanceDialog(this.getActivity()).builder("FROM_ENHANCED_VOLUME")
                .setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                    @Override
                    public void onCloseButtonClick() {
                        // 统计事件
                        AnalyticsTracker.PaymentTracker.onPayGuideClosed(VolumeLibraryFragment.this.getActivity());
                    }
                })
                .setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                    @Override
                    public void onGoldPayButtonClick() {
                        // 统计事件
                        AnalyticsTracker.PaymentTracker.onGoldPayClicked(VolumeLibraryFragment.this.getActivity());
                    }
                })
                .setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                    @Override
                    public void onZXBPayButtonClick() {
                        // 统计事件
                        AnalyticsTracker.PaymentTracker.onZxbPayClicked(VolumeLibraryFragment.this.getActivity());
                    }
                })
                .show();
    }

    /**
     * 弹出支付引导弹窗
     */
    public final void payPathAlert() {
        // Posts to the handler instead of showing the dialog directly, so the popup is shown when
        // the handler processes the message.
        Message message = mUIHandler.obtainMessage();
        message.what = UIHandler.MSG_PAY_GUIDE_POPUP;
        mUIHandler.sendMessage(message);
    }

    @Override
    public void backAction() {
        // Same removal as onBackPressed, without a return value.
        PaperDownloadHelper.removeFragment(getActivity(), VolumeLibraryFragment.this);
    }

    /**
     * 转到下载列表页面
     */
    public final void gotoDownloadListPage() {
        Message message = mUIHandler.obtainMessage();
        message.what = UIHandler.MSG_TURN_TO_DOWNLOAD_LIST;
        mUIHandler.sendMessage(message);
    }

    /**
     * 解码试卷信息并下载库试卷（首次下载时弹下载提示框）
     */
    public final void downloadLibraryPaper(ArrayList args) {
        // A null or empty list is ignored; only the first element is read, as a Base64 string.
        if (args != null && args.size() > 0) {
            // The decoded bytes become a JSON string using the platform default charset; the
            // handler parses it with Gson.
            String downloadLibInfo = new String(Base64.decode((String) args.get(0), Base64.DEFAULT));
            Message message = mUIHandler.obtainMessage();
            message.what = UIHandler.MSG_DOWNLOAD_LIB_PAPER;
            message.obj = downloadLibInfo;
            mUIHandler.sendMessage(message);
        }
    }

    /**
     * Native通知Dom更新角标数量操作
     */
    public void updateCornerCount(int count) {
        // Does nothing until the base class has a WebView.
        if (mWebView != null) {
            // For example, a count of 3 loads javascript:updateCornerCount(3);.
            mWebView.loadUrl(String.format("javascript:updateCornerCount(%s);", count));
        }
    }

    @Override
    public void onMessageMsg(Message msg) {
        super.onMessageMsg(msg);
    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
        // Later page loads in the same WebView do not repeat the init calls.
        if (!mIsLoaded) {
            callJsInit();
            mIsLoaded = !mIsLoaded;
        }
    }

    @Override
    protected void initUpperContainer() {

    }

    @Override
    protected String getHtmlPath() {
        return mUrl;
    }

    /**
     * Native初始化JS dom代码，包括传递试卷库角标数量
     */
    private void callJsInit() {
        if (mWebView != null) {
            String vipLevel;
            vipLevel = getVipLevel();
            // For example, with mDownloadNum 2 and a VIP flag of "true", this loads
            // volumeDomInit(2,'true'); and then updateCornerCount(2);.
            mWebView.loadUrl(String.format("javascript:volumeDomInit(%s,'%s');", mDownloadNum, vipLevel));
            mWebView.loadUrl(String.format("javascript:updateCornerCount(%s);", mDownloadNum));
        }
    }

    /**
     * 是否VIP：等级为"0"或"3"时为"false"，其他为"true"
     */
    private String getVipLevel() {
        String vipLevel = CommonUserInfo.getVipLevel();
        // A null level matches neither string, so it yields "true", as any other value does.
        if (TextUtils.equals("0", vipLevel) || TextUtils.equals("3", vipLevel)) {
            return "false";
        } else {
            return "true";
        }
    }

    /**
     * 下载试卷
     */
    private void downloadPaper(VolumeInfo volumeInfo) {
        // A null VolumeInfo, such as one parsed from empty JSON, is ignored.
        if (volumeInfo != null) {
            String uid = "";
            // If the user id cannot be read, the DTO keeps an empty user id and the download goes
            // ahead.
            try {
                uid = CommonUserInfo.getInstance().getUserId();
            } catch (CommonUserInfo.UserInfoException e) {
                e.printStackTrace();
            }
            PaperSubjectInfo paperSubjectInfo = volumeInfo.getSubject();
            String title = volumeInfo.getTitle();
            // The stored file name is the title plus ".pdf", for example "Math" becomes
            // "Math.pdf".
            String paperName = title + ".pdf";
            String url = volumeInfo.getPaperDownloadUrl();
            // The creation time is stored as a decimal string in forSortTime.
            long timeStamp = System.currentTimeMillis();

            SeparatePaperDTO paperDTO = new SeparatePaperDTO();
            paperDTO.setUserId(uid);
            paperDTO.setTag(ENHANCE);
            paperDTO.setUrl(PaperDownloadHelper.toURLString(url));
            paperDTO.setId(volumeInfo.getId());
            paperDTO.setCodeInfo(paperSubjectInfo.getCode());
            paperDTO.setNameInfo(paperSubjectInfo.getName());
            paperDTO.setName(paperName);
            paperDTO.setForSortTime("" + timeStamp);
            // The volume id serves as both the DTO id and its paperId; the id is the key the
            // manager checks below.
            paperDTO.setPaperId(volumeInfo.getId());

            // A finished record opens the stored PDF, no task starts a new download with its own
            // callback, and an existing task only shows a toast, so repeated requests never start
            // a second download of the same paper.
            if (mCommonFileManager.isDownloaded(paperDTO.id)) {
                String paperPath = mCommonFileManager.getRecord(paperDTO.id).getFilePath();
                String pdfTitle = paperDTO.getName();
                OpenPdfAcitvity.start(getActivity(), paperPath, pdfTitle);
            } else if (mCommonFileManager.getTask(paperDTO.id) == null) {
                mCommonFileManager.download(paperDTO, createCallback(paperDTO));
            } else {
                Toast.makeText(getActivity(), "试卷正在下载中", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
