/*
 * Downloads one URL to a file with resume support, running as an IWorker under DownloadManager.
 * run() sends a ranged request through the download service on an io thread and retries through
 * RetryWhenNetworkException. writeCache then streams the body into a memory-mapped region of the
 * target file, starting at the offset already read. Progress, success and failure are reposted to
 * the Android main thread for the listener. On success the file is renamed and finish() frees the
 * slot; on failure cancel() frees the slot and also disposes the request.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.download;
import com.iflytek.icola.lib_base.net.download.DownloadInfo;

import com.iflytek.icola.lib_base.net.download.RetryWhenNetworkException;

import android.annotation.SuppressLint;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.service.DownloadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.ResponseBody;

public class DownloadWorker implements IWorker, IDownloadProgressListener {

    /**
     * Supplies url, savePath, fileName, readLength and contentLength; readLength is both the
     * resume offset and the start of the mapped file region.
     */
    private DownloadInfo mDownloadInfo;

    private IDownloadProgressListener mDownloadProgressListener;

    /**
     * Handle for the running request; cancel() disposes it and sets it to null, so a second cancel
     * leaves the stream alone.
     */
    private Disposable disposable;

    public DownloadWorker(DownloadInfo downloadInfo, IDownloadProgressListener downloadProgressListener) {
        mDownloadInfo = downloadInfo;
        mDownloadProgressListener = downloadProgressListener;
    }

    @Override
    public void run() {

        // The Range value "bytes=N-" asks for everything from byte N on; with readLength 0 it is
        // "bytes=0-", which is the whole file.
        disposable = ServiceManager.getInstance().getService(DownloadService.class)
                .download("bytes=" + mDownloadInfo.readLength + "-", mDownloadInfo.url)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryWhenNetworkException())
                .map(new Function<ResponseBody, DownloadInfo>() {

                    @Override
                    public DownloadInfo apply(ResponseBody responseBody) throws Exception {
                        // An IOException while writing deletes the partial file and reports
                        // failure, yet the info is still returned, so the empty success consumer
                        // receives it; other exceptions reach the error consumer below.
                        File file = null;
                        try {
                            file = new File(mDownloadInfo.savePath, mDownloadInfo.fileName);
                            writeCache(responseBody, file, mDownloadInfo);
                        } catch (IOException e) {
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                            onFail(mDownloadInfo);

                        }
                        return mDownloadInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadInfo>() {
                    // Nothing is done here because success and failure are already reported from
                    // inside writeCache and the map step.
                    @Override
                    public void accept(DownloadInfo info) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any other error, including one that remains after the retry policy gives
                        // up, is reported through onFail, which also cancels this worker.
                        onFail(mDownloadInfo);
                    }
                });
    }

    /**
     * Removes this worker from the manager's queues, which may start the next waiting worker, and
     * then stops the request if it is still live.
     */
    public void cancel() {
        DownloadManager.getDownloadManager().finish(this);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }


    /**
     * 把下载的文件写入本地
     */
    @SuppressLint("CheckResult")
    public void writeCache(ResponseBody body, File file, DownloadInfo info) throws IOException {
        // Parent directories are created first, since RandomAccessFile cannot create a file inside
        // a missing directory.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        //支持断点续传
        long contentLength;
        // A stored content length of 0 means unknown, so the already read length plus the
        // response's own length is used instead.
        if (info.contentLength == 0) {
            // A negative body length means the server sent none, and without a total length the
            // mapped region below cannot be sized.
            if (body.contentLength() < 0) {
                throw new IOException("Unknown content length");
            }
            contentLength = info.readLength + body.contentLength();
        } else {
            contentLength = info.contentLength;
        }

        int len = 0;
        int read_range = 0;
        // "rwd" opens the file for reading and writing and creates it if absent, so a partial file
        // from an earlier run keeps its first readLength bytes.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
        FileChannel channelOut = randomAccessFile.getChannel();

        try {
            // Maps only the missing tail: with readLength 400 and contentLength 1000 the region
            // covers bytes 400 to 999, which is 600 bytes, and mapping past the end of the file
            // grows it to 1000 bytes.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, info.readLength, contentLength - info.readLength);
            byte[] buffer = new byte[1024 * 4];
            while ((len = body.byteStream().read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
                // read_range counts only the bytes from this response, so in the example above 300
                // new bytes report 30 percent.
                read_range += len;
                progress((int) (read_range * 100.0F / contentLength));
            }
            // onSuccess runs here on the io thread, before the streams are closed in the finally
            // block.
            onSuccess(mDownloadInfo);
        } finally {
            // Closing happens on every exit, so an exception in the middle of the copy still
            // releases the body and file handles before it reaches the map step in run().
            body.byteStream().close();
            if (channelOut != null) {
                channelOut.close();
            }

            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void progress(int progress) {
        // Moves to the main thread so listener callbacks never run on the io thread; the value 1
        // only triggers the emission.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer finish) {
                        mDownloadProgressListener.progress(progress);
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void onSuccess(DownloadInfo info) {
        // The last four characters of the name are dropped, so "notes.pdf.tmp" becomes
        // "notes.pdf".
        File preFile = new File(mDownloadInfo.savePath, mDownloadInfo.fileName);
        File newFile = new File(mDownloadInfo.savePath, mDownloadInfo.fileName.substring(0,
                mDownloadInfo.fileName.length() - 4));
        preFile.renameTo(newFile);
        // The slot is freed before the listener hears of success, so the next queued worker may
        // already be running when onSuccess fires.
        DownloadManager.getDownloadManager().finish(this);
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer finish) {
                        if (mDownloadProgressListener != null) {
                            mDownloadProgressListener.onSuccess(mDownloadInfo);
                        }
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void onFail(DownloadInfo downloadInfo) {
        // The listener is notified later on the main thread, while cancel() below runs at once on
        // the calling thread.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer finish) {
                        if (mDownloadProgressListener != null) {
                            mDownloadProgressListener.onFail(downloadInfo);
                        }
                    }
                });
        cancel();
    }


    @Override
    public String getId() {
        // The URL is the identity DownloadManager uses to refuse a second enqueue of the same
        // download.
        return mDownloadInfo.url;
    }
}
