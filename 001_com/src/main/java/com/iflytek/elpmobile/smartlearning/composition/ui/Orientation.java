package com.iflytek.elpmobile.smartlearning.composition.ui;

/** The direction a pull-to-refresh view scrolls and is pulled in. */
public enum Orientation {
    VERTICAL, HORIZONTAL
}
