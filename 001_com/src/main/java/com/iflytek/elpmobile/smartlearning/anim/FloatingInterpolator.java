package com.iflytek.elpmobile.smartlearning.anim;

public class FloatingInterpolator {
}
