/*
 * Contract for looking up, recording and deleting locally cached handout downloads, each keyed by
 * its download URL.
 */
package com.iflytek.elpmobile.pocket.ui.handout.download.local;

import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadInfo;

public interface HandoutCacheStore {

    HandoutDownloadInfo getDownloadInfo(String url);

    void updateDownloadInfo(HandoutDownloadInfo downloadInfo);

    void deleteLocalFile(String url, String filePath);
}
