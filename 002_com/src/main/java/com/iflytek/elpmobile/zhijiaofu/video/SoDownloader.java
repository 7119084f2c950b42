package com.iflytek.elpmobile.zhijiaofu.video;

import android.content.Context;
import android.os.AsyncTask;

import com.iflytek.elpmobile.zhijiaofu.filedownload.CommonFileManager;
import com.iflytek.elpmobile.zhijiaofu.filedownload.module.DownloadFileDTO;
import com.iflytek.elpmobile.zhijiaofu.filedownload.state.FileDownloadCallback;
import com.iflytek.elpmobile.zhijiaofu.modules.filedownload.VideoSoDTO;
import com.iflytek.elpmobile.zhijiaofu.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * 用于下载所需的armeabi-v7a的so文件。任务为：
 * <ol>
 *     <li>检查是否已下载，若下载则执行解压后到加载。</li>
 *     <li>若未下载，则调用下载接口下载。下载成功之后执行解压并且加载。</li>
 * </ol>
 */
public class SoDownloader {
    private Context appContext;

    private static SoDownloader instance;

    public static String loadState = "";

    private SoDownloader(Context context) {
        this.appContext = context;
    }

    public static SoDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new SoDownloader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * so文件是否已经解压缩好
     * @param dir 待检查的so文件所在目录
     */
    private boolean fileExists(String dir) {
        boolean flag = false;
        File file = new File(dir);
        flag = file.exists();
        return flag;
    }

    /**
     * 查找已下载的文件，不存在时返回null
     * @param targetPath 目标文件路径
     * @param name 目标文件名字
     */
    private File findFile(String targetPath, String name) {
        File file = null;
        if (targetPath != null) {
            file = new File(targetPath + name);
            if (!file.exists()) {
                file = null;
            }
        }
        return file;
    }

    public void startDownload() {
        final VideoSoDTO soDto = new VideoSoDTO();
        soDto.setId("videoSo");
        soDto.setName("armeabi-v7a.zip");
        soDto.setUrl("http://downloads.example:8081/armeabi-v7a.zip");
        // 新建下载文件类
        final CommonFileManager fileManager = new CommonFileManager(appContext, VideoSoDTO.class);
        DownloadFileDTO fileDDto = fileManager.getEntryState(soDto.getId());
        // 校验是否已经下载
        if (fileDDto == null || findFile(fileDDto.getTargetPath(), fileDDto.getName()) == null) {
            // 如果没下载,则下载
            fileManager.addEntry(soDto, new FileDownloadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String name) {

                }

                @Override
                public void onSuccess() {
                    DownloadFileDTO fileDDto = fileManager.getEntryState(soDto.getId());
                    unzipSoFiles(fileDDto);
                }

                @Override
                public void onFailure(int errorCode) {

                }
            });
        } else {
            unzipSoFiles(fileDDto);
        }
    }



    private void unzipSoFiles(final DownloadFileDTO downloadFile) {
        if (downloadFile != null) {
            final File libDir = appContext.getDir("libs", Context.MODE_PRIVATE);
            new AsyncTask() {
                /**
                 * Runs on the UI thread after {@link #doInBackground}. The
                 * specified result is the value returned by {@link #doInBackground}.
                 * <p/>
                 * This method won't be invoked if the task was cancelled.
                 *
                 * @param o The result of the operation computed by {@link #doInBackground}.
                 * @see #onPreExecute
                 * @see #doInBackground
                 * @see #onCancelled(Object)
                 */
                @Override
                protected void onPostExecute(Object o) {
                    onUnzipped((Boolean) o);
                }

                /**
                 * Runs on the UI thread before {@link #doInBackground}.
                 *
                 * @see #onPostExecute
                 * @see #doInBackground
                 */
                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Object doInBackground(Object[] params) {
                    return unzipInBackground(params);
                }

                protected Boolean unzipInBackground(Object... params) {
                    File zipFile;
                    File destDir;
                    boolean flag;
                    destDir = libDir;
                    String filePath = downloadFile.getTargetPath() + "/armeabi-v7a" + ".zip";
                    zipFile = new File(filePath);
                    flag = false;
                    try {
                        if (ZipUtils.unzip(zipFile, destDir.toString()) == 0){
                            flag = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return flag;
                }

                protected void onUnzipped(Boolean success) {
                    if (success) {
                        // 解压缩完毕,校验库文件
                        loadNativeLibs(libDir.toString());
                    }
                }
            }.execute();
        }
    }

    private void loadNativeLibs(final String dir) {
        new AsyncTask() {
            /**
             * Runs on the UI thread after {@link #doInBackground}. The
             * specified result is the value returned by {@link #doInBackground}.
             * <p/>
             * This method won't be invoked if the task was cancelled.
             *
             * @param o The result of the operation computed by {@link #doInBackground}.
             * @see #onPreExecute
             * @see #doInBackground
             * @see #onCancelled(Object)
             */
            @Override
            protected void onPostExecute(Object o) {
                onLoaded((Boolean) o);
            }

            /**
             * Runs on the UI thread before {@link #doInBackground}.
             *
             * @see #onPostExecute
             * @see #doInBackground
             */
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Object doInBackground(Object[] params) {
                return verifyInBackground(params);
            }

            // 校验是否完整
            protected Boolean verifyInBackground(Object... params) {
                return NativeLibChecker.verifyLibs(dir);
            }

            protected void onLoaded(Boolean success) {
                if (success) {
                    loadState = LoadStatus.LOAD_FINISH;
                }
            }
        }.execute();
    }
}
