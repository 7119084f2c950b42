package com.iflytek.elpmobile.pocket.ui.widget;

public class TagSpan extends android.text.style.ReplacementSpan {
}
