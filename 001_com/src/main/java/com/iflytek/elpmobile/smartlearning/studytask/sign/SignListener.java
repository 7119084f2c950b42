package com.iflytek.elpmobile.smartlearning.studytask.sign;

public interface SignListener {
}
