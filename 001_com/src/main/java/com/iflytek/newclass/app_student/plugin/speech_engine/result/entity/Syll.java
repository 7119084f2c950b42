package com.iflytek.newclass.app_student.plugin.speech_engine.result.entity;

/**
 * One syllable of an evaluated word: its text ("sil" / "silv" / "fil" for pauses) and serr_msg (1 = misread).
 */
public class Syll {

    public String content;
    public int serr_msg;
}
