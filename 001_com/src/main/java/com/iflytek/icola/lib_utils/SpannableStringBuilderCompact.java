package com.iflytek.icola.lib_utils;

import android.text.SpannableStringBuilder;

/**
 * 可链式追加带样式文本的 SpannableStringBuilder
 */
public class SpannableStringBuilderCompact extends SpannableStringBuilder {

    public SpannableStringBuilderCompact() {
        super();
    }

    public SpannableStringBuilderCompact(CharSequence text) {
        super(text);
    }

    @Override
    public SpannableStringBuilderCompact append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Override
    public SpannableStringBuilderCompact append(CharSequence text, Object what, int flags) {
        int start = length();
        super.append(text);
        setSpan(what, start, length(), flags);
        return this;
    }
}
