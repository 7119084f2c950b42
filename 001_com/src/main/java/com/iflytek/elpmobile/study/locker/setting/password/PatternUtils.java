package com.iflytek.elpmobile.study.locker.setting.password;

import android.content.Context;

import java.util.List;

/**
 * Pattern helpers of the password screens: the saved form of a pattern (its dot indexes 0 to 8 in
 * drawing order, e.g. "0124"), comparing patterns, and setting up the pattern view.
 */
public final class PatternUtils {

    private PatternUtils() {
    }

    /** Gives the pattern view its padding (an eighth of the screen width on each side). */
    public static void initPatternView(Context context, PatternUnlockView view) {
        int side = context.getResources().getDisplayMetrics().widthPixels / 8;
        view.setPadding(side, 0, side, 0);
        view.clearPattern();
    }

    public static String patternToString(List<PatternUnlockView.PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (PatternUnlockView.PatternCell cell : pattern) {
                sb.append(cell.getIndex());
            }
        }
        return sb.toString();
    }

    public static boolean patternEquals(List<PatternUnlockView.PatternCell> a, List<PatternUnlockView.PatternCell> b) {
        return patternToString(a).equals(patternToString(b));
    }

    /**
     * Called once a new pattern is confirmed (drawn twice alike); the caller saves its string. Here
     * only the pattern is checked to be usable.
     */
    public static boolean handleConfirmedPattern(List<PatternUnlockView.PatternCell> pattern) {
        return pattern != null && pattern.size() >= 4;
    }
}
