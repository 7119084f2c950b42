package com.iflytek.elpmobile.smartlearning.guess.util;

import android.content.Context;

public class GuessLauncher {
    public static void launch(Context arg0) {
    }
}
