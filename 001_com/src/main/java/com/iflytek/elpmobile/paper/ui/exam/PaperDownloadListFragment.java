/*
 * Shows the current user's downloaded papers in an HTML page inside mWebView and carries the
 * page's actions back to the download manager. The page calls openPaper, downloadResum or
 * deleteList, and UIHandler then opens the stored PDF, restarts a download with a per-paper
 * DownloadCallback, or deletes the chosen ids. getDownloadListForJs builds the JSON list from
 * mCommonFileManager. It keeps only the current user's entries whose tag and from_where are both
 * "consolidate" or both "enhance". The page gets that list through paramFromNative on first load
 * and through refreshList after a delete. onCreate must run first: it creates mCommonFileManager
 * and mUIHandler and reads fromWhere, and the entry points use mUIHandler without a null check.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.iflytek.elpmobile.filedownload.FileDownloadManager;
import com.iflytek.elpmobile.filedownload.state.DownloadCallback;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.ui.exam.model.VolumeDownLoadShareData;
import com.iflytek.elpmobile.study.activity.OpenPdfAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the HTML list of downloaded papers. openPaper, downloadResum and deleteList post a message
 * to UIHandler carrying their payload in msg.obj. Results go back to the page as javascript:
 * URLs on mWebView.
 */
public class PaperDownloadListFragment extends BackHandledFragment {
    @Override
    protected void initUpperContainer() {

    }

    private static final String TAG = "PaperDownloadListActivi";
    /**
     * Asset page returned by getHtmlPath; the javascript functions called below (paramFromNative,
     * refreshList, downloaderStateForList) run on whatever page mWebView shows.
     */
    private String mListUrl = "file:///android_asset/zxb/H5Project/project/ZXB/SecretPaper/html/paperList.html";
    /**
     * Built for SeparatePaperDTO in onCreate and rebuilt when null in the handler and in
     * getDownloadListForJs; getAllData results are cast to SeparatePaperDTO.
     */
    private FileDownloadManager mCommonFileManager;
    private UIHandler mUIHandler;
    /**
     * Created in onCreate with no Looper argument, so it handles messages on the thread that ran
     * onCreate; the weak reference lets handleMessage skip all work once the fragment has been
     * collected.
     */
    class UIHandler extends Handler {
        /**
         * The entry points set msg.what to the literals 0, 1 and 2, which must stay equal to these
         * three constants.
         */
        static final int MSG_OPEN_SECRET_PAPER = 0;
        static final int MSG_DEAL_RE_DOWNLOAD = MSG_OPEN_SECRET_PAPER + 1;
        static final int MSG_DELETE_LIST = MSG_DEAL_RE_DOWNLOAD + 1;

        private WeakReference<PaperDownloadListFragment> mPaperDownloadListFragmentWeakReference;

        public UIHandler(PaperDownloadListFragment paperDownloadListFragment){
            mPaperDownloadListFragmentWeakReference = new WeakReference<PaperDownloadListFragment>(paperDownloadListFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PaperDownloadListFragment paperDownloadListFragment = mPaperDownloadListFragmentWeakReference.get();
            if (paperDownloadListFragment != null) {
                switch (msg.what) {
                    // The payload is read from the Message, so each openPaper call keeps its own
                    // payload.
                    case MSG_OPEN_SECRET_PAPER:
                        JSONObject jo= null;;
                        try {
                            // If the decoded text is not valid JSON, jo stays null and nothing is
                            // opened.
                            jo = new JSONObject((String) msg.obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(jo !=null){
                            String dataId = jo.optString("dataId");
                            String subjectName =jo.optString("subjectName");
                            // A paper opens only when the manager has download info for dataId;
                            // the file path stored there is handed to OpenPdfAcitvity together
                            // with subjectName.
                            if(mCommonFileManager.getDownloadInfo(dataId)!= null){
                                String filePath = mCommonFileManager.getDownloadInfo(dataId).getFilePath();
                                OpenPdfAcitvity.start(getActivity(), filePath, subjectName);
                            }
                        }
                        break;
                    case MSG_DEAL_RE_DOWNLOAD:
                        // If the payload is not valid JSON, dataId stays empty and the lookup still
                        // runs with it.
                        String dataId = "";
                        try {
                            JSONObject json = new JSONObject((String) msg.obj);
                            dataId = json.optString("dataId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Rebuilds the manager if it was cleared, before the lookup below needs
                        // it.
                        if (mCommonFileManager == null) {
                            mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
                        }
                        // Each download gets its own callback bound to this dto, whose events
                        // read its getPaperId().
                        SeparatePaperDTO dto = (SeparatePaperDTO) mCommonFileManager.getDataById(dataId);
                        // setId runs only when the lookup found a dto; download and createCallback
                        // are called either way.
                        if (dto != null)
                            dto.setId(dataId);
                        mCommonFileManager.download(dto, createCallback(dto));
                        // Sends the list-update message right after the download is requested,
                        // before any callback has fired.
                        sendUpdateListMsg();
                        break;
                    case MSG_DELETE_LIST:
                        try {
                            // The payload is the param list's toString(), parsed back as a JSON
                            // array whose elements are read as string ids.
                            JSONArray array = new JSONArray((String) msg.obj);
                            for(int i = 0; i< array.length();i++){
                                // optString yields an empty string for a missing element; each
                                // delete is wrapped separately so one failing id does not stop the
                                // rest.
                                String arrayId = array.optString(i);
                                try {
                                    mCommonFileManager.delete(arrayId);
                                }catch (Exception e){}
                                Log.d(TAG, "dispatch: ===" +arrayId );
                            }
                            // Runs once after all deletes: recomputes the corner count, sends the
                            // list-update message, then reloads this page's list through
                            // refreshList.
                            PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getCornerNum());
                            sendUpdateListMsg();
                            refreshListView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Argument key read in onCreate; the code compares its value with "enhance" and "consolidate".
     * getArguments() must be non-null when onCreate runs.
     */
    public static final String FROM_WHERE = "from_where";
    private String fromWhere;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonFileManager =new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
        mUIHandler = new UIHandler(this);
        fromWhere = getArguments().getString(FROM_WHERE);
    }

    /**
     * 调用另一个activity来打开试卷
     *
     * */
    public final void openPaper(ArrayList mParams){
        if (mParams != null && mParams.size() > 0) {
            // Only the first element is used; it is Base64-decoded and turned into text with the
            // platform default charset, giving the JSON that the handler reads for dataId and
            // subjectName.
            byte[] data = Base64.decode((String) mParams.get(0), Base64.DEFAULT);
            String openInfo = new String(data);
            Message msg = mUIHandler.obtainMessage();
            msg.what = 0;
            msg.obj = openInfo;
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * 点击 返回 按钮执行的操作
     *
     * */
    @Override
    public void backAction(){
        // From "enhance" the whole host activity is finished; any other origin only removes this
        // fragment through PaperDownloadHelper.
        if(TextUtils.equals("enhance",fromWhere)){
            getActivity().finish();
        }else {
            PaperDownloadHelper.removeFragment(getActivity(),this);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Same branching as backAction, plus a null check on the activity; the method returns true
        // in every case.
        if(TextUtils.equals("enhance",fromWhere) && getActivity() != null){
            getActivity().finish();
        }else {
            PaperDownloadHelper.removeFragment(getActivity(),this);
        }
        return true;
    }

    /**
     * 重新下载
     *
     * */
    public final void downloadResum(ArrayList mParams){
        if ( mParams != null && mParams.size() > 0 ) {
            // Same decoding as openPaper; the resulting JSON must carry dataId for the handler's
            // lookup.
            byte[] data = Base64.decode((String) mParams.get(0), Base64.DEFAULT);
            String reDownInfo = new String(data);
            Message msg = mUIHandler.obtainMessage();
            msg.what = 1;
            msg.obj = reDownInfo;
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * Shared by every callback this fragment creates, so shareVolumeDownLoad runs at most once per
     * fragment instance, on the first onStart of any download.
     */
    private boolean isExecuted = false;

    // 重新下载回调
    private DownloadCallback createCallback(final SeparatePaperDTO paperDto) {
        // Each event pushes a state string ("downloading", "downloadSuccess", "downloadFail") for
        // this dto's paper id to the page and refreshes the corner count; success and failure also
        // send the list-update message, and progress is ignored.
        return new DownloadCallback() {
            @Override
            public void onStart() {
                refreshViewByState("downloading", paperDto.getPaperId());
                if (!isExecuted) {
                    VolumeDownLoadShareData shareData = new VolumeDownLoadShareData();
                    shareData.shareVolumeDownLoad();
                    isExecuted = !isExecuted;
                }
                PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getCornerNum());
            }

            @Override
            public void onProgress(String s) {
            }

            @Override
            public void onSuccess() {
                refreshViewByState("downloadSuccess", paperDto.getPaperId());
                sendUpdateListMsg();
                PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getCornerNum());
            }

            @Override
            public void onFailure(int i) {
                refreshViewByState("downloadFail", paperDto.getPaperId());
                sendUpdateListMsg();
                PaperDownloadHelper.sendMessageToUpdateCornerNum(mCommonFileManager.getCornerNum());
            }
        };
    }

    private void sendUpdateListMsg() {
        // A fresh Message, not one from mUIHandler, is handed to
        // PaperDownloadHelper.sendMessageToUpdateList; what is always 555 here.
        Message msg = new Message();
        msg.what = 555;
        PaperDownloadHelper.sendMessageToUpdateList(msg);
    }

    /**
     * 点击 删除 按钮执行的操作
     *
     * */
    public final void deleteList(ArrayList mParams){
        if ( mParams != null && mParams.size() > 0 ) {
            // Unlike the other entry points, this payload is not Base64-decoded. The whole list is
            // sent as its toString().
            String deleteInfo  = mParams.toString();
            Message msg = mUIHandler.obtainMessage();
            msg.what = 2;
            msg.obj = deleteInfo;
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * 刷新html页面的按钮状态
     *
     *
     * */
    public void refreshViewByState(String state, String paperId) {
        // Both arguments pass through escapeJsString so a quote in the id cannot end the JS string
        // early; for example id a'b is sent as 'a\'b'.
        if(mWebView != null){
            mWebView.loadUrl(String.format("javascript:downloaderStateForList('%s','%s')",
                    new Object[]{escapeJsString(state), escapeJsString(paperId)}));
        }
    }

    /**刷新页面整个列表
     *
     *
     * */
    public void refreshListView() {
        if(mWebView != null){
            // Passes the whole JSON array text as one escaped string argument.
            mWebView.loadUrl(String.format("javascript:refreshList('%s');",
                    new Object[]{escapeJsString(getDownloadListForJs())}));
        }
    }

    // 转义后才能放入js的单引号字符串
    private static String escapeJsString(String value) {
        // Null stays null, which String.format then writes as the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; reversing the order would double the
        // backslash just added before each quote. Example: it's becomes it\'s, and a\b becomes
        // a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }


    @Override
    protected String getHtmlPath() {
        return mListUrl;
    }

    // 加载用户已经下载的试卷列表
    private String getDownloadListForJs() {
        // If the user id cannot be read, userId stays "" and the filter below compares each
        // entry's user id against that.
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        if(mCommonFileManager== null){
            mCommonFileManager = new FileDownloadManager(getActivity(), SeparatePaperDTO.class);
        }
        List<Object> downloadDates = mCommonFileManager.getAllData();

        ArrayList list = new ArrayList();
        // Entries are kept only when their user id equals userId and their tag matches fromWhere
        // for "consolidate" or "enhance"; any other tag or fromWhere value adds nothing.
        for (Object date : downloadDates) {
            if (userId.equals(((SeparatePaperDTO) date).getUserId())) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    if(TextUtils.equals("consolidate",((SeparatePaperDTO)date).getTag()) && TextUtils.equals("consolidate",fromWhere)){
                        jsonObject.put("dataId", ((SeparatePaperDTO)date).getPaperId());
                        // The state shown is the download info's state mapped through
                        // PaperDownloadHelper.getPaperShowStatesForJs.
                        jsonObject.put("state", PaperDownloadHelper.getPaperShowStatesForJs(mCommonFileManager.getDownloadInfo(((SeparatePaperDTO)date).getPaperId()).getState()));
                        jsonObject.put("subject", ((SeparatePaperDTO)date).getNameInfo());
                        jsonObject.put("subjectName", ((SeparatePaperDTO)date).getName());
                        // timeStamp is added only when forSortTime is non-empty, parsed as a long.
                        if(((SeparatePaperDTO)date).getPaperId()!= null && !"".equals(((SeparatePaperDTO)date).getForSortTime())){
                            long time = Long.valueOf(((SeparatePaperDTO)date).getForSortTime());
                            jsonObject.put("timeStamp", time);
                        }
                        list.add(jsonObject);
                    }
                    if(TextUtils.equals("enhance",((SeparatePaperDTO)date).getTag()) && TextUtils.equals("enhance",fromWhere)){
                        jsonObject.put("dataId", ((SeparatePaperDTO)date).getPaperId());
                        jsonObject.put("state", PaperDownloadHelper.getPaperShowStatesForJs(mCommonFileManager.getDownloadInfo(((SeparatePaperDTO)date).getPaperId()).getState()));
                        jsonObject.put("subject", ((SeparatePaperDTO)date).getNameInfo());
                        jsonObject.put("subjectName", ((SeparatePaperDTO)date).getName());
                        if(((SeparatePaperDTO)date).getPaperId()!= null && !"".equals(((SeparatePaperDTO)date).getForSortTime())){
                            long time = Long.valueOf(((SeparatePaperDTO)date).getForSortTime());
                            jsonObject.put("timeStamp", time);
                        }
                        list.add(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // ArrayList.toString joins each JSONObject's JSON text as "[{...}, {...}]", which is
        // itself a JSON array; an empty result is "[]".
        return list.toString();
    }


    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        // Only the first finished page load sends the initial list; mIsLoaded then blocks later
        // loads from resending it.
        if(mIsLoaded == false && mWebView != null){
            initList();
            mIsLoaded = !mIsLoaded;
        }
    }

    private boolean mIsLoaded = false;//页面是否已经加载过
    // html页面第一次初始化加载状态
    private void initList() {
        if(mWebView != null){
            // Initial data for the page, escaped the same way as refreshList's argument.
            mWebView.loadUrl(String.format("javascript:paramFromNative('%s');",
                    new Object[]{escapeJsString(getDownloadListForJs())}));
        }
    }

}
