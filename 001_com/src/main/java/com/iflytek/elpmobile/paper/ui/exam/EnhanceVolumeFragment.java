/*
 * Hosts a local HTML page in a web view and acts as its native side for a paper download screen:
 * the public final entry methods each post a message to UIHandler, which runs on the thread that
 * created it and navigates to other fragments, opens downloaded PDFs, shows pay guidance or starts
 * downloads. Downloads run through a FileDownloadManager that is shared with per-task callbacks.
 * Those callbacks push each task's state to the page through javascript: URLs and to
 * NewSecretPaperActivity through the engine's MessageDispatcher. The page gets the stored paper
 * states once when it first finishes loading, and a refresh on each resume.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.filedownload.FileDownloadManager;
import com.iflytek.elpmobile.filedownload.entity.DownloadRecord;
import com.iflytek.elpmobile.filedownload.state.DownloadCallback;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.data.PaperSubjectInfo;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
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
 * 密卷  提分：下载列表v
 */
public class EnhanceVolumeFragment extends BackHandledFragment {
    private static final String TAG = "EnhanceVolumeFragment";
    /**
     * Used as the "from_where" argument for the download list and as the tag of every dto built in
     * startDownload, so records and screens opened from here carry the same marker.
     */
    private static final String ENHANCE = "enhance";

    /**
     * Guards pageDoneLoading so the init script runs at most once per fragment instance, even if
     * the page finishes loading again.
     */
    private boolean mIsLoaded = false;
    /**
     * Local asset page handed to the base class through getHtmlPath.
     */
    private String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/SecretPaper/html/index.html";
    /**
     * Created in onCreate; every entry method posts through it, so they rely on onCreate having
     * run first.
     */
    private UIHandler mUIHandler;
    /**
     * Last count passed to updateCornerCount.
     */
    private int mDownloadNum = 0;
    /**
     * Created in onCreate and lazily re-created wherever it is found null; the download callbacks
     * read it for record checks and task counts.
     */
    private FileDownloadManager mCommonFileManager;
    /**
     * Starts false and is flipped to true by the first onStart of any download; nothing shown sets
     * it back, so the share and message 51 happen once per fragment instance.
     */
    private boolean isExecuted = false;

    /**
     * Built in onCreate without a looper argument, so it binds to the creating thread's looper and
     * every action below runs there.
     */
    class UIHandler extends Handler {
        /**
         * what codes, one per entry method further down; each entry method posts a message
         * carrying one of them.
         */
        static final int MSG_DOWNLOAD_LIST_PAGE = 0;
        static final int MSG_PAPER_LIB_PAGE = 1;
        static final int MSG_PAPER_ANALYSIS = 2;
        static final int MSG_OPEN_PAPER = 3;
        static final int MSG_DOWNLOAD_RESUME = 4;
        static final int MSG_DOWNLOAD_SECRET_PAPER = 5;
        static final int MSG_ERROR_TOAST = 6;
        static final int MSG_PAY_GUIDE_POP = 7;

        private WeakReference<EnhanceVolumeFragment> mEnhanceVolumeFragmentWeakReference;

        public UIHandler(EnhanceVolumeFragment fragment) {
            mEnhanceVolumeFragmentWeakReference = new WeakReference<EnhanceVolumeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected or detached are dropped.
            final EnhanceVolumeFragment fragment = mEnhanceVolumeFragmentWeakReference.get();
            if (fragment != null && fragment.getActivity() != null) {
                // Replacements go through the host activity's fragment manager, so the new screen
                // takes this fragment's place in that activity.
                FragmentManager mFragmentManager = fragment.getActivity().getSupportFragmentManager();
                switch (msg.what) {
                    case MSG_DOWNLOAD_LIST_PAGE:
                        AnalyticsTracker.EventTracker.onDownloadListClick(fragment.getActivity());
                        PaperDownloadListFragment downLoadingFragment = new PaperDownloadListFragment();
                        Bundle bundle = new Bundle();
                        // Tells the download list which screen opened it.
                        bundle.putString("from_where", ENHANCE);
                        downLoadingFragment.setArguments(bundle);
                        PaperDownloadHelper.replaceFragment(mFragmentManager, downLoadingFragment, "PAPER_DOWNLOAD_LIST_FRAGMENT");
                        break;
                    case MSG_PAPER_LIB_PAGE:
                        AnalyticsTracker.EventTracker.onPaperLibraryClick(fragment.getActivity());
                        PaperDownloadHelper.replaceFragment(mFragmentManager, new VolumeLibraryFragment(), "VOLUME_LIB_FRAGMENT");
                        break;
                    case MSG_PAPER_ANALYSIS:
                        AnalyticsTracker.EventTracker.onPaperAnalysisClick(fragment.getActivity());
                        openBrowser();
                        break;
                    case MSG_OPEN_PAPER:
                        // The payload is the base64-decoded JSON from openPaper; if it fails to
                        // parse, openObj stays null and the message does nothing.
                        JSONObject openObj = null;
                        try {
                            openObj = new JSONObject((String) msg.obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String paperId = "";
                        if (null != openObj) {
                            // optString yields "" when the key is missing, so a payload without
                            // paperId is looked up as an empty id.
                            paperId = openObj.optString("paperId");
                            DownloadRecord downloadRecord;
                            if (mCommonFileManager == null) {
                                mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
                            }
                            // An undownloaded paper is reported back to the page as not found; if
                            // the web view is null, the code falls through to the record lookup
                            // instead, and a missing record then does nothing.
                            if (!mCommonFileManager.isDownloaded(paperId) && mWebView != null) {
                                mWebView.loadUrl(String.format("javascript:paperNoFind('%s');", paperId));
                            } else {
                                downloadRecord = mCommonFileManager.getRecord(paperId);
                                if (downloadRecord != null) {
                                    String paperPath = downloadRecord.getFilePath();
                                    String paperName = downloadRecord.getFileName();
                                    // Opens the PDF at the path stored in the download record,
                                    // titled with the record's file name.
                                    OpenPdfAcitvity.start(getActivity(), paperPath, paperName);
                                }
                            }
                        }
                        break;
                    case MSG_DOWNLOAD_RESUME:
                        // Each message carries its own payload, so two quick calls keep their
                        // own payloads.
                        VolumeInfo info = new Gson().fromJson((String) msg.obj, VolumeInfo.class);
                        selectDownloadOrGetUrl(info);
                        break;
                    case MSG_DOWNLOAD_SECRET_PAPER:
                        AnalyticsTracker.EventTracker.onDownloadPaperClick(fragment.getActivity());
                        final VolumeInfo info1 = new Gson().fromJson((String) msg.obj, VolumeInfo.class);
                        String id = "";
                        // The first-download flag is kept per student, or per parent's current
                        // child, so each child sees the confirm dialog once.
                        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT)
                            id = UserManager.getInstance().getStudentInfo().getId();
                        else
                            id = UserManager.getInstance().getParentInfo().getCurrChildId();
                        // Defaults to true, so the first download for an id with no stored value
                        // goes through the confirm dialog.
                        boolean firstDownLoadKey = PreferenceUtils.getBoolean("KEY_ENHANCE_FIRST_DOWN_LOAD" + id, true);
                        // Users who are neither VIP nor paid get the pay guide only; no download
                        // starts and the first-download flag stays untouched.
                        if (!CommonUserInfo.isVipMember() && !CommonUserInfo.isPaidMember()) {
                            popPayGuideWindow();
                        } else if (firstDownLoadKey) {

                            // The flag is cleared before the dialog shows, so even choosing cancel
                            // stops the dialog from appearing again for this id.
                            PreferenceUtils.putValue("KEY_ENHANCE_FIRST_DOWN_LOAD" + id, false);
                            ConfirmDialog.show(fragment.getActivity(),
                                    "下载提示",
                                    "取消",
                                    "下载", "是否要下载试卷和试题解析",
                                    new ConfirmDialog.CommandHandler() {
                                        // Cancel does nothing beyond closing the dialog.
                                        @Override
                                        public void commandHandler() {

                                        }
                                    },
                                    new ConfirmDialog.CommandHandler() {
                                        @Override
                                        public void commandHandler() {
                                            // Confirm goes down the same path as later downloads.
                                            selectDownloadOrGetUrl(info1);
                                        }
                                    }, false);
                        } else {
                            selectDownloadOrGetUrl(info1);
                        }

                        break;
                    case MSG_ERROR_TOAST:
                        CustomToast.show(fragment.getActivity(), "智学小子正忙，请稍后再试~", 3000);
                        break;
                    case MSG_PAY_GUIDE_POP:
                        // 支付引导弹窗
                        popPayGuideWindow();
                        break;
                }
            }
        }
    }

    /**
     * Each download gets its own callback holding its dto, so every event reports the paper of
     * the task it was given to.
     */
    private DownloadCallback createCallback(final SeparatePaperDTO dto) {
        return new DownloadCallback() {
        @Override
        public void onStart() {
            // Marks this paper as loading on the page on every start event.
            refreshViewByState("loading", dto);
            // On the first start in this fragment's life, the share call runs and message 51
            // carries the dto to NewSecretPaperActivity.
            if (!isExecuted) {
                new VolumeDownLoadShareData().shareVolumeDownLoad();
                Message volumeMessage = new Message();
                volumeMessage.what = 51;
                volumeMessage.obj = dto;
                ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, volumeMessage);
                isExecuted = !isExecuted;
            }
            // The corner badge is refreshed from the manager's current task count.
            PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getTaskCount());
        }

        @Override
        public void onProgress(String progress) {
            Message msg = new Message();
            // Each progress event posts message 48 with the dto; the progress string itself is not
            // forwarded.
            msg.what = 48;
            msg.obj = dto;
            ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, msg);
        }

        @Override
        public void onSuccess() {
            // Success is reported only if the manager also records the paper as downloaded;
            // otherwise the event is ignored.
            if (mCommonFileManager.isDownloaded(dto.getId())) {
                refreshViewByState("success", dto);
                Message msg = new Message();
                msg.obj = dto;
                msg.what = 49;
                ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, msg);
                PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getTaskCount());
            }
        }

        @Override
        public void onFailure(int code) {
            // Failure is reported only if the paper is not already recorded as downloaded, so a
            // failure event for a finished paper changes nothing.
            if (!mCommonFileManager.isDownloaded(dto.getId())) {
                refreshViewByState("fail", dto);
                Message msg = new Message();
                msg.obj = dto;
                msg.what = 50;
                ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(NewSecretPaperActivity.class, msg);
                PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getTaskCount());
            }
        }
        };
    }

    /**
     * Shows the payment guidance dialog with the "FROM_ENHANCED_VOLUME" source; its three
     * listeners only log analytics for close, gold pay and ZXB pay clicks.
     */
    private void popPayGuideWindow() {
        AnalyticsTracker.PaymentTracker.onPayGuideShow(getActivity());
        new PaymentGuidanceDialog(getActivity()).builder("FROM_ENHANCED_VOLUME")
                .setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                    @Override
                    public void onCloseButtonClick() {
                        AnalyticsTracker.PaymentTracker.onPayGuideClose(getActivity());
                    }
                })
                .setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                    @Override
                    public void onGoldPayButtonClick() {
                        AnalyticsTracker.PaymentTracker.onGoldPayClick(getActivity());
                    }
                })
                .setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                    @Override
                    public void onZXBPayButtonClick() {
                        AnalyticsTracker.PaymentTracker.onZxbPayClick(getActivity());
                    }
                }).show();
    }

    /**
     * A download URL already carried by the volume info is used directly; otherwise it is fetched
     * from the server first, and startDownload runs from that request's success path.
     */
    private void selectDownloadOrGetUrl(VolumeInfo info) {
        if (info.getPaperDownloadUrl() != null)
            startDownload(info, info.getPaperDownloadUrl());
        else
            getDownloadURL(info);

    }

    /**
     * Finishes the host activity and returns true so the back press is consumed here.
     */
    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String currentUser = "";
        try {
            // If the user lookup throws, currentUser stays "" and the preference key below is the
            // bare prefix.
            currentUser = CommonUserInfo.getInstance().getCurrentUser();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        String todayStr = DateTimeUtils.getCurrentTime(DateTimeUtils.DateFormater.DD.getValue());
        PreferenceUtils.putValue("KEY_IS_NEW_VOLUME", false);
        // Today is formatted and parsed back with the same pattern, so the stored time keeps only
        // what that pattern holds.
        PreferenceUtils.putTime("KEY_SHOW_NEW_VOLUME" + currentUser, DateTimeUtils.parseTime(DateTimeUtils.DateFormater.DD.getValue(), todayStr));
        // The handler and download manager are set up before initData, so later entry calls and
        // callbacks find them ready.
        mUIHandler = new UIHandler(this);
        mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
        initData();
    }

    @Override
    protected String getHtmlPath() {
        return mUrl;
    }

    @Override
    protected void initUpperContainer() {
        // The upper container gets only the hidden no-data view.
        initNoDataView();
    }

    /**
     * Builds an image with a message text beneath it in the downer container; both are added as
     * GONE, so they stay invisible until something shows them.
     */
    private void initNoDataView() {
        RelativeLayout rootView = (RelativeLayout) mRootView.findViewById(R.id.downer_container);
        rootView.setBackgroundColor(Color.WHITE);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.paper_ic_no_video);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px254), 0, 0);
        // A fixed id lets the text view be placed BELOW the image through a relative rule.
        imageView.setId(1);
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(View.GONE);
        rootView.addView(imageView);
        RelativeLayout.LayoutParams tv_layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.px80), getResources().getDimensionPixelSize(R.dimen.px8), getResources().getDimensionPixelSize(R.dimen.px80), 0);

        TextView textView = new TextView(getContext());
        textView.setText("智学小子正忙，请稍后再试~");
        textView.setTextColor(Color.parseColor("#A5A9AF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
        tv_layoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
        textView.setLayoutParams(tv_layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        rootView.addView(textView);
    }

    /**
     * Builds a JSON array with one object per stored dto, holding paperId and, when a record
     * exists, its page state. For two stored papers a and b where only a has a record, the result
     * is [{"paperId":"a","showState":…},{"paperId":"b"}].
     */
    private String getPaperAndStateExist() {
        if (mCommonFileManager == null)
            mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
        List<Object> listObject = mCommonFileManager.getAllData();
        JSONArray JSONArray = new JSONArray();
        // Every stored item is cast to SeparatePaperDTO, matching the type the manager was created
        // with.
        for (Object object : listObject) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("paperId", ((SeparatePaperDTO) object).getPaperId());
                DownloadRecord downloadRecord = mCommonFileManager.getRecord(((SeparatePaperDTO) object).getPaperId());
                if (downloadRecord != null) {
                    obj.put("showState", PaperDownloadHelper.getPaperShowStatesForJs(downloadRecord.getState()));
                }
                JSONArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The string is embedded inside single quotes in javascript: URLs.
        return JSONArray.toString();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (mWebView != null)
            mWebView.loadUrl(String.format("javascript:refreshSecretPaper('%s');", getPaperAndStateExist()));
    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
        // The loaded flag is checked against the field web view, but the script goes to the web
        // view passed in.
        if (!mIsLoaded && mWebView != null) {
            // Passes three arguments: the states JSON quoted, the downloading count as a bare
            // number, and the VIP flag as a quoted "true" or "false".
            webView.loadUrl(String.format("javascript:secretPaperInit('%s',%s,'%s');", getPaperAndStateExist(), getDownloadingCount(), getVipLevel()));
            mIsLoaded = !mIsLoaded;
        }
    }

    /**
     * Codes "0" and "3" give "false"; any other code gives "true". A null code matches neither, so
     * it also gives "true".
     */
    private String getVipLevel() {
        String vipLevel = CommonUserInfo.getVipLevelCode();
        if (TextUtils.equals("0", vipLevel) || TextUtils.equals("3", vipLevel)){
            return "false";
        }else {
            return "true";
        }
    }

    private int getDownloadingCount() {
        int count = 0;
        count = mCommonFileManager.getDownloadingCount();
        return count;
    }

    /**
     * Posts message code 43 with no payload through the engine's dispatcher, while onCreate runs.
     */
    private void initData() {
        Message volumeMessage = new Message();
        volumeMessage.what = 43;
        ((MessageDispatcher) PaperEngine.getInstance().getManager((byte) 0)).postMessage(volumeMessage);
    }

    /**
     * Like the other entry methods, this only posts a message, so the work runs later on the
     * handler's thread.
     */
    public final void gotoPaperLibraryPage() {
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_PAPER_LIB_PAGE;
        mUIHandler.sendMessage(msg);
    }

    public final void gotoDownloadListPage() {
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_DOWNLOAD_LIST_PAGE;
        mUIHandler.sendMessage(msg);
    }

    @Override
    public void backAction() {
        getActivity().finish();
    }

    public final void paperAnalysis() {
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_PAPER_ANALYSIS;
        mUIHandler.sendMessage(msg);
    }

    public final void secretErrorToast() {
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_ERROR_TOAST;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Only the first argument is read; it is base64-decoded with flag 0 (Base64.DEFAULT) and
     * turned into a string with the platform default charset. A null or empty list posts nothing.
     */
    public final void downloadResume(ArrayList args) {
        if (args != null && args.size() > 0) {
            byte[] base664Bytes = Base64.decode((String) args.get(0), 0);
            String downLoadResumeInfo = new String(base664Bytes);
            Message msg = mUIHandler.obtainMessage();
            msg.what = UIHandler.MSG_DOWNLOAD_RESUME;
            msg.obj = downLoadResumeInfo;
            mUIHandler.sendMessage(msg);
        }
    }

    public final void openPaper(ArrayList args) {
        if (args != null && args.size() > 0) {
            byte[] base664Bytes = Base64.decode((String) args.get(0), 0);
            String openPaperInfo = new String(base664Bytes);
            Message msg = mUIHandler.obtainMessage();
            msg.what = UIHandler.MSG_OPEN_PAPER;
            msg.obj = openPaperInfo;
            mUIHandler.sendMessage(msg);
        }
    }

    public final void downloadSecretPaper(ArrayList args) {
        if (args != null && args.size() > 0) {
            byte[] base664Bytes = Base64.decode((String) args.get(0), 0);
            String downloadPaperInfo = new String(base664Bytes);
            Message msg = mUIHandler.obtainMessage();
            msg.what = UIHandler.MSG_DOWNLOAD_SECRET_PAPER;
            msg.obj = downloadPaperInfo;
            mUIHandler.sendMessage(msg);
        }
    }

    public final void payPathAlert() {
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_PAY_GUIDE_POP;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Stores the count and passes it to the page as an unquoted number.
     */
    public void updateCornerCount(int mDownloadNum) {
        this.mDownloadNum = mDownloadNum;
        if (mWebView != null)
            mWebView.loadUrl(String.format("javascript:updateCornerCount(%s);", mDownloadNum));
    }

    /**
     * Sends the state word and paper id, both quoted, to the page's downloaderState function.
     */
    private void refreshViewByState(String state, SeparatePaperDTO dto) {
        if (mWebView != null)
            mWebView.loadUrl(String.format("javascript:downloaderState('%s','%s')", state, dto.getPaperId()));
    }

    /**
     * Shows a loading dialog and asks the server for the volume's download URL using the user
     * token and recommend id; success with a non-empty URL starts the download, while an empty
     * URL, bad JSON or a request failure each dismiss the dialog and show a toast.
     */
    private void getDownloadURL(final VolumeInfo volumeInfo) {
        mLoadingDialog.show("正在获取密卷下载地址...");

        ((NetworkManager) PaperEngine.getInstance().getManager((byte) 1)).getSecretPaperDownloadUrl(
                UserManager.getInstance().getToken(), volumeInfo.getRecommendId(),
                new NetworkCallbacks.RequestCallback2() {
                    @Override
                    public void onSuccess(Object o) {
                        mLoadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject((String) o);
                            String paperDownloadUrl = jsonObject.optString("paperDownloadUrl");
                            // optString returns "" for a missing key, so a response without
                            // paperDownloadUrl takes the toast branch.
                            if (paperDownloadUrl == null || "".equals(paperDownloadUrl)) {
                                Toast.makeText(mContext, "密卷正在生成中，请稍后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                startDownload(volumeInfo, paperDownloadUrl);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(mContext, "密卷地址发生错误", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailed(int i, String s) {
                        mLoadingDialog.dismiss();
                        Toast.makeText(mContext, "获取密卷下载地址失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTokenAccess(boolean b, String s) {
                        // On this callback the whole request is sent again with the same volume
                        // info.
                        getDownloadURL(volumeInfo);
                    }
                });
    }

    private void startDownload(VolumeInfo volumeInfo, String url) {
        if (mCommonFileManager == null)
            mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
        // The manager is created before this check, so it exists even when the call returns early.
        if (volumeInfo == null || url == null)
            return;
        PaperSubjectInfo subjectInfo = volumeInfo.getSubject();
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        // Current time in milliseconds, as a string, gives the sort key.
        long currentTime = System.currentTimeMillis();
        SeparatePaperDTO dto = new SeparatePaperDTO();
        dto.setUserId(userId);
        dto.setTag(ENHANCE);
        dto.setCodeInfo(subjectInfo.getCode());
        dto.setNameInfo(subjectInfo.getName());
        dto.setForSortTime(currentTime + "");
        dto.setUrl(PaperDownloadHelper.toURLString(url));
        dto.setTimeStamp(volumeInfo.getDateTime() + "");

        // Both id and paperId are the volume id: the manager checks use getId, and the page
        // messages use getPaperId.
        dto.setId(volumeInfo.getId());

        String developTime = volumeInfo.getDateTime();
        // Keeps the text before the first space, so "d t" becomes "d". With no space, indexOf
        // gives -1, substring throws, and the catch keeps the full string.
        try {
            int index = developTime.indexOf(" ");
            developTime = developTime.substring(0, index);
        } catch (Exception ex) {
        }

        // File name is the date part, "--", the title and ".pdf".
        dto.setName(developTime + "--" + volumeInfo.getTitle() + ".pdf");


        dto.setPaperId(volumeInfo.getId());
        // A network result of "0" takes the else branch, which marks the paper failed on the page
        // without queuing a task.
        if (!"0".equals(PaperDownloadHelper.isNetworkConnected(mContext))) {
            //网络正常
            if (!mCommonFileManager.isDownloaded(dto.getId())) {
                mCommonFileManager.download(dto, createCallback(dto));
            }
        } else {
            //网络异常
            refreshViewByState("fail", dto);
        }
    }

    /**
     * Opens a fixed web address in whatever activity handles ACTION_VIEW; any exception, such as
     * no handler being found, is swallowed.
     */
    private void openBrowser() {
        try {
            Uri uri = Uri.parse("https://sojump.com/jq/9487979.aspx");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            getActivity().startActivity(it);
        } catch (Exception e) {

        }
    }
}
