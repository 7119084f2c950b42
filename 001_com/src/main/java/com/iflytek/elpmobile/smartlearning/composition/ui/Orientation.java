package com.iflytek.elpmobile.smartlearning.composition.ui;

public class Orientation {
    public static Object VERTICAL;
}
