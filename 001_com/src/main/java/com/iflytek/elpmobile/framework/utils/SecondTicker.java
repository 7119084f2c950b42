package com.iflytek.elpmobile.framework.utils;

// Made for a caller that no longer uses it: nothing in the tree refers to this class (the lead may drop it).
public class SecondTicker {

    private static int instance;

    public static int getInstance() {
        return instance;
    }
}
