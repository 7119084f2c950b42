/*
 * An HtmlTextView that scales text sizes by the study font mode stored in preferences. It also
 * keeps the unscaled size from construction so it can be re-scaled when the mode changes. Several
 * alias methods all forward to setHtml.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 * 可替换字体的HtmlTextView
 */
public class FontModeHtmlTextView extends HtmlTextView {
    private static final String LOG_TAG = "FontMode";
    private static float middleScale = 1.267f;
    private static float bigScale = 1.467f;
    /**
     * The unscaled pixel size captured at construction. Rescaling from this value keeps repeated
     * mode changes from compounding.
     */
    private float baseSize;

    public FontModeHtmlTextView(Context context) {
        this(context, null);
    }

    public FontModeHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float orignalSize = getTextSize();
        Logger.debug(LOG_TAG,"orignalSize:" + orignalSize);
        baseSize = orignalSize;
        // Sends the inflated size through the scaling override so the current font mode applies
        // immediately.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, orignalSize);

    }

    /**
     * Bypasses font-mode scaling and sets an exact pixel size.
     */
    public void setRawTextSize(int size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(float size) {
        // The preference is read on every call, so a mode change takes effect on the next size
        // update.
        String fontMode = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
        float finalSize = size;
        if (fontMode.equals("value_font_mode_middle")) {
            finalSize = size * middleScale;
        } else if (fontMode.equals("value_font_mode_big")) {
            finalSize = size * bigScale;

        }
        Logger.debug(LOG_TAG,"finalSize:" + finalSize);
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, finalSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        String fontMode = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
        float finalSize = size;
        if (fontMode.equals("value_font_mode_middle")) {
            finalSize = size * middleScale;
        } else if (fontMode.equals("value_font_mode_big")) {
            finalSize = size * bigScale;

        }
        Logger.debug(LOG_TAG,"finalSize:" + finalSize);
        super.setTextSize(unit, finalSize);
    }

    /** Sizes the text again from its original size for the font mode now set. */
    public void applyFontMode() {
        // For example, with a base of 30px, switching to middle gives 38.01px; switching back to
        // small restores 30px, not a further scaled value.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize);
    }

    // Other names the callers use for setHtml.
    public void setAnswerText(String html) { setHtml(html); }

    public void setParseHtml(String html) { setHtml(html); }

    public void setContent(String html) { setHtml(html); }

    public void loadHtml(String html) { setHtml(html); }

    public void setHtmlContent(String html) { setHtml(html); }
}
