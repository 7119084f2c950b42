/*
 * Probes microphone access by opening an AudioRecord with the public static settings below (mic,
 * 44100 Hz, stereo, 16-bit PCM), then checking whether recording starts and gives data. The record
 * is released before each of the three returns.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CheckAudioPermission {
    // 音频获取源  
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    // 设置音频的采样率  
    public static int sampleRateInHz = 44100;
    // 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声  
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    // 音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。  
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    // 缓冲区字节大小  
    public static int bufferSizeInBytes = 0;

    public static boolean isHasPermission(Context context) {
        bufferSizeInBytes = 0;
        // The buffer is the platform minimum for the current settings, so changing any of the
        // static fields before a call changes the probe.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制音频  
        try {
            // A record that failed to initialize throws here; the exception is printed and the
            // state checks below decide the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
        }
        /** 
         * 根据开始录音判断是否有录音权限 
         */
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING
                && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.release();
            return false;
        }
        // A record that still reports stopped after the start attempt counts as allowed, and no
        // data is read.
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.release();
            return true;
        }
        byte[] bytes = new byte[1024];
        /** 
         * 根据读取的音频判断是否有录音权限 
         */
        int length = audioRecord.read(bytes, 0, bytes.length);
        // Reading one 1024-byte block that returns an error code or no bytes counts as no
        // permission.
        if (length == AudioRecord.ERROR_INVALID_OPERATION || length <= 0) {
            audioRecord.stop();
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }
}
