package com.iflytek.newclass.app_student.plugin.speech_engine.result.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One evaluated sentence: its text and its words.
 */
public class Sentence {

    public String content;
    public List<Word> words = new ArrayList<>();
}
