package com.iflytek.elpmobile.smartlearning.ui.component;

public class LoadMode {
    public static Object reload;

    public static Object change;
}
