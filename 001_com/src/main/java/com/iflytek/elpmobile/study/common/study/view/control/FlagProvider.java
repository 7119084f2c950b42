package com.iflytek.elpmobile.study.common.study.view.control;

/**
 * Identifies a slot's kind. The builder and creator also store it as the view tag.
 */
public interface FlagProvider {

    /**
     * Get Slot flag.
     */
    int getFlag();

}
