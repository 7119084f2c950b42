package com.iflytek.elpmobile.pocket.ui.widget.textspan;

public class TextTagSpan extends android.text.style.ReplacementSpan {
}
