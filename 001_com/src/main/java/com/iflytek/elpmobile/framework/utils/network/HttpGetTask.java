/*
 * Runs an HTTP GET on an AsyncTask and gathers the response body as text. isRetryable prepares the
 * AsyncTask and sets Init, but only while the status is still Create. onFinished then runs it on
 * the parsed URL. The background step writes status, reason and body straight into the shared
 * taskInfo. onPostExecute then calls onStatusChanged on the main thread, which sets progress to
 * 100 and notifies the listener.
 */
package com.iflytek.elpmobile.framework.utils.network;

import android.os.AsyncTask;

import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatus;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatusReason;
import com.iflytek.elpmobile.framework.utils.network.model.TaskListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * HTTP Get请求Task
 */
public class HttpGetTask extends AbstractTask {
    private static final String LOG_TAG3 = "HttpGetTask";
    /**
     * 网络任务超时时间
     */
    public static final int TIMEOUT_MS = 1000 * 10;

    /**
     * An AsyncTask instance can be executed only once, so a new one is built each time setup runs.
     */
    private class HttpGetAsyncTask extends AsyncTask<URL, Void, TaskInfo> {
        @Override
        protected TaskInfo doInBackground(URL... params) {
            return fetchContent(params);
        }

        @Override
        protected void onPostExecute(TaskInfo taskInfo) {
            notifyResult(taskInfo);
        }

        /**
         * Http 请求任务
         *
         * @param params 请求URL
         * @return 返回含有任务信息的类
         */
        protected TaskInfo fetchContent(URL... params) {
            // info is the same object the listener later receives, so every setter here changes
            // the task's own state.
            TaskInfo info = taskInfo;
            StringBuilder strBuilder = new StringBuilder();

            // Each request gets its own client with 10-second timeouts, and it is shut down in the
            // finally block.
            HttpClient hc = new DefaultHttpClient();
            // The connect and socket read timeouts are both set here, to 10 seconds.
            hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIMEOUT_MS);
            hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, TIMEOUT_MS);

            HttpGet get = null;
            try {
                // HttpGet throws IllegalArgumentException for a string it cannot parse as a URI;
                // this is reported as ConnectionError.
                get = new HttpGet(params[0].toString());
            } catch (IllegalArgumentException e1) {
                Logger.e(LOG_TAG3, String.format("new HttpGet Error!e.getMessage:%s", e1.getMessage()));
                info.setStatus(NetworkStatus.Fail);
                info.setReason(NetworkStatusReason.ConnectionError);
                return info;
            }

            BufferedReader reader = null;
            InputStreamReader isr = null;
            try {
                HttpResponse response = hc.execute(get);
                int state = response.getStatusLine().getStatusCode();
                // Any status other than 200 is turned into an exception so it takes the same catch
                // path and becomes NetError.
                if (state == 200) {
                    isr = new InputStreamReader(response.getEntity().getContent());
                    reader = new BufferedReader(isr);
                    String tmp;
                    while (!cancelled) {
                        // readLine drops line terminators, so lines are joined with nothing
                        // between them: a body "a\nb" gives the result "ab".
                        tmp = reader.readLine();
                        if (null == tmp)
                            break;
                        strBuilder.append(tmp);
                    }

                    // On cancel the result is left unset, even if part of the body was read.
                    if (cancelled) {
                        info.setStatus(NetworkStatus.Cancel);
                        info.setReason(NetworkStatusReason.OK);
                    } else {
                        info.setStatus(NetworkStatus.Success);
                        info.setReason(NetworkStatusReason.OK);
                        info.setResult(strBuilder.toString());
                    }
                } else {
                    throw new ClientProtocolException("getHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK");
                }
            } catch (Exception e) {
                // Every exception, including the thrown non-200 one, ends as Fail/NetError.
                Logger.e(LOG_TAG3, String.format("doInBackground Error!e.getMessage:%s", e.getMessage()));
                info.setStatus(NetworkStatus.Fail);
                info.setReason(NetworkStatusReason.NetError);
            } finally {
                // Closes the reader before the InputStreamReader beneath it; closeQuietly is given
                // either even when it is still null.
                FileUtils.closeQuietly(reader);
                FileUtils.closeQuietly(isr);
                hc.getConnectionManager().shutdown();
            }
            return info;

        }

        /**
         * 通知任务完成
         *
         * @param taskInfo 任务信息
         */
        protected void notifyResult(TaskInfo taskInfo) {
            // Status and reason are already stored in taskInfo; passing them again makes
            // updateProgress reapply them along with progress 100 and fire the listener once.
            HttpGetTask.this.onStatusChanged(taskInfo.getStatus(), taskInfo.getReason());
        }

    }

    private HttpGetAsyncTask asyncTask;


    /**
     * 构造函数
     *
     * @param taskUrl  请求地址
     * @param listener 监听者
     */
    public HttpGetTask(String taskUrl, TaskListener listener) {
        super(taskUrl, listener);
    }

    @Override
    public boolean isRetryable() {
        // A task whose URL failed to parse is in Fail, so this returns false and no request is
        // sent.
        boolean passed = false;
        if (NetworkStatus.Create == taskInfo.getStatus()) {
            asyncTask = new HttpGetAsyncTask();
            // Init lets onFinished run the prepared AsyncTask without building another.
            updateProgress(0, NetworkStatus.Init, NetworkStatusReason.OK);
            passed = true;
        }
        return passed;
    }

    @Override
    public void onFinished() {
        // The request itself runs on the AsyncTask's background thread; only the result callback
        // runs on the main thread.
        if (NetworkStatus.Init == taskInfo.getStatus() || isRetryable()) {
            asyncTask.execute(url);
        }
    }

    @Override
    public void onStatusChanged(NetworkStatus status, NetworkStatusReason reason) {
        // Progress is set to 100 for failure and cancel as well as success.
        updateProgress(100, status, reason);
    }

}
