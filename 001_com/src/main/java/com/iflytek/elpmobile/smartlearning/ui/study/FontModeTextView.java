/*
 * Scales a standard text view's font size by the study font mode saved in preferences. Every
 * setTextSize call looks up the mode. It multiplies by 1.267 for middle and 1.467 for big, and
 * leaves small or any unknown value as given. The constructor reads the inflated pixel size and
 * pushes it back through the override, so the mode takes effect at creation. Scaling applies to
 * each value passed, so sizes fed back from getTextSize() grow again.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.iflytek.elpmobile.utils.Logger;

public class FontModeTextView extends TextView {

    private static float middleScale = 1.267f;
    private static float bigScale = 1.467f;

    public FontModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In pixels, matching the COMPLEX_UNIT_PX used in the re-apply below.
        float orignalSize = this.getTextSize();
        String sizeLog = "orignalSize:" + orignalSize;
        Logger.debug("FontMode");
        // The size is in pixels. This pushes the inflated size back through the override so the scale
        // applies at creation.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, orignalSize);
    }

    @Override
    public void setTextSize(float size) {
        // The lookup happens on each call, so changing the mode later affects only sizes set after
        // that.
        String scaleMode = PreferenceUtil.getString("key_current_study_font_mode", "value_font_mode_small");
        if (scaleMode.equals("value_font_mode_middle")) {
            size = size * middleScale;
        } else if (scaleMode.equals("value_font_mode_big")) {
            size = size * bigScale;
        }
        String sizeLog = "finalSize:" + size;
        Logger.debug("FontMode");
        // Calls the superclass two-argument form directly, which avoids a second scaling by the
        // override below.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Example: 16px in big mode becomes about 23.47px. The unit stays the caller's.
        String scaleMode = PreferenceUtil.getString("key_current_study_font_mode", "value_font_mode_small");
        if (scaleMode.equals("value_font_mode_middle")) {
            size = size * middleScale;
        } else if (scaleMode.equals("value_font_mode_big")) {
            size = size * bigScale;
        }
        String sizeLog = "finalSize:" + size;
        Logger.debug("FontMode");
        super.setTextSize(unit, size);
    }
}
