package com.velrono.garage.android.lame;

/**
 * LAME MP3 编码器的 JNI 接口，由 native 库实现（LameRecorder / Mp3Recorder 的静态块加载）
 */
public class SimpleLame {

    /**
     * 初始化编码器
     *
     * @param inSampleRate  输入采样率
     * @param outChannel    输出声道数
     * @param outSampleRate 输出采样率
     * @param outBitrate    输出码率（kbps）
     */
    public static native void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate);

    /** 编码 16 位 PCM，返回写入 mp3buf 的字节数 */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    /** 编码字节形式的 16 位 PCM，返回写入 mp3buf 的字节数 */
    public static native int encodeByte(byte[] bufferLeft, byte[] bufferRight, int samples, byte[] mp3buf);

    /** 输出编码器中剩余的数据，返回写入 mp3buf 的字节数 */
    public static native int flush(byte[] mp3buf);

    public static native void close();
}
