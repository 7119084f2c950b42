package com.iflytek.elpmobile.utils;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.util.AudioLevel;

/**
 * 原生库加载与音频工具
 */
public final class PackageUtils {

    private static final String TAG = "PackageUtils";

    private PackageUtils() {
    }

    /**
     * 加载原生库；名字为空或库不存在时只记录，不抛异常（调用方的原生方法此时不可用）
     */
    public static boolean loadNativeLibrary(String name) {
        if (TextUtils.isEmpty(name)) {
            Log.w(TAG, "no native library name given");
            return false;
        }
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.w(TAG, "native library " + name + " not available: " + e.getMessage());
            return false;
        }
    }

    /** 同 {@link #loadNativeLibrary(String)} */
    public static boolean loadLibrary(String name) {
        return loadNativeLibrary(name);
    }

    /** 同 {@link #loadNativeLibrary(String)}（加载编码库） */
    public static boolean checkSum(String name) {
        return loadNativeLibrary(name);
    }

    /**
     * 16 位 PCM 数据的响度等级（0 起，与 {@link AudioLevel#computeLevel} 相同的分级）
     */
    public static int jni_getAudioLevel(short[] buffer, int size) {
        if (buffer == null || size <= 0) {
            return 0;
        }
        int count = Math.min(size, buffer.length);
        byte[] pcm = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            pcm[2 * i] = (byte) (buffer[i] & 0xff);
            pcm[2 * i + 1] = (byte) ((buffer[i] >> 8) & 0xff);
        }
        return AudioLevel.computeLevel(pcm, pcm.length);
    }
}
