/*
 * Connects a local H5 page in a web view to native paper downloads, payment prompts and page
 * jumps. Public entry points decode a Base64 argument and post it to UIHandler, and each message
 * kind is handled on that handler's thread. Downloads are built as SeparatePaperDTO tasks in a
 * shared FileDownloadManager. Their callbacks push state strings back into the page through
 * JavaScript calls and dispatch coded messages to NewSecretPaperActivity. The page is seeded once
 * with the task list, the downloading count and a VIP flag when it first finishes loading, and the
 * task list is sent again on every resume.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.iflytek.elpmobile.filedownload.FileDownloadManager;
import com.iflytek.elpmobile.filedownload.record.DownloadRecord;
import com.iflytek.elpmobile.filedownload.state.DownloadCallback;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class ConsolidatePaperFragment
 * 巩固卷H5
 */
public class ConsolidatePaperFragment extends BackHandledFragment {
    /**
     * Local asset page handed to the base class through getHtmlPath.
     */
    private String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/SecretPaper/html/consolidate.html";
    private UIHandler mUIHandler;
    /**
     * Shared by every callback this fragment creates, so the share step and the code 51 dispatch
     * in onStart run at most once per fragment instance, not once per paper.
     */
    private boolean isExecuted = false; // 首次下载是否已执行
    /**
     * Created in onCreate and also created on demand wherever it may still be null; it keeps
     * records keyed by paper id and typed as SeparatePaperDTO.
     */
    private FileDownloadManager mCommonFileManager;
    /**
     * Used both as the tag on each download DTO and as the from_where argument passed to the
     * download list.
     */
    private static final String CONSOLIDATE = "consolidate";

    /**
     * Receives the messages posted by the public entry points. The weak reference lets a message
     * that arrives after the fragment is collected be dropped without keeping the fragment alive.
     */
    class UIHandler extends Handler {

        static final int MSG_DOWNLOAD_CONSOLIDATE_PAPER = 0;
        static final int MSG_RESUME_CONSOLIDATE_PAPER = 1;
        static final int MSG_PAY_GUIDE_POPUP = 2;
        static final int MSG_CONSOLIDATE_OPEN_PAPER = 3;
        static final int MSG_JUMP_TO_DOWNLOAD_LIST = 4;
        static final int MSG_JUMP_TO_PAPER_ANALYSIS = 5;

        private WeakReference<ConsolidatePaperFragment> mConsolidatePaperFragmentWeakReference;

        public UIHandler(ConsolidatePaperFragment fragment) {
            mConsolidatePaperFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ConsolidatePaperFragment consolidatePaperFragment = mConsolidatePaperFragmentWeakReference.get();
            if (consolidatePaperFragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DOWNLOAD_CONSOLIDATE_PAPER:
                    // msg.obj holds the decoded JSON text, which Gson maps onto VolumeInfo.
                    final VolumeInfo downloadPaperVolumeInfo = new Gson().fromJson((String) msg.obj, VolumeInfo.class);
                    String userId;
                    // A student is keyed by their own id and a parent by the current child's id,
                    // so the first-download prompt is tracked per child.
                    if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
                        userId = UserManager.getInstance().getStudentInfo().getId();
                    } else {
                        userId = UserManager.getInstance().getParentInfo().getCurrChildId();
                    }
                    // Defaults to true, so a user id with no stored flag gets the confirm dialog
                    // on its first VIP download.
                    boolean isFirstDown = PreferenceUtils.getBoolean("KEY_ENHANCE_FIRST_DOWN_LOAD" + userId, true);
                    // Only VIP or trial VIP users may download here; everyone else gets the
                    // payment guide and no task is created.
                    if (CommonUserInfo.isVipUser() || CommonUserInfo.isTrialVip()) {
                        if (isFirstDown) {
                            // The flag is cleared before the dialog opens, so pressing cancel
                            // still uses up the prompt, and the next request downloads straight
                            // away.
                            PreferenceUtils.putBoolean("KEY_ENHANCE_FIRST_DOWN_LOAD" + userId, Boolean.valueOf(false));
                            ConfirmDialog.show(consolidatePaperFragment.getActivity(), "\u4e0b\u8f7d\u63d0\u793a", "\u53d6\u6d88", "\u4e0b\u8f7d", "\u662f\u5426\u8981\u4e0b\u8f7d\u8bd5\u5377\u548c\u8bd5\u9898\u89e3\u6790",
                                    new ConfirmDialog.CommandHandler() {
                                        // Cancel does nothing; only the confirm handler below
                                        // starts the download.
                                        @Override
                                        public void commandHandler() {

                                        }
                                    },
                                    new ConfirmDialog.CommandHandler() {
                                        @Override
                                        public void commandHandler() {
                                            startDownload(downloadPaperVolumeInfo, downloadPaperVolumeInfo.getPaperDownloadUrl());
                                        }
                                    }, false);
                        } else {
                            startDownload(downloadPaperVolumeInfo, downloadPaperVolumeInfo.getPaperDownloadUrl());
                        }
                    } else {
                        consolidatePaperFragment.showPayGuidePopUp();
                    }
                    break;
                case MSG_RESUME_CONSOLIDATE_PAPER:
                    // A resume skips the VIP and first-download checks and starts the task
                    // directly.
                    VolumeInfo resumeVolumeInfo = new Gson().fromJson((String) msg.obj, VolumeInfo.class);
                    startDownload(resumeVolumeInfo, resumeVolumeInfo.getPaperDownloadUrl());
                    break;
                case MSG_PAY_GUIDE_POPUP:
                    showPayGuidePopUp();
                    break;
                case MSG_CONSOLIDATE_OPEN_PAPER:
                    JSONObject jsonObject = null;
                    try {
                        // Malformed JSON leaves jsonObject null, so the message is ignored.
                        jsonObject = new JSONObject((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        String id = jsonObject.optString("paperId");
                        if (mCommonFileManager == null) {
                            mCommonFileManager = new FileDownloadManager(consolidatePaperFragment.getActivity(), SeparatePaperDTO.class);
                        }
                        // A paper with no finished file is reported back to the page by id.
                        // Otherwise the stored record supplies the name and local path that the
                        // PDF viewer opens.
                        if (!mCommonFileManager.isDownloaded(id) && consolidatePaperFragment.mWebView != null) {
                            consolidatePaperFragment.mWebView.loadUrl(String.format("javascript:consolidatePaperNoFind('%s');", id));
                        } else {
                            DownloadRecord downloadRecord = mCommonFileManager.getRecord(id);
                            if (downloadRecord != null) {
                                String name = downloadRecord.getName();
                                String localPath = downloadRecord.getLocalPath();
                                OpenPdfAcitvity.start(consolidatePaperFragment.getActivity(), localPath, name);
                            }
                        }
                    }
                    break;
                case MSG_JUMP_TO_DOWNLOAD_LIST:
                    // Replaces the current fragment with the download list, tagged so the list
                    // knows it came from this page.
                    FragmentManager fragmentManager = consolidatePaperFragment.getActivity().getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putString("from_where", CONSOLIDATE);
                    PaperDownloadListFragment fragment = new PaperDownloadListFragment();
                    fragment.setArguments(bundle);
                    PaperDownloadHelper.replaceFragment(fragmentManager, fragment, "PAPER_DOWNLOAD_LIST_FRAGMENT");
                    break;
                case MSG_JUMP_TO_PAPER_ANALYSIS:
                    openBrowser();
                    break;
            }
        }
    }

    /**
     * Records that the guide was shown, then opens the dialog with this page's source key. Closing
     * and the other pay button do nothing here, and gold pay only records a tracking event.
     */
    private void showPayGuidePopUp() {
        AnalyticsTracker.PaymentTracker.trackPayGuideShown(getActivity());
        PaymentGuidanceDialog paymentGuidanceDialog = new PaymentGuidanceDialog(getActivity());
        paymentGuidanceDialog.builder("FROM_CONSOLIDATE_VOLUME")
                .setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                    @Override
                    public void onCloseButtonClick() {

                    }
                })
                .setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                    @Override
                    public void onGoldPayButtonClick() {
                        // 金币支付
                        AnalyticsTracker.PaymentTracker.trackGoldPayClick(getActivity());
                    }
                })
                .setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                    @Override
                    public void onZXBPayButtonClick() {

                    }
                }).show();
    }

    /**
     * Like the other entry points, this needs onCreate to have run first, because mUIHandler is
     * created there.
     */
    public final void paperAnalysis() {
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_JUMP_TO_PAPER_ANALYSIS;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Posts a message so the fragment switch happens on the handler's thread.
     */
    public final void gotoDownloadListPage() {
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_JUMP_TO_DOWNLOAD_LIST;
        mUIHandler.sendMessage(msg);
    }

    public final void payPathAlert() {
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_PAY_GUIDE_POPUP;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Only the first element is read, and it must be a String holding Base64; flag 0 is the
     * default decoding, and the bytes become a string in the platform charset.
     */
    public final void downloadConsolidatePaper(ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            // The message carries the decoded info, so a second call before the handler runs does
            // not change what the first message sees.
            String downloadInfo = new String(Base64.decode((String) arrayList.get(0), 0));
            Message msg = mUIHandler.obtainMessage();
            msg.what = UIHandler.MSG_DOWNLOAD_CONSOLIDATE_PAPER;
            msg.obj = downloadInfo;
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * Same decode-and-post path as the download entry, but the handler skips the payment and
     * prompt checks.
     */
    public final void downloadResume(ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            String resumeInfo = new String(Base64.decode((String) arrayList.get(0), 0));
            Message msg = mUIHandler.obtainMessage();
            msg.what = UIHandler.MSG_RESUME_CONSOLIDATE_PAPER;
            msg.obj = resumeInfo;
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * The decoded text is expected to be JSON with a paperId field.
     */
    public final void openPaper(ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            String openInfo = new String(Base64.decode((String) arrayList.get(0), 0));
            Message msg = mUIHandler.obtainMessage();
            msg.what = UIHandler.MSG_CONSOLIDATE_OPEN_PAPER;
            msg.obj = openInfo;
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * Builds a SeparatePaperDTO from the volume and hands it to the download manager. The manager
     * is ensured before the null check so later callbacks always have it.
     */
    private void startDownload(VolumeInfo mCurrentInfo, String path) {
        if (mCommonFileManager == null) {
            mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
        }
        if (mCurrentInfo == null || path == null) {
            return;
        }
        PaperSubjectInfo paperSubjectInfo = mCurrentInfo.getSubject();
        String idStr = "";
        try {
            // If no user id can be read, the DTO keeps an empty user id.
            idStr = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        long cTime = System.currentTimeMillis();
        SeparatePaperDTO dto = new SeparatePaperDTO();
        dto.setUserId(idStr);
        dto.setTag(CONSOLIDATE);
        dto.setCodeInfo(paperSubjectInfo.getCode());
        dto.setNameInfo(paperSubjectInfo.getName());
        // Current time in milliseconds, stored as text for ordering.
        dto.setForSortTime(cTime + "");
        dto.setUrl(PaperDownloadHelper.toURLString(path));
        dto.setTimeStamp(mCurrentInfo.getDateTime() + "");
        dto.setId(mCurrentInfo.getId());
        // Keeps the text before the first space of the date time. For "d t" with title "Math" the
        // name is "d--Math.pdf"; with no space, indexOf gives -1, substring throws, and the full
        // value is kept.
        String val = mCurrentInfo.getDateTime();
        try {
            val = val.substring(0, val.indexOf(" "));
        } catch (Exception e) {
        }
        String myName = val + "--" + mCurrentInfo.getTitle() + ".pdf";
        dto.setName(myName);
        dto.setPaperId(mCurrentInfo.getId());
        // The helper reports connectivity as a string; "0" means offline, and the page is told the
        // download failed without any task being created.
        String result = PaperDownloadHelper.isNetworkConnected(mContext);
        if ("0".equals(result)) {
            refreshViewByState("fail", dto);
        } else {
            // An id that is already downloaded starts no task and sends no state to the page.
            if (!mCommonFileManager.isDownloaded(dto.getId())) {
                mCommonFileManager.download(dto, createCallback(dto));
            }
        }
    }

    /**
     * Each callback holds the dto it was created for, so it reports the paper of the task it was
     * given to.
     */
    private DownloadCallback createCallback(final SeparatePaperDTO dto) {
        // Each callback reports to the page with the paper id of its own DTO, so concurrent
        // downloads update their own entries.
        return new DownloadCallback() {
        @Override
        public void onStart() {
            // Every start marks the paper as loading, then refreshes the corner badge from the
            // manager's task count.
            refreshViewByState("loading", dto);
            if (!isExecuted) {
                new VolumeDownLoadShareData().shareVolumeDownLoad();

                Message message = new Message();
                message.what = 51;
                message.obj = dto;
                ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);

                // The branch is only entered while the flag is false, so this flip always sets it
                // to true.
                isExecuted = !isExecuted;
            }
            PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getTaskCount());
        }

        @Override
        public void onProgress(String s) {
            Message message = new Message();
            message.what = 48;
            message.obj = dto;
            ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);
        }

        @Override
        public void onSuccess() {
            // Success is acted on only if the manager confirms the file is downloaded; otherwise
            // the page is left as it is.
            if (mCommonFileManager.isDownloaded(dto.getId())) {
                refreshViewByState("success", dto);
                Message message = new Message();
                message.obj = dto;
                message.what = 49;
                ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);
                PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getTaskCount());
            }
        }

        @Override
        public void onFailure(int i) {
            // A failure report is ignored when the manager already has the file, so a finished
            // paper is never shown as failed.
            if (!mCommonFileManager.isDownloaded(dto.getId())) {
                refreshViewByState("fail", dto);
                Message message = new Message();
                message.obj = dto;
                message.what = 50;
                ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, message);
                PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getTaskCount());
            }
        }
        };
    }

    /**
     * Sends the state word and paper id as quoted JavaScript arguments; does nothing once the web
     * view is gone.
     */
    private void refreshViewByState(String state, SeparatePaperDTO dto) {
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:consolidateDownloaderState('%s','%s')", state, dto.getPaperId()));
        }
    }

    /**
     * Vip levels "0" and "3" map to "false" and every other value, null included, maps to "true";
     * the result is passed to the page as a quoted string.
     */
    private String getVipLevel() {
        String level = CommonUserInfo.getVipLevel();
        if (TextUtils.equals("0", level) || TextUtils.equals("3", level)) {
            return "false";
        }
        return "true";
    }

    /**
     * Reads the manager directly, so it depends on onCreate having set it.
     */
    private int getDownloadingCount() {
        return mCommonFileManager.getDownloadingCount();
    }

    /**
     * Opens a fixed external page with an ACTION_VIEW intent; any exception, such as no app to
     * handle the link, is swallowed.
     */
    private void openBrowser() {
        try {
            Uri uri = Uri.parse("https://www.wjx.cn/jq/18509875.aspx");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Serialises every task as {"paperId":..., "showState":...}; showState is left out when no
     * record exists, and an entry that fails JSON building is skipped. Each task object is cast to
     * SeparatePaperDTO.
     */
    private String getPaperAndStateExist() {
        if (mCommonFileManager == null) {
            mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
        }
        List<Object> temp = mCommonFileManager.getAllTasks();
        JSONArray array = new JSONArray();
        for (Object o : temp) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("paperId", ((SeparatePaperDTO) o).getPaperId());
                DownloadRecord record = mCommonFileManager.getRecord(((SeparatePaperDTO) o).getPaperId());
                if (record != null) {
                    jsonObject.put("showState", PaperDownloadHelper.getPaperShowStatesForJs(record.getState()));
                }
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * The count is inserted unquoted, so the page receives a number.
     */
    public void updateCornerCount(int count) {
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:updateCornerCount(%s);", count));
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
     * Back closes the whole host activity and reports the event as handled.
     */
    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    @Override
    public void backAction() {
        getActivity().finish();
    }

    /**
     * The manager and handler are both created here, before the page can call any entry point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
        mUIHandler = new UIHandler(ConsolidatePaperFragment.this);
    }

    /**
     * Ensures the page's init call is sent once per fragment instance, even if loading finishes
     * again later.
     */
    private boolean mIsLoaded = false;

    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        if (!mIsLoaded && mWebView != null) {
            // Passes the task JSON as a quoted string, the downloading count as a bare number and
            // the VIP flag as a quoted string.
            view.loadUrl(String.format("javascript:consolidatePaperInit('%s',%s,'%s');", getPaperAndStateExist(), getDownloadingCount(), getVipLevel()));
            mIsLoaded = !mIsLoaded;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:refreshConsolidatePaper('%s');", getPaperAndStateExist()));
        }
    }
}
