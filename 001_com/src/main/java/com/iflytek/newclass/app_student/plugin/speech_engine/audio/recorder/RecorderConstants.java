/*
 * Default capture format and timing: 16-bit mono at 16 kHz, 50 ms notification frames, with ten
 * frames buffered.
 */
package com.iflytek.newclass.app_student.plugin.speech_engine.audio.recorder;

/**
 * The record constants definitions
 */
public class RecorderConstants
{
    public final static short DEFAULT_BIT_SAMPLES = 16;
    public final static short DEFAULT_CHANNELS = 1;
    public final static int DEFAULT_SAMPLE_RATE = 16000;

    public final static int DEFAULE_TIMES_INTERVAL = 50;
    public final static int RECORD_BUFFER_TIMES_FOR_FRAME = 10;
}
