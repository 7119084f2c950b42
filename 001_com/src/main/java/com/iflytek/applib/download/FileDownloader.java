/*
 * Downloads a URL into a directory with OkHttp and passes the outcome to a DownloadListener on the
 * thread that owns the Handler. The network callback streams the body into a file named after the
 * last URL segment. While the length is known, it posts a progress message after each buffer read,
 * then a success message carrying the file path. An error posts a STATUS_START message, which the
 * Handler turns into onFailure. Each message carries its own listener in obj, so concurrent
 * downloads report to their own callers.
 */
package com.iflytek.applib.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private static FileDownloader instance;

    /**
     * Created on the first call; the Handler field is built at that moment, so the first call must
     * come from a thread with a Looper, such as the main thread, or the Handler constructor
     * throws.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    private FileDownloader() {
    }

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Overwritten by every download call; the Handler reads the listener from each message instead
     * of from this field.
     */
    DownloadListener listener;

    public void download(final String url, final String dirPath, final DownloadListener listener) {
        this.listener = listener;
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        // enqueue runs both callbacks on an OkHttp worker thread, so every result is sent through
        // handler rather than to the listener directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = STATUS_START;
                message.obj = listener;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                String absolutePath = createDirectory(dirPath);
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server gives no length; then no progress
                    // messages are sent, only the final success or failure.
                    long total = response.body().contentLength();
                    File file = new File(absolutePath, getFileName(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Example: 512 of 2048 bytes read gives 512 * 1.0f / 2048 * 100 = 25;
                            // the float multiply keeps the ratio from truncating to 0 before
                            // scaling.
                            int progress = (int) (sum * 1.0f / total * 100);
                            Message message = Message.obtain();
                            message.what = STATUS_PROGRESS;
                            message.arg1 = progress;
                            message.obj = listener;
                            handler.sendMessage(message);
                        }
                    }
                    // Success is posted only after the whole body has been written and flushed.
                    fos.flush();
                    Message message = Message.obtain();
                    message.getData().putString("path", file.getAbsolutePath());
                    message.obj = listener;
                    message.what = STATUS_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = STATUS_START;
                    message.obj = listener;
                    handler.sendMessage(message);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns everything after the last slash, for example "report.pdf" from a URL ending in
     * "/files/report.pdf".
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * mkdirs returns false when the directory already exists or cannot be made; createNewFile is
     * then tried at the same path, and the absolute path is returned either way.
     */
    private String createDirectory(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * Message codes passed from the network thread to handler; STATUS_START is the code used for
     * failures.
     */
    public static final int STATUS_START = 0;
    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_SUCCESS = 2;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the singleton and runs every listener callback there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadListener callback = (DownloadListener) msg.obj;
            // Codes other than the three constants are ignored.
            switch (msg.what) {
                case STATUS_START:
                    callback.onFailure();
                    break;
                case STATUS_PROGRESS:
                    callback.onProgress(msg.arg1);
                    break;
                case STATUS_SUCCESS:
                    callback.onSuccess(msg.getData().getString("path"));
                    break;
            }
        }
    };

}
