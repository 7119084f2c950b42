package com.iflytek.elpmobile.pocketplayer.network.download;

/**
 * Progress of a download read through ProgressHelper.withProgress.
 */
public interface ProgressListener {

    /**
     * @param bytesWritten    bytes read so far
     * @param contentLength   total length, -1 when unknown
     * @param progressPercent bytesWritten / contentLength (0..1), 0 when the length is unknown
     * @param networkSpeed    bytes per second since the download started
     */
    void onProgressChanged(long bytesWritten, long contentLength, float progressPercent, float networkSpeed);
}
