/*
 * Download lifecycle states; their declaration order is the sort order of download items.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

public enum VideoDownloadState {
    init, downloading, wait, pause, pause_passive, error, finish
}
