package com.iflytek.elpmobile.smartlearning.ui.exam;

public interface FreeIntroductionListener {
}
