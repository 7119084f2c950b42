package com.iflytek.elpmobile.smartlearning.ui;

public class GestureListener {
}
