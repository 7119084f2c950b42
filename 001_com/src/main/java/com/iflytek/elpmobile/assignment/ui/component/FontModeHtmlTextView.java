/*
 * Applies preference-driven scaling to an HtmlTextView: each setTextSize call multiplies the size
 * by 1.267 in middle mode or 1.467 in big mode, and leaves it as is for small or any other stored
 * value. The result is logged under the FontMode tag. The constructor pushes the attribute size
 * back through setTextSize in pixels, so the mode takes effect from the start.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public class FontModeHtmlTextView extends HtmlTextView {

	private static float middleScale = 1.267f;
	private static float bigScale = 1.467f;
	
	private static final String TAG = "FontMode";
	
	public FontModeHtmlTextView(Context context) {
		this(context,null);
	}

	public FontModeHtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float orignalSize = getTextSize();
		Logger.log(TAG, "orignalSize:" + orignalSize);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, orignalSize);
	}
	
	@Override
	public void setTextSize(float size) {
		String fontMode = PreferenceUtils.getString(
				"key_current_study_font_mode",
				"value_font_mode_small");
		if (fontMode.equals("value_font_mode_middle")) {
			size *= middleScale;
		} else if (fontMode.equals("value_font_mode_big")) {
			size *= bigScale;
		}
		Logger.log(TAG, "finalSize:" + size);
		// The one-argument form takes its size as sp, like TextView's own setTextSize(float). It
		// calls the superclass directly, so the size is scaled only once.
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
	
	/**
	 * Prepares the view for use inside an option row: links in the html are not followed, so a
	 * tap on the text reaches the row and selects the option.
	 */
	public void initHtmlView() {
		setLinkClickable(false);
	}

}
