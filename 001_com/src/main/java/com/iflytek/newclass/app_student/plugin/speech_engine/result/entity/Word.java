package com.iflytek.newclass.app_student.plugin.speech_engine.result.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One evaluated word: its text, dp_message (0 = read normally) and its syllables.
 */
public class Word {

    /** Position of the word in the whole result, counted from 0. */
    public int index;
    public String content;
    public int dp_message;
    public List<Syll> sylls = new ArrayList<>();
}
