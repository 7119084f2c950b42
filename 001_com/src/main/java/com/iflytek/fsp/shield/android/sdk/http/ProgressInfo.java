package com.iflytek.fsp.shield.android.sdk.http;

/**
 * 应答读取进度
 */
public class ProgressInfo {

    private final long currentLength;
    private final long totalLength;

    public ProgressInfo(long currentLength, long totalLength) {
        this.currentLength = currentLength;
        this.totalLength = totalLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    /** 总长度，未知时为 -1 或 0 */
    public long getTotalLength() {
        return totalLength;
    }
}
