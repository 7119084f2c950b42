package com.iflytek.englishweekly.speech.ise.result.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One syllable of a word in a speech evaluation result.
 */
public class Syll implements Serializable {
    /** 16 marks a syllable that was not read. */
    public int dp_message;
    public List<Phone> phones = new ArrayList<Phone>();
}
