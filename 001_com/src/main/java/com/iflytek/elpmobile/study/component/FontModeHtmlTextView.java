package com.iflytek.elpmobile.study.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

/**
 * The study screens' html text view: the framework's font-mode html view, with the calls these
 * screens make (html mode, html text, re-applying the font mode after it was changed).
 */
public class FontModeHtmlTextView extends com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView {

    /** Text size in px before the font mode scale. */
    private float baseTextSize;

    public FontModeHtmlTextView(Context context) {
        this(context, null);
    }

    public FontModeHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSize = getTextSize() / currentScale();
    }

    /**
     * Turns on html display (formula loader, link movement, line spacing).
     */
    public void enableHtmlMode() {
        init();
    }

    public void setHtmlText(String html) {
        setHtml(html);
    }

    public void loadHtml(String html) {
        setHtml(html);
    }

    /**
     * Loads the last html again, e.g. after the view was laid out anew.
     */
    public void forceLoad() {
        reload();
    }

    /**
     * Scales the base text size by the font mode chosen now.
     */
    public void applyFontMode() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
    }

    /** Same scales as the framework view applies for the middle and big font modes. */
    private static float currentScale() {
        String fontMode = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
        if ("value_font_mode_middle".equals(fontMode)) {
            return 1.267f;
        } else if ("value_font_mode_big".equals(fontMode)) {
            return 1.467f;
        }
        return 1f;
    }
}
