package com.iflytek.elpmobile.framework.plugin.exercise;

import android.app.Activity;
import android.content.Intent;

/**
 * The knowledge point pass exercise a study plug may offer. No plug of this app offers it; the
 * caller then opens nothing.
 */
public interface FragmentCallbacks {

    void startExercise(Activity activity, Intent intent);
}
