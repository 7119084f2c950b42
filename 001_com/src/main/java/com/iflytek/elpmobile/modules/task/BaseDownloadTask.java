package com.iflytek.elpmobile.modules.task;

import com.iflytek.elpmobile.modules.download.DownloadTask;

/**
 * The download task of the older task package; it is the download module's DownloadTask (url,
 * file name, target folder, callback; add / cancel / pause / resume).
 */
public abstract class BaseDownloadTask extends DownloadTask {
}
