/*
 * A runnable task with a string id that DownloadManager uses to reject duplicates.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.download;

public interface IWorker extends Runnable {

    String getId();
}
