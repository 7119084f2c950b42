package com.iflytek.newclass.app_student.modules.free_problem.callback;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener for callers that only need the end of an animation.
 */
public abstract class AnimatorEndAdapter extends AnimatorListenerAdapter {
}
