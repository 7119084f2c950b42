package com.iflytek.elpmobile.smartlearning.ui.imgerrorbook;

public class ImageErrorFragment {
}
