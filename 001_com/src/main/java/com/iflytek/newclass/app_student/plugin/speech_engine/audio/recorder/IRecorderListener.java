/*
 * Callbacks a recorder fires at start, end and per chunk of captured audio.
 */
package com.iflytek.newclass.app_student.plugin.speech_engine.audio.recorder;

public interface IRecorderListener {

    void onRecordBegin();
    void onRecordEnd();

    void hasRecordData(byte[] data, int sampleCount);

}
