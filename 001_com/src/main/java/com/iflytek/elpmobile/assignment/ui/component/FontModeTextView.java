/*
 * Makes a TextView follow the stored study font mode: both setTextSize forms multiply the size by
 * 1.267 for middle or 1.467 for big before passing it to TextView, and any other mode keeps it.
 * The constructor reapplies the attribute size in pixels, so 20 px in big mode, for example,
 * becomes 29.34 px.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class FontModeTextView extends TextView {

	private static float middleScale = 1.267f;
	private static float bigScale = 1.467f;
	
	private static final String TAG = "FontMode";
	
	public FontModeTextView(Context context) {
		this(context,null);
	}

	public FontModeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float orignalSize = getTextSize();
		Logger.log(TAG, "orignalSize:" + orignalSize);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, orignalSize);
	}
	
	@Override
	public void setTextSize(float size) {
		// The mode is read afresh on each call and defaults to small when unset, so a later change
		// in preferences affects only sizes set afterwards.
		String fontMode = PreferenceUtils.getString(
				"key_current_study_font_mode",
				"value_font_mode_small");
		if (fontMode.equals("value_font_mode_middle")) {
			size *= middleScale;
		} else if (fontMode.equals("value_font_mode_big")) {
			size *= bigScale;
		}
		Logger.log(TAG, "finalSize:" + size);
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
		Logger.log(TAG, "finalSize:" + size);
		super.setTextSize(unit, size);
	}
	
}
