/*
 * An EditText that scales every text size it receives by the study font mode stored in
 * preferences. It enlarges sizes in the middle and big modes and leaves them unchanged in small or
 * any other mode.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

/**
 *
 * 题目的动态字体设置
 */
public class FontModeEditText extends EditText {
    /**
     * Multipliers for the middle and big modes; for example, 30px in big mode becomes 44.01px.
     */
    private static float middleScale = 1.267f;
    private static float bigScale = 1.467f;
    public FontModeEditText(Context context) {
        this(context, null);
    }

    public FontModeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTextSize returns pixels, so passing the value back in PX units sends the inflated
        // size through the override once, which applies the scale at construction.
        float textSize = getTextSize();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setTextSize(float size) {
        String fontMode = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
        if(fontMode.equals("value_font_mode_middle")){
            size = size * middleScale;
        } else  if(fontMode.equals("value_font_mode_big")){
            size = size * bigScale;
        }
        // The one-argument form treats the scaled value as sp.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {

        String fontMode = PrefsStore.getString3("key_current_study_font_mode", "value_font_mode_small");
        if(fontMode.equals("value_font_mode_middle")){
            size = size * middleScale;
        } else  if(fontMode.equals("value_font_mode_big")){
            size = size * bigScale;
        }
        super.setTextSize(unit, size);
    }
}
