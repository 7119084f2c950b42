package com.iflytek.elpmobile.smartlearning.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters of the talk bar and community text fields: characters outside the basic plane
 * (emoji and the like, which the server does not store) are dropped as they are typed.
 */
public class TextFilters {

    public static final InputFilter CONTENT_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isSurrogate(c)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        }
    };

    public static final InputFilter filter = CONTENT_FILTER;

    public static final InputFilter INPUT_FILTER = CONTENT_FILTER;
}
