package com.iflytek.englishweekly.speech.utils;

public class Pcm2Mp3Util {
}
