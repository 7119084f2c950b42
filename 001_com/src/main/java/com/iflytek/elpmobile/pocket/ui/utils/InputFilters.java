package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters of the course module's forms: emoji and other symbols outside the basic plane are
 * dropped, and the address and receiver fields are limited in length.
 */
public class InputFilters {

    /** Drops characters outside the basic multilingual plane (emoji) and other symbol characters. */
    public static final InputFilter commonFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean drop = Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
                if (drop && kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!drop && kept != null) {
                    kept.append(c);
                }
            }
            return kept;
        }
    };

    /** Detailed address: at most 60 characters. */
    public static final InputFilter addressFilter = new InputFilter.LengthFilter(60);

    /** Receiver name: at most 20 characters. */
    public static final InputFilter receiverFilter = new InputFilter.LengthFilter(20);

    /** Free text (feelings): emoji dropped. */
    public static final InputFilter EDIT_TEXT_FILTER = commonFilter;

    /** Free text (feelings): at most 500 characters. */
    public static final InputFilter INPUT_TEXT_FILTER = new InputFilter.LengthFilter(500);
}
