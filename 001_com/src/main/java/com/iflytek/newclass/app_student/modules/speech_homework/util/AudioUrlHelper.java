package com.iflytek.newclass.app_student.modules.speech_homework.util;

import com.iflytek.app_student.modules.speech_homework.util.AudioConst;

/**
 * Turns the audio paths of speech questions into playable URLs: a path that is not already an http(s) URL is
 * put after the audio download host (AudioConst, set at start). The screens reach it under several names;
 * all give the same URL.
 */
public class AudioUrlHelper {

    public static String getFullAudioUrl(String url) {
        return AudioConst.toFullUrl(url);
    }

    public static String formatAudioUrl(String url) {
        return getFullAudioUrl(url);
    }

    public static String getPlayUrl(String url) {
        return getFullAudioUrl(url);
    }

    public static String resolveUrl(String url) {
        return getFullAudioUrl(url);
    }

    public static String toPlayableUrl(String url) {
        return getFullAudioUrl(url);
    }
}
