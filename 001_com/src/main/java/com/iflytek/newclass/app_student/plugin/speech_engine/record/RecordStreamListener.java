/*
 * Receives recorded audio as byte ranges, then a signal that recording finished.
 */
package com.iflytek.newclass.app_student.plugin.speech_engine.record;

public interface RecordStreamListener {

    public void onRecording (byte[] audio, int off, int len);
    public void finishRecord ();

}
