package com.iflytek.elpmobile.smartlearning.guess.util;

import android.content.Context;
import android.content.Intent;

import com.iflytek.elpmobile.smartlearning.guess.GuessActivity;

/** Opens the score-guess screen. */
public class GuessLauncher {

    public static void launch(Context context) {
        Intent intent = new Intent(context, GuessActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
