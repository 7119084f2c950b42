/*
 * Enlarges an edit field's text according to the stored study font mode. Both setTextSize
 * overloads read the preference on each call: middle multiplies by 1.267, big by 1.467, and small
 * or any other value leaves the size as given. The constructor pushes the inflated size back
 * through the override, so the mode applies as soon as the view is created. The scale applies to
 * whatever size is passed in, so passing getTextSize() again multiplies it again.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;

public class FontModeEditText extends EditText {

    private static float middleScale = 1.267f;
    private static float bigScale = 1.467f;

    public FontModeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        // The size is in pixels. This re-applies the inflated size through the override so the mode
        // scale takes effect. For example, 30px in big mode becomes about 44px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize());

	}

    @Override
    public void setTextSize(float size) {
        // Read on every call, so a mode change affects only sizes set afterwards.
        String scaleMode = PreferenceUtil.getString("key_current_study_font_mode", "value_font_mode_small");
        if (scaleMode.equals("value_font_mode_middle")) {
            size = size * middleScale;
        } else if (scaleMode.equals("value_font_mode_big")) {
            size = size * bigScale;
        }
        // Calls the superclass two-argument method directly, so the other override here does not
        // scale the size a second time.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        String scaleMode = PreferenceUtil.getString("key_current_study_font_mode", "value_font_mode_small");
        if (scaleMode.equals("value_font_mode_middle")) {
            size = size * middleScale;
        } else if (scaleMode.equals("value_font_mode_big")) {
            size = size * bigScale;
        }
        // Keeps the caller's unit. Only the number is scaled.
        super.setTextSize(unit, size);
    }
}
