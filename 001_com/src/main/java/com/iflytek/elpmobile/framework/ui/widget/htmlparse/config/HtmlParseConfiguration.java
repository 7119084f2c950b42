/*
 * Holds the handler, spannable cache and formula display options that HTML parsing uses, in final
 * fields. Callers set any subset on the Builder and then call build(). build() fills each field
 * that is still null from the default config factory, then copies all three values into a new
 * configuration.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.config;

import android.os.Handler;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.assist.HtmlDfaultConfigFactory;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.cache.SpannableCache;

public class HtmlParseConfiguration {

	public final Handler handler;
	public final SpannableCache spannableCache;
	public final FormulaDisplayOptions formulaOptions;

	/**
	 * Copies the builder's values as they are, with no defaults, so building through build() is
	 * what guarantees no field is null.
	 */
	public HtmlParseConfiguration(Builder builder) {
		handler = builder.handler;
		spannableCache = builder.spannableCache;
		formulaOptions = builder.formulaDisplayOptions;
	}

	public static class Builder {
		private Handler handler;
		private SpannableCache spannableCache;
		private FormulaDisplayOptions formulaDisplayOptions;

		public Builder buildHandler(Handler handler) {
			this.handler = handler;
			return this;
		}

		public Builder buildSpannableCache(SpannableCache spannableCache) {
			this.spannableCache = spannableCache;
			return this;
		}

		public Builder buildFormulaOptions(FormulaDisplayOptions displayOptions) {
			this.formulaDisplayOptions = displayOptions;
			return this;
		}

		public HtmlParseConfiguration build() {
			// Defaults must be filled before the constructor runs, because the configuration's
			// fields are final and cannot be set afterwards.
			initEmptyFieldsWithDefaultValues();
			return new HtmlParseConfiguration(this);
		}

		/** Initialize missing parameters with default values */
		private void initEmptyFieldsWithDefaultValues() {
			if (handler == null) {
				handler = HtmlDfaultConfigFactory.createHandler();
			}

			if (spannableCache == null) {
				spannableCache = HtmlDfaultConfigFactory.createSpannableCache();
			}

			if (formulaDisplayOptions == null) {
				formulaDisplayOptions = HtmlDfaultConfigFactory.createFormulaDisplayOptions();
			}
		}

	}
}
