package com.iflytek.elpmobile.smartlearning.ui.improvescore.view;

public class ShowButtonInterpolator {
}
