package com.iflytek.record;

/**
 * 录音过程回调（在录音线程上调用）
 */
public interface IRecorderListener {

    /**
     * 录音开始前调用；返回 false 时不录音，并以 onError 结束
     */
    boolean onStart(RecordParams param);

    void onError(RecordParams param, int errCode);

    /**
     * 一段 16 位单声道 PCM 数据
     *
     * @return 已处理的字节数
     */
    int onRecordData(byte[] data);

    /** 录音被系统中断 */
    void onRecordInterrupt();

    void onFinished(RecordParams param);
}
