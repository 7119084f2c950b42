package com.iflytek.elpmobile.framework.utils;

// Written from its callers.
public class PageTracker {

    public static void pageResumed(com.iflytek.elpmobile.smartlearning.ui.interaction.forum.ImagePagerActivity arg0, java.lang.String arg1) {
    }

    public static void pagePaused(com.iflytek.elpmobile.smartlearning.ui.interaction.forum.ImagePagerActivity arg0, java.lang.String arg1) {
    }
}
