/*
 * A TextView that multiplies each requested text size by a factor chosen from the study font-mode
 * preference. The size set at inflation goes through the same scaling when the view is
 * constructed.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 *
 * 题目的动态字体设置
 */
public class FontModeTextView extends TextView {
    private static final String LOG_TAG = "FontMode";
    private static float middleScale = 1.267f;
    private static float bigScale = 1.467f;
    public FontModeTextView(Context context) {
        this(context, null);
    }

    public FontModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTextSize is in pixels, so it is passed back with PX units to re-apply the inflated
        // size with the mode scale.
        float orignalSize = getTextSize();
        Logger.debug(LOG_TAG,"orignalSize:" + orignalSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,orignalSize);
    }

    @Override
    public void setTextSize(float size) {
        // Reads the mode on each call; small mode or any unrecognised value keeps the size
        // unchanged.
        String fontMode = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
        float finalSize = size;
        if(fontMode.equals("value_font_mode_middle")){
            finalSize = size * middleScale;
        } else  if(fontMode.equals("value_font_mode_big")){
            finalSize = size * bigScale;

        }
        Logger.debug(LOG_TAG,"finalSize:" + finalSize);
        // The one-argument form always treats the scaled value as sp, which matches the plain
        // TextView call it overrides.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, finalSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        String fontMode = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
        float finalSize = size;
        if(fontMode.equals("value_font_mode_middle")){
            finalSize = size * middleScale;
        } else  if(fontMode.equals("value_font_mode_big")){
            finalSize = size * bigScale;

        }
        Logger.debug(LOG_TAG,"finalSize:" + finalSize);
        super.setTextSize(unit, finalSize);
    }
}
