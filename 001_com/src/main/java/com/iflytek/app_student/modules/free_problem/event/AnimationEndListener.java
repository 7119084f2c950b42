package com.iflytek.app_student.modules.free_problem.event;

import android.animation.AnimatorListenerAdapter;

/**
 * 只关心动画结束的监听：重写 onAnimationEnd 即可
 */
public abstract class AnimationEndListener extends AnimatorListenerAdapter {
}
