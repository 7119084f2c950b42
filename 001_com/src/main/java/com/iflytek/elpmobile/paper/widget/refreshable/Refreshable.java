/*
 * Contract for a section that can reload its data and report, within a timeout, whether its last
 * reload refreshed.
 */
package com.iflytek.elpmobile.paper.widget.refreshable;

public interface Refreshable {
    void reloadData();

    int RESULT_TIMEOUT = -1;
    int RESULT_REFRESHED = 1;
    int RESULT_NOT_REFRESHED = 0;

    int awaitRefresh(long timeOutMs) throws InterruptedException;

    void setVisibility(int visibility);

    String getRefreshTag();
}
