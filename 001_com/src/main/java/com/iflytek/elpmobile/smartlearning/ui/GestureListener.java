package com.iflytek.elpmobile.smartlearning.ui;

import android.view.GestureDetector;

/** The slide screen's gestures: the default (nothing reacts; the slide advances on taps). */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
}
