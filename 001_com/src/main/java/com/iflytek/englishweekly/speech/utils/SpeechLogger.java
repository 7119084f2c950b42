package com.iflytek.englishweekly.speech.utils;

public class SpeechLogger {
}
