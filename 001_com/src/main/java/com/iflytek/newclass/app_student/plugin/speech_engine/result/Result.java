package com.iflytek.newclass.app_student.plugin.speech_engine.result;

import com.iflytek.newclass.app_student.plugin.speech_engine.result.entity.Sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of one speech evaluation. total_score is 0..5; the part scores keep the text the engine gave and
 * are null when the engine sent none (word and sentence tasks).
 */
public class Result {

    public boolean is_rejected;
    public float total_score;
    public String accuracy_score;
    public String fluency_score;
    public String integrity_score;
    public String standard_score;
    public List<Sentence> sentences = new ArrayList<>();
}
