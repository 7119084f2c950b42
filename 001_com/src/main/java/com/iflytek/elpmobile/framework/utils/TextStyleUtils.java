package com.iflytek.elpmobile.framework.utils;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

/**
 * Text made of parts in different text styles (style resources), and screen sizes.
 */
public class TextStyleUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** texts[i] is shown in the text appearance styles[i] (a style resource); missing styles leave a part plain. */
    public static void setMultiStyleText(TextView textView, String[] texts, int[] styles) {
        if (textView == null || texts == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i] == null ? "" : texts[i];
            int start = builder.length();
            builder.append(text);
            if (styles != null && i < styles.length && styles[i] != 0 && text.length() > 0) {
                builder.setSpan(new TextAppearanceSpan(textView.getContext(), styles[i]), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    public static void setStyledText(TextView textView, String[] texts, int[] styles) {
        setMultiStyleText(textView, texts, styles);
    }
}
