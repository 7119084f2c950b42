/*
 * Scales every text size given to this EditText by the font mode saved in preferences: middle
 * multiplies by 1.267, big by 1.467, and the default small mode or any other value leaves it
 * unchanged. The constructor reapplies the size taken from attributes in pixels, so 14 px, for
 * example, becomes about 17.74 px in middle mode.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class FontModeEditText extends EditText {

	private static float middleScale = 1.267f;
	private static float bigScale =  1.467f;
	
	public FontModeEditText(Context context) {
		this(context,null);
	}

	public FontModeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		float originalSize = getTextSize();
		setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize);
	}
	
	@Override
	public void setTextSize(float size) {
		// The mode is read on each call, and a size that was already scaled is scaled again if it
		// is passed back in.
		String fontMode = PreferenceUtils.getString(
				"key_current_study_font_mode",
				"value_font_mode_small");
		if (fontMode.equals("value_font_mode_middle")) {
			size*=middleScale;
		} else if (fontMode.equals("value_font_mode_big")) {
			size*=bigScale;
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		String fontMode = PreferenceUtils.getString(
				"key_current_study_font_mode",
				"value_font_mode_small");
		if (fontMode.equals("value_font_mode_middle")) {
			size*=middleScale;
		} else if (fontMode.equals("value_font_mode_big")) {
			size*=bigScale;
		}
		super.setTextSize(unit, size);
	}
	
}
