/*
 * Receives bytes done, the total and their ratio; the streams pass -1 for all three when the total
 * is unknown.
 */
package com.iflytek.elpmobile.pocketplayer.network.download;

interface ProgressCallback {
    void onProgressChanged(long current, long total, float progress);
}
