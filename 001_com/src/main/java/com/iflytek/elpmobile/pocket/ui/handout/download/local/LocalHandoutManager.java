/*
 * Reports handouts already stored on the device as finished downloads, and deletes their files.
 * HandoutInfoHelper checks whether a file exists and maps a URL to its storage path. Nothing is
 * held in memory, so every lookup asks HandoutInfoHelper again, and callers share one instance
 * through getInstance.
 */
package com.iflytek.elpmobile.pocket.ui.handout.download.local;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutInfoHelper;

import java.io.File;

public class LocalHandoutManager implements HandoutCacheStore {

    private static LocalHandoutManager instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static LocalHandoutManager getInstance() {
        if (instance == null) {
            synchronized (LocalHandoutManager.class) {
                if (instance == null)
                    instance = new LocalHandoutManager();
            }
        }
        return instance;
    }

    @Override
    public HandoutDownloadInfo getDownloadInfo(String url) {
        HandoutDownloadInfo downloadInfo = null;
        if (HandoutInfoHelper.isHandoutExist(url)) {
            downloadInfo = new HandoutDownloadInfo();
            downloadInfo.setProgress(100);
            downloadInfo.setDownloadUrl(url);
            downloadInfo.setStoragePath(HandoutInfoHelper.getStoragePathByUrl(url));
            downloadInfo.setDownStatus(5);
        }
        return downloadInfo;
    }

    @Override
    public void updateDownloadInfo(HandoutDownloadInfo downloadInfo) {

    }

    /**
     * 删除本地文件 （如果二者都为空，直接返回）
     */
    @Override
    public void deleteLocalFile(String url, String filePath) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(filePath))
            return;

        // An empty path is replaced by the one derived from the URL, so either argument alone
        // finds the file; a given path wins over the URL.
        if (TextUtils.isEmpty(filePath))
            if (!TextUtils.isEmpty(url))
                filePath = HandoutInfoHelper.getStoragePathByUrl(url);

        if (!TextUtils.isEmpty(filePath))
            FileUtils.deleteFile(new File(filePath));
    }


}
