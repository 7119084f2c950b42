package com.iflytek.record;

/**
 * 一次录音的参数：采样率（RecorderManager 按设置填入）与输出文件
 */
public class RecordParams {

    private int sampleRate = 16000;
    private String fileId;

    public int getSampleRate() {
        return sampleRate;
    }

    void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
