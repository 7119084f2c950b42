package com.iflytek.elpmobile.smartlearning.studytask.sign;

/** The holder of a sign-in grid (the sign view). */
public interface SignListener {
}
