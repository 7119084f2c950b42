/*
 * Makes two native PDF libraries available and loads them into the process. If both .so files
 * already sit in the app's private jniLibs directory they can be loaded at once. Otherwise a zip
 * is downloaded into a cache directory, and on a background thread it is unzipped, the two
 * libraries are copied from its pdfSo/ folder into the private directory, and they are loaded.
 * prepare only starts a download when a file is missing, while prepareWithCallback also reports
 * onStart and then onLoaded or onFailed. The unzip-and-load step runs under a lock on the class,
 * so two helpers never extract and copy at the same time.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.utils.LocalFileUtils;
import com.iflytek.elpmobile.framework.utils.ZipUtils;
import com.iflytek.elpmobile.pocket.storage.AppEngine;

import java.io.File;
import java.io.IOException;

public class LoadPdfSoHelper {

    /**
     * With no callback, libraries that are already present are not loaded here; only a missing
     * file leads to a download.
     */
    public static void prepare(Context context){
        LoadPdfSoHelper helper = new LoadPdfSoHelper(context);
        if(!helper.areFilesPresent()){
            helper.startDownload();
        }
    }

    public static void prepareWithCallback(Context context, PdfSoCallback callback){
        LoadPdfSoHelper helper = new LoadPdfSoHelper(context);
        if(!helper.areFilesPresent()){
            helper.setCallback(callback);
            helper.startDownload();
        }else{
            // When both files are present, loading runs on the caller's thread and the callback
            // fires before this returns. When a file is missing, the callbacks come later, from
            // the download listener or the unzip thread.
            if(callback != null){
                callback.onStart();
                if(helper.loadLibraries()){
                    callback.onLoaded();
                }else{
                    callback.onFailed();
                }
            }
        }
    }

    public interface PdfSoCallback{
        void onStart();
        void onLoaded();
        void onFailed();
    }

    /**
     * These file names are used both inside the zip's pdfSo/ folder and in the private library
     * directory.
     */
    private static final String JNI_LIB_NAME = "libjniPdfium.so";

    private static final String MOD_LIB_NAME = "libmodpdfium.so";

    private static final String ZIP_NAME = "pdfSo.zip";

    private Context context;

    private String libDir;

    private String downloadDir;

    private PdfSoCallback callback;

    public void setCallback(PdfSoCallback callback){
        this.callback = callback;
    }

    public LoadPdfSoHelper(Context context){
        this.context = context.getApplicationContext();
        // getDir returns the app-private jniLibs directory, creating it if needed. The trailing
        // slash lets the path getters simply append a file name.
        this.libDir = this.context.getDir("jniLibs", Context.MODE_PRIVATE).getAbsolutePath() + "/";
        // The cache directory holds the zip and its extracted contents. It is created here when
        // missing so the download has a target.
        this.downloadDir = AppEngine.getInstance().getCacheDir() + "jniLibs/";
        File file = new File(downloadDir);
        if(file != null && !file.exists())file.mkdirs();
    }

    public boolean areFilesPresent() {
        // Only existence is checked, not content; a present file that cannot be loaded only shows
        // up as false from loadLibraries.
        return LocalFileUtils.exists(getJniLibPath()) && LocalFileUtils.exists(getModLibPath());
    }

    /**
     * The mod library is loaded before the JNI library, and if the first load fails the second is
     * not tried. Link failures are Errors, not Exceptions, so catching Error turns them into
     * false.
     */
    public boolean loadLibraries() {
        boolean success = false;
        try {
            System.load(getModLibPath());
            System.load(getJniLibPath());
            success = true;
        } catch (Error ex){}
        return  success;
    }

    public void startDownload(){
        // onStart fires before the download is queued; every later outcome arrives through
        // downloadListener.
        if(callback != null)callback.onStart();
        DownloadManager.getInstance(context).download("http://203.0.113.10:8080/download/pdfSo.zip", downloadDir, ZIP_NAME, false, downloadListener);
    }

    private String getJniLibPath() {
        return String.format("%s%s", libDir, JNI_LIB_NAME);
    }

    private String getModLibPath() {
        return String.format("%s%s", libDir, MOD_LIB_NAME);
    }

    private String getZipPath() {
        return String.format("%s%s", downloadDir, ZIP_NAME);
    }

    /**
     * These are the paths as extracted; the zip must contain a pdfSo/ folder holding both
     * libraries.
     */
    private String getJniSoPath() {
        return String.format("%s%s%s", downloadDir, "pdfSo/", JNI_LIB_NAME);
    }

    private String getModSoPath() {
        return String.format("%s%s%s", downloadDir, "pdfSo/", MOD_LIB_NAME);
    }


    /**
     * Work runs on a new thread, so the callbacks from here arrive off the caller's thread.
     */
    private void unzipAndLoad(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (LoadPdfSoHelper.class){
                    try {
                        // Presence is checked again inside the lock, since another helper may have
                        // finished extracting and copying while this thread waited.
                        if(areFilesPresent()){
                            boolean success = loadLibraries();
                            if(callback != null){
                                if(success)callback.onLoaded();
                                else callback.onFailed();
                            }
                        }else{
                            // A result of 0 counts as success. Any other unzip result, or a failed
                            // copy that sets the result to 1, takes the cleanup branch.
                            int result = ZipUtils.unzip(new File(getZipPath()), downloadDir);
                            if(result == 0){
                                // copy the extracted libraries into the private lib dir
                                boolean jniSuccess = LocalFileUtils.copyFile(getJniSoPath(), getJniLibPath());
                                boolean modSuccess = LocalFileUtils.copyFile(getModSoPath(), getModLibPath());
                                result = (jniSuccess && modSuccess) ? 0 : 1;
                            }
                            if(result == 0){
                                boolean success = loadLibraries();
                                if(callback != null){
                                    if(success)callback.onLoaded();
                                    else callback.onFailed();
                                }
                            }else{
                                // Deleting the whole download directory, zip included, means the
                                // next prepare finds the files missing and downloads again.
                                LocalFileUtils.deleteDir(new File(downloadDir));
                                if(callback != null)callback.onFailed();
                            }
                        }
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        if(callback != null)callback.onFailed();
                    }
                }
            }
        }).start();
    }

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String filePath) {
            
        }

        @Override
        public void onDownloadProcess(String filePath, int process) {

        }

        @Override
        public void onDownloadError(String filePath, int errorCode) {

            // Code 3003 is ignored with no callback at all. Code 4001 goes straight to
            // unzipAndLoad, as a finished download does. Every other code reports onFailed.
            switch(errorCode) {
                case 3003:
                    break;

                case 4001:
                    unzipAndLoad();
                    break;
                default:
                    if(callback != null)callback.onFailed();
                    break;
            }
        }

        @Override
        public void onDownloadFinish(String filePath) {
            unzipAndLoad();
        }
    };
}
