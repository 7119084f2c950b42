/*
 * Runs resumable HTTP downloads into a temporary "<name>.download" file, then moves the finished
 * file into a business download directory. startDownload finds or names the temp file, sends a
 * ranged GET through one shared AsyncHttpClient and stores the request's handle in
 * downloadingTasks under the download id. The handler overrides turn request events into
 * DownloadListener calls keyed by that id, and the rename, failure and cancel overrides drop the
 * id from the map. cancelDownload and cancelAll clear entries from the same map, and isDownloading
 * and getDownloadingCount read it.
 */
package com.iflytek.elpmobile.filedownload.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.persistence.FileOperateManager;
import com.iflytek.elpmobile.filedownload.state.DownloadListener;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.j;
import com.loopj.android.http.k;
import com.loopj.android.http.l;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * 该类把文件下载的很多底层细节做了处理，使用时只要调用{@link #startDownload(DownloadInfo, DownloadListener)}
 * 即可。如果要终止还没完成的下载，使用 {@link #cancelDownload(String)} ，传入要终止下载的dto的id
 * 可以处理下载文件的命名
 */
public class FileDownloadManager {

    //下载中临时文件的扩展名
    public static final String DOWNLOAD_SUFFIX = ".download";

    private static FileDownloadManager instance = null;
    private Context context;
    //异步网络请求client
    private AsyncHttpClient client;
    //存放当前正在下载的任务,id为key,k对象为value
    private HashMap<String, k> downloadingTasks;

    /**
     * Creates the shared manager on the first call; later calls return it and ignore their context
     * argument.
     */
    public static FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    public FileDownloadManager(Context context) {
        // Stores the application context, which the static instance keeps for its whole life.
        this.context = context.getApplicationContext();

        // HTTP goes to port 80 and HTTPS to port 443; the connect timeout below is 25000 ms, i.e.
        // 25 seconds.
        client = new AsyncHttpClient(false, 80, 443);
        client.setConnectTimeout(25000);// 设置链接超时
        client.setEnableRedirects(true);
        downloadingTasks = new HashMap<>();
    }

    /**
     * @category 判断文件是否存在
     */
    private File findExistingFile(String locationUrl, String newName) {
        // Builds the path by string concatenation, unlike the File(parent, child) used when no
        // file is found, so a partial temp file is only picked up when locationUrl ends with a
        // separator, e.g. "/sdcard/dl/" + "a.pdf.download".
        File result = null;
        if (!TextUtils.isEmpty(locationUrl)) {
            File realFile = new File(locationUrl + newName);
            if (realFile.exists()) {
                result = realFile;
            }
        }
        return result;
    }


    /**
     * @return 返回当前是否正在下载
     * @category 判断当前dto是否正在下载中
     */
    public boolean isDownloading(String uri) {
        // Keys are the DownloadInfo ids passed to startDownload, so pass an id here.
        return downloadingTasks.containsKey(uri);
    }

    /**
     * 正在下载中的数目
     */
    public int getDownloadingCount() {
        return (downloadingTasks == null) ? 0 : downloadingTasks.size();
    }

    /**
     * @return 监听或下载信息为空、下载路径为空时返回false，否则返回true
     * @category 开始下载
     */
    public boolean startDownload(final DownloadInfo downloadInfo2, final DownloadListener listener) {
        // Starting again with an id that is already present overwrites the stored handle without
        // cancelling the earlier request.
        boolean result = false;
        if (null != listener) {
            if (downloadInfo2 == null) {
                Log.e("iFlyTek", "downloadDTO is null");
            } else {
                String locationUrl = downloadInfo2.getTargetPath();
                if (null == locationUrl) {
                    Toast.makeText(context, "下载路径有误", Toast.LENGTH_SHORT).show();
                } else {
                    final String id = downloadInfo2.getId();
                    long currentLength = 0;
                    // An existing temp file gives the resume offset; otherwise only a File object
                    // is made, nothing is created on disk, and currentLength stays 0.
                    File tmpFile = findExistingFile(locationUrl, downloadInfo2.getName() + DOWNLOAD_SUFFIX);

                    if (tmpFile == null) {
                        tmpFile = new File(locationUrl, downloadInfo2.getName() + DOWNLOAD_SUFFIX);
                    } else {
                        currentLength = tmpFile.length();
                    }

                    if (tmpFile == null) {
                        Toast.makeText(context, "文件创建失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // The handler is given tmpFile, and each override reports to listener
                        // using the id captured above.
                        j responseHandler = new j(tmpFile) {
                            @Override
                            public void a() {
                                super.a();
                                listener.onStart(id);
                            }

                            @Override
                            public void a(l response, HttpResponse httpResponse) {
                                super.a(response, httpResponse);
                                listener.onFinish(id);
                            }

                            @Override
                            public void a(int bytesWritten, int totalSize) {
                                super.a(bytesWritten, totalSize);
                                NumberFormat nf = NumberFormat.getInstance();
                                nf.setMaximumFractionDigits(0);
                                // Whole percent, e.g. 512 of 2048 bytes gives "25"; without a
                                // content length (totalSize 0 or less) nothing is reported.
                                if (totalSize <= 0) {
                                    return;
                                }
                                String percentInString = nf.format((float) bytesWritten / totalSize * 100.0f);
                                listener.onProgress(percentInString);
                            }

                            @Override
                            public void a(int statusCode, Header[] headers, File file) {
                                // Moves the received file into the business download directory
                                // under the name without the ".download" suffix. The id is removed
                                // before either report. If renameTo returns false, onFailure is
                                // called with the status code this override receives, which is not
                                // an error code.
                                File oriFileName = file;
                                File newFileName = new File(FileOperateManager.getInstance(context).getDownloadDir(downloadInfo2.getBusinessName()),
                                        downloadInfo2.getName());
                                boolean renamed = oriFileName.renameTo(newFileName);
                                downloadingTasks.remove(id);
                                if (renamed) {
                                    listener.onSuccess(id);
                                } else {
                                    listener.onFailure(id, statusCode);
                                }
                            }

                            @Override
                            public void a(int statusCode, Header[] headers, Throwable t, File file) {
                                // Removes the id, then reports onFailure with the status code this
                                // override receives.
                                downloadingTasks.remove(id);
                                listener.onFailure(id, statusCode);
                            }

                            @Override
                            public void onCancel(CancelReason reason, boolean isOut) {
                                super.onCancel(reason, isOut);
                                // Removes the id so isDownloading is false before
                                // listener.onCancel runs.
                                downloadingTasks.remove(id);
                                listener.onCancel(id);
                            }

                            @Override
                            public void b() {
                                super.b();
                            }

                            @Override
                            public void a(int retryNo) {
                                super.a(retryNo);
                            }
                        };
                        // Requests from the current temp length onward, e.g. 4096 bytes on disk
                        // gives "bytes=4096-"; no temp file gives "bytes=0-", the whole file.
                        // The header goes on this request only, not on the shared client.
                        Header[] range = {new BasicHeader("Range", "bytes=" + currentLength + "-")}; // 断点下载

                        // Stores the k built from the result of client.get under the id, so
                        // cancelDownload can find it.
                        k handle = new k(client.get(context, downloadInfo2.getUrl(), range, null, responseHandler));
                        downloadingTasks.put(id, handle);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * @category 取消下载
     */
    public void cancelDownload(String id) {
        // Unknown ids are ignored. The id is removed here right after cancel, and the onCancel
        // override removes it again; HashMap.remove of an absent key does nothing.
        k handle = downloadingTasks.get(id);
        if (handle != null) {
            handle.cancel(true, CancelReason.CANCEL_REASON_USER);
            downloadingTasks.remove(id);
        }
    }

    public void cancelAll() {
        // Cancels every request on the shared client at once instead of going through each stored
        // handle, then forgets all ids.
        client.cancelAllRequests(true);
        downloadingTasks.clear();
    }

}
