/*
 * Downloads one URL from a byte offset into a local file and reports progress, success and failure
 * to an external listener on the Android main thread. DownloadManager runs it as a Runnable. run
 * subscribes to a ranged request on an IO thread, and writeCache copies the body through a
 * memory-mapped region while calling this class's own listener methods, which forward to the
 * external one. The success, failure and cancel paths call DownloadManager.finish so the next
 * queued worker can start.
 */
package com.iflytek.icola.lib_base.net.download;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.download.IWorker;

import android.annotation.SuppressLint;

import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.net.service.DownloadService;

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

    private DownloadInfo mDownloadInfo;
    private IDownloadProgressListener mDownloadProgressListener;
    private Disposable disposable;

    public DownloadWorker(DownloadInfo downloadInfo, IDownloadProgressListener downloadProgressListener) {
        mDownloadInfo = downloadInfo;
        mDownloadProgressListener = downloadProgressListener;
    }

    @Override
    public void run() {
        // Requests everything from readLength onward; a readLength of 1024 gives "bytes=1024-".
        String range = "bytes=" + mDownloadInfo.readLength + "-";
        disposable = ServiceManager.getInstance().getService(DownloadService.class)
                .download(range, mDownloadInfo.url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryWhenNetworkException())
                .map(new Function<ResponseBody, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(ResponseBody responseBody) throws Exception {
                        File progressFile = null;
                        // An IOException while writing deletes the partial file, notifies the
                        // listener directly on the IO thread, frees the slot and still emits
                        // mDownloadInfo. Other errors reach the error consumer below on the main
                        // thread.
                        try {
                            progressFile = new File(mDownloadInfo.savePath, mDownloadInfo.fileName);
                            writeCache(responseBody, progressFile, mDownloadInfo);
                        } catch (IOException e) {
                            if (progressFile != null && progressFile.exists()) {
                                progressFile.delete();
                            }
                            if (mDownloadProgressListener != null) {
                                mDownloadProgressListener.onFail(mDownloadInfo);
                            }
                            DownloadManager.getDownloadManager().finish(DownloadWorker.this);
                        }
                        return mDownloadInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownloadInfo>() {
                    @Override
                    public void accept(DownloadInfo downloadInfo) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mDownloadProgressListener != null) {
                            mDownloadProgressListener.onFail(mDownloadInfo);
                        }
                        DownloadManager.getDownloadManager().finish(DownloadWorker.this);
                    }
                });
    }

    /**
     * Frees the slot in DownloadManager first, then disposes the subscription so the request
     * stops; a second call only repeats finish.
     */
    public void cancel() {
        DownloadManager.getDownloadManager().finish(this);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @SuppressLint("CheckResult")
    public void writeCache(ResponseBody responseBody, File cache, DownloadInfo downloadInfo) throws IOException {
        if (!cache.getParentFile().exists()) {
            cache.getParentFile().mkdirs();
        }
        RandomAccessFile randomAccessFile = null;
        FileChannel channelOut = null;
        long allLength;
        // A contentLength of 0 means unknown, so readLength plus the response body's length is used
        // instead.
        if (downloadInfo.contentLength == 0) {
            allLength = downloadInfo.readLength + responseBody.contentLength();
        } else {
            allLength = downloadInfo.contentLength;
        }
        try {
            randomAccessFile = new RandomAccessFile(cache, "rwd");//rw 读写模式 rwd rws 同步
            channelOut = randomAccessFile.getChannel();
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, downloadInfo.readLength, allLength - downloadInfo.readLength);
            byte[] buffer = new byte[1024 * 4];

            int len;
            int record = 0;
            int progress = 0;
            while ((len = responseBody.byteStream().read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
                record += len;
                progress = (int) (record * 100f / allLength);
                progress(progress);
            }
            onSuccess(mDownloadInfo);
        } finally {
            responseBody.byteStream().close();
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
    public void progress(final int progress) {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        mDownloadProgressListener.progress(progress);
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void onSuccess(final DownloadInfo downloadInfo) {
        //下载完成后修改文件名称
        File f = new File(mDownloadInfo.savePath, mDownloadInfo.fileName);
        File f2 = new File(mDownloadInfo.savePath, mDownloadInfo.fileName.substring(0, mDownloadInfo.fileName.length() - 4));
        f.renameTo(f2);
        DownloadManager.getDownloadManager().finish(this);
        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        if (mDownloadProgressListener != null) {
                            mDownloadProgressListener.onSuccess(mDownloadInfo);
                        }
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void onFail(final DownloadInfo downloadInfo) {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        mDownloadProgressListener.onFail(downloadInfo);
                    }
                });
        cancel();
    }

    @Override
    public String getId() {
        return mDownloadInfo.url;
    }
}
