package com.iflytek.elpmobile.smartlearning.guess.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The share helpers of the report screens (see guess.util.GuessViewHelper). */
public class GuessViewHelper {

    public static Bitmap captureView(View view) {
        return com.iflytek.elpmobile.smartlearning.guess.util.GuessViewHelper.captureView(view);
    }

    /** The visible texts of the layout, one a line, as the text of a share. */
    public static String buildShareText(View root) {
        StringBuilder builder = new StringBuilder();
        collectText(root, builder);
        return builder.toString().trim();
    }

    private static void collectText(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                builder.append(text.toString().trim()).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), builder);
            }
        }
    }
}
