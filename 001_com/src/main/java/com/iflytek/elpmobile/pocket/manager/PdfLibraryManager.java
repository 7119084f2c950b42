/*
 * Makes two native PDF libraries available in the process and reports the outcome to registered
 * PdfLibraryObserver objects. prepareLibrary loads the libraries if both files already sit in the
 * private lib dir; otherwise it extracts a cached zip, or downloads that zip first. Download
 * callbacks become Messages on PdfLibraryHandler. A finish or retry message starts extractAndLoad,
 * which unzips, copies and loads on a new thread and posts the result back through the same
 * handler. Observers are therefore called on the handler's thread. Each queued Message, though not
 * the loaded/failed result, is sent only while at least one observer is registered.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.ZipUtils;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.io.File;
import java.io.IOException;

/**
 * Pdf libs manager
 */
public class PdfLibraryManager extends android.database.Observable<PdfLibraryManager.PdfLibraryObserver> {

    /**
     * Distinct what codes for PdfLibraryHandler; MSG_CHECK_LIBRARY and MSG_DOWNLOAD_FINISH both
     * lead to extractAndLoad.
     */
    private static final int MSG_CHECK_LIBRARY = 0xc7;
    private static final int MSG_DOWNLOAD_START = 0xc8;
    private static final int MSG_DOWNLOAD_PROGRESS = 0xc9;
    private static final int MSG_DOWNLOAD_FINISH = 0xca;
    private static final int MSG_DOWNLOAD_ERROR = 0x190;
    private static volatile PdfLibraryManager sInstance;
    private static final String PDF_LIB_NAME = "libjniPdfium.so";
    private static final String MOD_LIB_NAME = "libmodpdfium.so";
    private static final String PDF_ZIP_NAME = "pdfSo.zip";
    private String mLibDir;
    private String mZipDir;
    private PdfLibraryHandler mHandler;

    public static PdfLibraryManager getInstance() {
        if (sInstance == null) {
            synchronized (PaperDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new PdfLibraryManager();
                }
            }
        }
        return sInstance;
    }

    private PdfLibraryManager() {
        // Final home of both .so files. It ends in a slash so the path getters can append a file
        // name directly, e.g. mLibDir "/d/" gives "/d/libjniPdfium.so".
        mLibDir = AppEngine.getInstance().getApplication().getDir("jniLibs", Context.MODE_PRIVATE).getAbsolutePath() + "/";
        mZipDir = AppEngine.getInstance().getCacheDir() + "jniLibs/";

        // This is the only place the download directory is created; the failure branch of
        // extractAndLoad deletes it.
        File file = new File(mZipDir);
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        // The no-argument Handler constructor binds to the Looper of the thread that first calls
        // getInstance, so that thread must have a Looper, and observer callbacks run on it.
        mHandler = new PdfLibraryHandler(this);
    }

    /**
     * Is pdf library exist?
     *
     * @return
     */
    public boolean isLibraryPresent() {
        // True when both files exist; it says nothing about whether they are loaded into this
        // process.
        return FileUtils.exists(getPdfLibPath()) && FileUtils.exists(getModPdfLibPath());
    }

    /**
     * 1. check library is exist
     * 2. if not, check zip is exist
     * 2.1 if check zip at local, extract and save to lib dir, notify callback
     * 2.2 if not check at local, download and do 2.1
     * 3. if loaded, notify callback
     */
    public void prepareLibrary() {
        // Even when the files exist and load, the result goes through sendFinishMessage. Its
        // handler runs extractAndLoad, which finds the files present, loads them again and posts
        // onLibraryLoaded. With no observers registered the message is not sent and nobody is
        // notified.
        if (isLibraryPresent() && loadLibraries()) {
            // present, loaded, notify observers
            mHandler.sendFinishMessage();
        } else {
            // A zip left by an earlier download is reused. Otherwise it is downloaded into mZipDir
            // as PDF_ZIP_NAME, and PdfDownloadListener carries start, progress, error and finish
            // into mHandler.
            if (FileUtils.exists(getZipPath())) {
                // exist
                extractAndLoad();
            } else {
                // download
                DownloadManager.getInstance(AppEngine.getInstance().getApplication()).download("https://www.edu.example/apppocket/pdf/getPdfToolUrl", mZipDir, PDF_ZIP_NAME, false, new PdfDownloadListener(mHandler));
            }
        }
    }

    /**
     * load libraries (must mod, pdf)
     *
     * @return
     */
    private boolean loadLibraries() {
        try {
            // The mod library is loaded first; if it throws, the pdf library is not attempted.
            // Catching Error covers UnsatisfiedLinkError, which is reported as false.
            System.load(getModPdfLibPath());
            System.load(getPdfLibPath());
            return true;
        } catch (Error e) {
            // load failed
            return false;
        }
    }

    /**
     * pdfium lib full path
     *
     * @return
     */
    private String getPdfLibPath() {
        return String.format("%s%s", mLibDir, PDF_LIB_NAME);
    }

    /**
     * modpdfium lib full path
     *
     * @return
     */
    private String getModPdfLibPath() {
        return String.format("%s%s", mLibDir, MOD_LIB_NAME);
    }

    /**
     * zip file full path
     *
     * @return
     */
    private String getZipPath() {
        return String.format("%s%s", mZipDir, PDF_ZIP_NAME);
    }

    /**
     * pdf lib path after extract
     *
     * @return
     */
    private String getExtractedPdfPath() {
        // The copy step reads from a pdfSo/ folder under mZipDir, so the zip has to hold both
        // libraries under that folder name.
        return String.format("%s%s%s", mZipDir, "pdfSo/", PDF_LIB_NAME);
    }

    /**
     * modpdf lib path after extract
     *
     * @return
     */
    private String getExtractedModPath() {
        return String.format("%s%s%s", mZipDir, "pdfSo/", MOD_LIB_NAME);
    }

    /**
     * 1. extract zip file
     * 2. move so to jnilibs dir
     * 3. load so
     * 4. if step 1 or 2 fails, delete the zip dir
     */
    private void extractAndLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A class-level lock runs extraction threads one at a time. A thread started while
                // another runs waits; if the first one copied the files, it then finds them
                // present and only loads them.
                synchronized (PdfLibraryManager.class) {
                    try {
                        // check and load jniPdfium lib
                        if (isLibraryPresent()) {
                            boolean loaded = loadLibraries();
                            mHandler.notifyLoaded(loaded);
                        } else {
                            int ret = -1;
                            boolean success = true;
                            // zip has been extracted, just load option
                            if (!FileUtils.exists(getExtractedModPath()) || !FileUtils.exists(getExtractedPdfPath())) {
                                // 1
                                ret = ZipUtils.unzip(new File(getZipPath()), mZipDir);
                            } else {
                                // Both extracted files already exist from an earlier run, so
                                // unzipping is skipped and they are copied straight away.
                                ret = 0;
                            }
                            // Any unzip result other than 0 skips the copy and ends in the cleanup
                            // branch.
                            if (ret == 0) {
                                // 2, both copies are always attempted
                                success = FileUtils.copyFile(getExtractedPdfPath(), getPdfLibPath()) && success;
                                success = FileUtils.copyFile(getExtractedModPath(), getModPdfLibPath()) && success;
                                ret = success ? 0 : 1;
                            }
                            // ret is 0 only if unzip (or the skip) and both copies succeeded; a
                            // failed copy sets 1. The failure branch deletes mZipDir, zip
                            // included, so the next prepareLibrary downloads it again.
                            if (ret == 0) {
                                // 3
                                boolean loaded = loadLibraries();
                                mHandler.notifyLoaded(loaded);
                            } else {
                                // has error, clean up
                                FileUtils.deleteDirectory(new File(mZipDir));

                                mHandler.notifyLoaded(false);
                            }
                        }
                    } catch (IOException e) {
                        // An IOException from the file steps reports failure. Unlike a nonzero
                        // ret, it leaves mZipDir and the zip in place for the next attempt.
                        ThrowableExtension.printStackTrace(e);
                        mHandler.notifyLoaded(false);
                    }
                }
            }
        }).start();
    }

    public void release() {
        // Drops every observer, then removes all pending messages and posted runnables. An
        // extraction thread still running afterwards posts its result to an empty observer list.
        unregisterAll();
        mHandler.removeCallbacksAndMessages(null);
    }

    private static class PdfDownloadListener implements DownloadListener {
        private PdfLibraryHandler mHandler;

        PdfDownloadListener(PdfLibraryHandler handler) {
            mHandler = handler;
        }

        @Override
        public void onDownloadStart(String s) {
            mHandler.sendStartMessage();
        }

        @Override
        public void onDownloadProcess(String s, int i) {
            mHandler.sendProgressMessage(i);
        }

        @Override
        public void onDownloadError(String s, int i) {
            // Code 3003 produces no callback. Code 4001 re-runs the extract-and-load path via
            // MSG_CHECK_LIBRARY, like a finished download. Any other code ends in onLibraryFailed.
            switch (i) {
                case 3003:
                    break;
                case 4001:
                    mHandler.sendRetryMessage();
                    break;
                default:
                    mHandler.sendErrorMessage(i);
                    break;
            }
        }

        @Override
        public void onDownloadFinish(String s) {
            mHandler.sendFinishMessage();
        }
    }

    public interface PdfLibraryObserver {

        /**
         * library has been loaded
         */
        void onLibraryLoaded();

        /**
         * library failed to load or download
         */
        void onLibraryFailed();

        /**
         * show download start
         */
        void onDownloadStart2();

        /**
         * @param percent progress
         */
        void onDownloadProgress(int percent);
    }

    private static class PdfLibraryHandler extends Handler {
        private PdfLibraryManager mManager;

        PdfLibraryHandler(PdfLibraryManager manager) {
            mManager = manager;
        }

        /**
         * Unlike the send methods, it posts without checking for observers. The list is read when
         * the Runnable runs, from the singleton, which is the same object as mManager.
         */
        void notifyLoaded(final boolean loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (PdfLibraryObserver observer : getInstance().mObservers) {
                        if (loaded) {
                            observer.onLibraryLoaded();
                        } else {
                            observer.onLibraryFailed();
                        }
                    }
                }
            });
        }

        void sendRetryMessage() {
            if (!ListUtils.isEmpty(mManager.mObservers)){
                Message msg = obtainMessage();
                msg.what = MSG_CHECK_LIBRARY;
                sendMessage(msg);
            }
        }

        void sendStartMessage() {
            if (!ListUtils.isEmpty(mManager.mObservers)){
                Message msg = obtainMessage();
                msg.what = MSG_DOWNLOAD_START;
                sendMessage(msg);
            }
        }

        void sendProgressMessage(int percent) {
            if (!ListUtils.isEmpty(mManager.mObservers)){
                Message msg = obtainMessage();
                msg.what = MSG_DOWNLOAD_PROGRESS;
                msg.arg1 = percent;
                sendMessage(msg);
            }
        }

        void sendErrorMessage(int errCode) {
            if (!ListUtils.isEmpty(mManager.mObservers)){
                Message msg = obtainMessage();
                msg.what = MSG_DOWNLOAD_ERROR;
                msg.arg1 = errCode;
                sendMessage(msg);
            }
        }

        void sendFinishMessage() {
            // Skipping this when nobody is registered means a finished download never starts
            // extraction; the zip is then picked up by the next prepareLibrary through its
            // zip-exists branch.
            if (!ListUtils.isEmpty(mManager.mObservers)){
                Message msg = obtainMessage();
                msg.what = MSG_DOWNLOAD_FINISH;
                sendMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both cases share one step because extractAndLoad also handles files that are
                // already present.
                case MSG_CHECK_LIBRARY:
                case MSG_DOWNLOAD_FINISH:
                    // extract and try load
                    mManager.extractAndLoad();
                    break;
                case MSG_DOWNLOAD_START:
                    for (PdfLibraryObserver observer : mManager.mObservers) {
                        observer.onDownloadStart2();
                    }
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    for (PdfLibraryObserver observer : mManager.mObservers) {
                        observer.onDownloadProgress(msg.arg1);
                    }
                    break;
                case MSG_DOWNLOAD_ERROR:
                    // msg.arg1 holds the download error code, but observers only get
                    // onLibraryFailed without it.
                    for (PdfLibraryObserver observer : mManager.mObservers) {
                        observer.onLibraryFailed();
                    }
                    break;
            }
        }
    }
}
