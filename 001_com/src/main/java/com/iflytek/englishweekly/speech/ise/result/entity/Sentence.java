package com.iflytek.englishweekly.speech.ise.result.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One sentence of a speech evaluation result.
 */
public class Sentence implements Serializable {
    public String content;
    public float total_score;
    public List<Word> words = new ArrayList<Word>();
}
