/*
 * Shows the user's downloaded papers in a WebView page loaded from app assets and links that page
 * to FileDownloadManager. The page sends commands to dispatch as "command&&payload" strings, and
 * dispatch opens, deletes or resumes downloads from them. Results go back to the page by loading
 * "javascript:" URLs that call page functions: downloaderStateForList for one paper's state, and
 * paramFromNative or refreshList for the whole list. The list is first pushed once the page has
 * finished loading and is pushed again after each deletion. mCommonFileManager is shared by these
 * paths and is rebuilt in dispatch and in getDownloadListForJs, so each of them reads freshly
 * loaded download records.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.iflytek.elpmobile.filedownload.FileDownloadManager;
import com.iflytek.elpmobile.filedownload.state.DownloadCallback;
import com.iflytek.elpmobile.modules.filedownload.SecretPaperDTO;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.VolumeDownLoadShareData;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaperDownloadListActivity extends WebBaseActivity {

    private final static String TAG = "PaperDownloadListActivi";

    /**
     * Set to true after the first pageDoneLoading, so the initial list is pushed to the page only
     * once even if the page reloads.
     */
    private boolean mIsLoaded = false;

    // 列表页路径
    private String mListUrl = "file:///android_asset/zxb/H5Project/project/ZXB/SecretPaper/html/paperList.html";

    // 管理下载的类
    private FileDownloadManager mCommonFileManager;

    /**
     * Rebuilds mCommonFileManager before handling every command; the resume callbacks and the
     * delete branch save through this instance.
     */
    @Override
    public void dispatch(String strMsg) {
        super.dispatch(strMsg);
        mCommonFileManager = new FileDownloadManager(getApplicationContext(),
                SecretPaperDTO.class);

        // 通过"&&"分割指令及参数
        String[] arr = strMsg.split("&&", 2);
        // The split limit of 2 leaves any later "&&" inside the payload, so
        // "paperOpen&&{...&&...}" still yields exactly the command and one JSON string.
        if (arr.length > 0) {
            if ("paperOpen".equals(arr[0])) {
                // 是打开文件操作
                if (arr.length < 2 || arr[1] == null || arr[1].length() == 0) {
                    return;
                }

                // If the payload is not valid JSON, jo stays null and nothing is opened.
                JSONObject jo = null;
                try {
                    jo = new JSONObject(arr[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jo != null) {
                    String dataId = jo.optString("dataId");
                    String subjectName = jo.optString("subjectName");

                    // The file path is the folder string with subjectName appended directly, e.g.
                    // folder "/x/papers/" and name "a.doc" give "/x/papers/a.doc".
                    if (mCommonFileManager.getDownloadInfo(dataId) != null) {
                        String downLoadFolder = mCommonFileManager.getDownloadInfo(dataId).getDownloadFolder();
                        String fullFileName = downLoadFolder + subjectName;
                        // The file is opened only if its canonical path stays under the download
                        // folder, so a name such as "../b.doc" that resolves outside it is
                        // ignored.
                        if (isInsideFolder(downLoadFolder, fullFileName)) {
                            gotoWordFileIntent(fullFileName);
                        }
                    }
                }
            } else if ("deleteList".equals(arr[0])) {
                // 删除列表
                if (arr.length < 2 || arr[1] == null || arr[1].length() == 0) {
                    return;
                }
                try {
                    // Payload is a JSON array of dataIds. A failed delete is swallowed so the
                    // remaining ids are still processed, and the records are saved once after the
                    // loop, followed by a single list refresh.
                    JSONArray array = new JSONArray(arr[1]);
                    for (int i = 0; i < array.length(); i++) {
                        String dataId = array.optString(i);
                        try {
                            mCommonFileManager.delete(dataId);
                        } catch (Exception e) {
                            // 删除失败时继续处理下一项
                        }
                        Log.d(TAG, "dispatch: ===" + dataId);
                    }
                    mCommonFileManager.save();
                    refreshListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("volumeLibraryloadResume".equals(arr[0])) {
                //item下载继续
                if (arr.length < 2 || arr[1] == null || arr[1].length() == 0) {
                    return;
                }

                JSONObject jo = null;
                // If parsing fails, dataId stays empty and the lookup below still runs with it.
                String dataId = "";
                try {
                    jo = new JSONObject(arr[1]);
                    dataId = jo.optString("dataId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A separate manager runs the download, while the callbacks persist state through
                // mCommonFileManager.
                final FileDownloadManager fileManager = new FileDownloadManager(getApplicationContext(),
                        SecretPaperDTO.class);
                final SecretPaperDTO entry = (SecretPaperDTO) fileManager.getEntry(dataId);
                entry.setId(dataId);
                fileManager.download(entry, new DownloadCallback() {

                    @Override
                    public void onStart() {
                        refreshViewByState(
                                "downloading",
                                entry);

                        // isExecuted is never reset, so the share call runs on the first download
                        // start only, for the lifetime of this activity.
                        if (!isExecuted) {
                            VolumeDownLoadShareData data = new VolumeDownLoadShareData();
                            data.shareVolumeDownLoad();
                            isExecuted = !isExecuted;
                        }
                        mCommonFileManager.save();
                    }

                    @Override
                    public void onProgress(String percent) {
                    }

                    @Override
                    public void onSuccess() {
                        refreshViewByState(
                                "downloadSuccess",
                                entry);
                        mCommonFileManager.save();
                    }

                    @Override
                    public void onFailure(int strMsg) {
                        refreshViewByState(
                                "downloadFail",
                                entry);
                        mCommonFileManager.save();
                    }
                });

            }
        }
    }

    /**
     * Shared by all resume callbacks; flipped to true on the first onStart.
     */
    private boolean isExecuted = false;

    /**
     * Canonicalizing resolves "." and ".." before comparing. The trailing separator stops "/a/b"
     * from matching "/a/bc/f". A null folder or an IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        if (folder == null) {
            return false;
        }
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 调用JS方法，根据下载状态通知页面改变状态显示
     */
    private void refreshViewByState(String state,
                                    SecretPaperDTO entry) {
        // Does nothing if the WebView is not there; the page receives the state string and the
        // paper id.
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:downloaderStateForList('%s','%s')", state, entry.getPaperId()));
        }
    }

    /**
     * Rebuilds the list JSON from the stored records and escapes it for the single-quoted JS
     * argument.
     */
    public void refreshListView() {
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:refreshList('%s');", escapeForJsString(getDownloadListForJs())));
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JS string literal.
     */
    private static String escapeForJsString(String s) {
        // Backslashes are doubled first, so the ones added before quotes are not doubled again;
        // e.g. a'b\c becomes a\'b\\c.
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 打开word文档
     *
     * @param sfullFileName 文件路径
     */
    private void gotoWordFileIntent(String sfullFileName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File f = new File(sfullFileName);
            Uri uri = Uri.fromFile(f);
            intent.setDataAndType(uri, "application/msword");

            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(PaperDownloadListActivity.this, "请安装Word文档编辑器", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initUpperContainer() {
    }

    @Override
    protected String getHtmlPath() {
        return mListUrl;
    }

    /**
     * 获取下载列表给js页面
     */
    private String getDownloadListForJs() {
        // If the lookup throws, userId stays empty and the filter below compares each entry's user
        // id with that.
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }

        // Replaces the shared manager with a fresh instance so the list reflects the records as
        // currently stored.
        mCommonFileManager = new FileDownloadManager(getApplicationContext(), SecretPaperDTO.class);

        // 当前下载列表
        List<Object> list = mCommonFileManager.getAll();

        PaperDownloadHelper helper = new PaperDownloadHelper(getApplicationContext());

        JSONObject jo;
        List<JSONObject> laj = new ArrayList<JSONObject>();

        for (Object item : list) {
            // Only entries that belong to the current user are sent to the page.
            if (userId.equals(((SecretPaperDTO) item).getUserId())) {
                try {
                    jo = new JSONObject();
                    jo.put("dataId", ((SecretPaperDTO) item).getPaperId());
                    // The stored download state is mapped to the state value the page expects
                    // through PaperDownloadHelper.
                    jo.put("state", PaperDownloadHelper.getPaperShowStatesForJs(mCommonFileManager.getDownloadInfo(((SecretPaperDTO) item).getPaperId()).getState()));
                    jo.put("subject", ((SecretPaperDTO) item).getNameInfo());
                    jo.put("subjectName", ((SecretPaperDTO) item).getName());
                    Log.d(TAG, "getDownloadListForJs: ====" + ((SecretPaperDTO) item).getForSortTime());
                    // timeStamp is added only when the sort time is non-empty, and it is parsed as
                    // a long.
                    if (((SecretPaperDTO) item).getPaperId() != null && !"".equals(((SecretPaperDTO) item).getForSortTime())) {
                        jo.put("timeStamp", Long.valueOf(((SecretPaperDTO) item).getForSortTime()));
                    }
                    laj.add(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The List's toString gives "[{...}, {...}]", which the page can parse as a JSON array of
        // entries.
        return laj.toString();
    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
        // Runs on the first finished load only, and only once the WebView exists.
        if (!mIsLoaded && mWebView != null) {
            initList();
            mIsLoaded = !mIsLoaded;
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Codes 48, 49 and 50 are consumed here. Code 51 updates the page but still falls through
        // to super.onMessage.
        SecretPaperDTO entry = (SecretPaperDTO) message.obj;
        if (message.what == 48) {
            // 开始下载
            refreshViewByState(
                    "downloading",
                    entry);
            return true;
        } else if (message.what == 49) {
            // 下载完成
            refreshViewByState(
                    "downloadSuccess",
                    entry);
            return true;
        } else if (message.what == 50) {
            // 下载失败
            refreshViewByState(
                    "downloadFail",
                    entry);
            return true;
        } else if (message.what == 51) {
            // 下载中
            refreshViewByState(
                    "downloading",
                    entry);
        }
        return super.onMessage(message);
    }

    /**
     * 初始化下载列表
     */
    private void initList() {
        // Sends the same list JSON as refreshListView, but through the page's paramFromNative
        // function.
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:paramFromNative('%s');", escapeForJsString(getDownloadListForJs())));
        }
    }
}
