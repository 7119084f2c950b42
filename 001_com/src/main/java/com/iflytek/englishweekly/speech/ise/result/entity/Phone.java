package com.iflytek.englishweekly.speech.ise.result.entity;

import java.io.Serializable;

/**
 * One phone of a syllable in a speech evaluation result.
 */
public class Phone implements Serializable {
    /** 0: right; 1: wrong sound; 2: wrong tone; 3: wrong sound and tone. */
    public int err_msg;
    /** Whether the phone is a final (yun mu) rather than an initial. */
    public boolean is_yun;
}
