/*
 * Fixed scale factors: 1.3 enlarges image sizes, 1 leaves them unscaled.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.config;

public class ScaleConstants {
	public static final float ENLARGE_SCALE = 1.3f;
	public static final float DEFAULT_SCALE = 1f;
}
