/*
 * Immutable pair of a text size and a scale factor, set in the constructor and exposed only
 * through getters.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.config;

public class FormulaDisplayOptions {
	private int textSize;
	private float scale;

	public FormulaDisplayOptions(int textSize, float scale) {
		this.textSize = textSize;
		this.scale = scale;
	}

	public int getTextSize() {
		return textSize;
	}

	public float getScale() {
		return scale;
	}
}
