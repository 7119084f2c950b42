/*
 * Builds full audio URLs. A path starting with http, https included, is kept as is; any other path
 * gets the mutable static base set by setBaseUrl as a prefix, so "a.mp3" becomes baseUrl +
 * "a.mp3". A null path throws NullPointerException.
 */
package com.iflytek.app_student.modules.speech_homework.util;

/**
 * 资源地址常量
 */
public class AudioConst {
    /**
     * 音频基础地址
     */
    public static String baseUrl = "http://test.download.example/";

    private AudioConst() {
        throw new RuntimeException("you cannot new AudioConst!");
    }

    public static void setBaseUrl(String baseUrl) {
        AudioConst.baseUrl = baseUrl;
    }

    public static String toFullUrl(String originUrl) {
        return originUrl.startsWith("http") ? originUrl : baseUrl + originUrl;
    }
}
