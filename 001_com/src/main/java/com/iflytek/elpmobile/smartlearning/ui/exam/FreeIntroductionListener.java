package com.iflytek.elpmobile.smartlearning.ui.exam;

public class FreeIntroductionListener {
}
