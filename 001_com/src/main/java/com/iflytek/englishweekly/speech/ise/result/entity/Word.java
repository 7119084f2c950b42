package com.iflytek.englishweekly.speech.ise.result.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One word of a sentence in a speech evaluation result.
 */
public class Word implements Serializable {
    public String content;
    /** 32 marks a word that was skipped. */
    public int dp_message;
    public float total_score;
    public List<Syll> sylls = new ArrayList<Syll>();
}
